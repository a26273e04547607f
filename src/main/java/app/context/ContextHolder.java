/*
 * Keeps one shared Android Context in a volatile field and passes it to registered listeners.
 * setContext stores the value first and then calls every listener in the set, so a listener that
 * reads getContext during the callback sees the new value. clearContext only nulls the field and
 * notifies nobody.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

public final class ContextHolder {
    public volatile Context context;

    /**
     * The copy-on-write set lets listeners be added or removed while setContext is iterating, and
     * adding the same listener twice keeps one entry.
     */
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public final Context getContext() {
        return this.context;
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        for (ContextListener contextListener : listeners) {
            contextListener.onContextAvailable(context);
        }

    }

    public final void addListener(ContextListener contextListener) {
        Intrinsics.checkNotNullParameter(contextListener, "listener");
        // A listener added after the context is known is notified right away
        Context context = this.context;
        if (context != null) {
            contextListener.onContextAvailable(context);
        }

        this.listeners.add(contextListener);
    }

    public final void removeListener(ContextListener contextListener) {
        Intrinsics.checkNotNullParameter(contextListener, "listener");
        this.listeners.remove(contextListener);
    }
}
