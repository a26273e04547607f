/*
 * Stand-in for androidx.lifecycle's SavedStateHandleSupport (the library comes only as an AAR, which
 * Maven puts on no class path), working on the project's own view model store.
 */
package androidx.lifecycle;

import app.lifecycle.SavedStateHandlesHolder;
import app.lifecycle.ViewModelStore;
import app.lifecycle.ViewModelStoreOwner;

public final class SavedStateHandleSupport {
    private static final String HOLDER_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    private SavedStateHandleSupport() {
    }

    /** The owner's handles holder, put into its view model store on first use. */
    public static SavedStateHandlesHolder getSavedStateHandlesVM(ViewModelStoreOwner owner) {
        ViewModelStore store = owner.getViewModelStore();
        SavedStateHandlesHolder holder = (SavedStateHandlesHolder) store.get(HOLDER_KEY);
        if (holder == null) {
            holder = new SavedStateHandlesHolder();
            store.put(HOLDER_KEY, holder);
        }
        return holder;
    }
}
