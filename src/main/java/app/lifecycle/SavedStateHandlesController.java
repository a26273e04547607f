package app.lifecycle;

import android.os.Bundle;

import androidx.lifecycle.p_2;

import basics.LazyValue;
import basics.LazyValues;

import functions.NoArgFunction;

import java.util.Map;

import jvmsupport.Checks;
import jvmsupport.LambdaBase;

import savedstate.StateRegistry;

/**
 * Holds saved state restored for the handles until each key is consumed, and writes it back on the
 * next save.
 */
public final class SavedStateHandlesController implements StateRegistry.StateProvider {
    public final StateRegistry savedStateRegistry;

    public Bundle restoredBundle;

    public boolean restored;

    public final LazyValue handlesHolder;

    public SavedStateHandlesController(StateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Checks.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        Checks.checkNotNullParameter(viewModelStoreOwner, "viewModelStoreOwner");
        this.savedStateRegistry = savedStateRegistry;
        // Lazy, so the handles holder is built only on first use.
        this.handlesHolder = LazyValues.lazy(new HandlesFactory(viewModelStoreOwner));
    }

    /**
     * Returns null when the key is absent. Each key is handed out once, and later calls for the
     * same key get null.
     */
    public final Bundle consumeRestoredState(String str) {Checks.checkNotNullParameter(str, "key");
        // Restores first, so this works even before an explicit restore.
        performRestore();
        Bundle bundle = this.restoredBundle;
        Bundle bundle2 = bundle != null ? bundle.getBundle(str) : null;
        Bundle bundle3 = this.restoredBundle;
        if (bundle3 != null) {
            bundle3.remove(str);
        }

        bundle = this.restoredBundle;
        boolean z = false;
        if (bundle != null && bundle.isEmpty()) {
            z = true;
        }

        // Drop the restored state once every key has been consumed
        if (z) {
            this.restoredBundle = null;
        }

        return bundle2;
    }

    public final SavedStateHandlesHolder getHandlesHolder() {
        return (SavedStateHandlesHolder) this.handlesHolder.getValue();
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle current = this.restoredBundle;
        if (current != null) {
            // Restored entries that are not consumed yet are kept, so they survive another save.
            bundle.putAll(current);
        }

        for (Map.Entry entry : ((SavedStateHandlesHolder) getHandlesHolder()).getHandles().entrySet()) {
            String key = (String) entry.getKey();
            Bundle state = ((p_2) entry.getValue()).c().saveState();
            if (!Checks.areEqual(state, Bundle.EMPTY)) {
                // A handle's state overwrites a restored entry with the same key. Handles whose
                // state equals Bundle.EMPTY are left out.
                bundle.putBundle(key, state);
            }
        }

        // The next performRestore reads the registry again.
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!this.restored) {
            // Consuming takes this entry out of the registry, so it is read at most once per
            // restore.
            Bundle bundle = this.savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle2 = new Bundle();
            Bundle bundle3 = this.restoredBundle;
            if (bundle3 != null) {
                bundle2.putAll(bundle3);
            }

            if (bundle != null) {
                // Registry values win over already-held entries with the same key.
                bundle2.putAll(bundle);
            }

            this.restoredBundle = bundle2;
            this.restored = true;
            // Forces the lazy holder to be created.
            this.getHandlesHolder();
        }
    }

    private static final class HandlesFactory extends LambdaBase implements NoArgFunction {

        public final ViewModelStoreOwner viewModelStoreOwner;

        HandlesFactory(ViewModelStoreOwner viewModelStoreOwner) {
            super(0);
            this.viewModelStoreOwner = viewModelStoreOwner;
        }

        @Override
        public final SavedStateHandlesHolder invoke() {
            return androidx.lifecycle.s_2.e(this.viewModelStoreOwner);
        }
    }
}
