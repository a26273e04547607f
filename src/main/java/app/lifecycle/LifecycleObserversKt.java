/*
 * Static callback bodies that take a DefaultLifecycleObserver as their first argument and do
 * nothing except reject a null owner. The observer argument is never read or checked, so it may be
 * null.
 */
package app.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleObserversKt {
    /**
     * The owner check throws before anything else runs; there is no other behaviour to override or
     * rely on.
     */
    public static void onCreate(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
    }

    public static void onStart(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
    }

    public static void onResume(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
    }

    public static void onPause(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
    }

    public static void onStop(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
    }
}
