package androidx.lifecycle;

import app.lifecycle.SavedStateHandlesHolder;
import app.lifecycle.ViewModelStore;
import app.lifecycle.ViewModelStoreOwner;

public final class s_2 {
    private static final String HOLDER_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    private s_2() {
    }

    /** The owner's handles holder, put into its view model store on first use. */
    public static SavedStateHandlesHolder e(ViewModelStoreOwner owner) {
        ViewModelStore store = owner.getViewModelStore();
        SavedStateHandlesHolder holder = (SavedStateHandlesHolder) store.get(HOLDER_KEY);
        if (holder == null) {
            holder = new SavedStateHandlesHolder();
            store.put(HOLDER_KEY, holder);
        }
        return holder;
    }
}
