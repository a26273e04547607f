/*
 * Provides the saved-state bundle for SavedStateHandle instances, keyed by handle key.
 * performRestore merges the registry's bundle into restoredBundle once. consumeRestoredState then
 * hands each key's bundle out a single time. saveState writes back unconsumed entries plus the
 * current state of every handle in the lazily fetched holder, and resets the restored flag so a
 * later restore merges again.
 */
package app.lifecycle;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.savedstate.SavedStateRegistry;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SavedStateHandlesController implements SavedStateRegistry.SavedStateProvider {
    public final SavedStateRegistry savedStateRegistry;

    /**
     * Per-key bundles restored but not yet consumed; null before the first restore and again once
     * every key has been taken.
     */
    public Bundle restoredBundle;

    /**
     * Set by performRestore and cleared by saveState, so each save re-arms one more merge from the
     * registry.
     */
    public boolean restored;

    public final Lazy<SavedStateHandlesHolder> handlesHolder;

    public SavedStateHandlesController(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "viewModelStoreOwner");
        this.savedStateRegistry = savedStateRegistry;
        // Lazy, so the holder is fetched from the owner on first getHandlesHolder call rather than
        // during construction.
        this.handlesHolder = LazyKt.lazy(new HandlesFactory(viewModelStoreOwner));
    }

    public final Bundle consumeRestoredState(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Merging first means a caller gets registry state even when nobody restored yet; after
        // the first call performRestore does nothing until saveState runs.
        performRestore();
        Bundle bundle = this.restoredBundle;
        Bundle state = bundle != null ? bundle.getBundle(key) : null;
        if (bundle != null) {
            // Removing the key hands each restored bundle out only once, so a second call for the
            // same key returns null.
            bundle.remove(key);
        }

        // Drop the restored state once every key has been consumed
        if (bundle != null && bundle.isEmpty()) {
            this.restoredBundle = null;
        }

        return state;
    }

    public final SavedStateHandlesHolder getHandlesHolder() {
        return this.handlesHolder.getValue();
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle current = this.restoredBundle;
        if (current != null) {
            // Unconsumed restored entries are copied so state for handles not yet created survives
            // another save.
            bundle.putAll(current);
        }

        for (Map.Entry<String, SavedStateHandle> entry : getHandlesHolder().getHandles().entrySet()) {
            String key = entry.getKey();
            Bundle state = entry.getValue().savedStateProvider().saveState();
            // A handle whose provider returns the shared Bundle.EMPTY is skipped. On a key present
            // in both sources the handle's state wins because it is put last.
            if (!Intrinsics.areEqual(state, Bundle.EMPTY)) {
                bundle.putBundle(key, state);
            }
        }

        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!this.restored) {
            // The registry returns this key's bundle only once and null on later calls.
            Bundle fromRegistry = this.savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle merged = new Bundle();
            Bundle current = this.restoredBundle;
            if (current != null) {
                merged.putAll(current);
            }

            if (fromRegistry != null) {
                // Registry entries go in after existing ones, so on a key clash the registry value
                // replaces the earlier entry.
                merged.putAll(fromRegistry);
            }

            this.restoredBundle = merged;
            this.restored = true;
            // Reading the lazy holder here creates it during restore instead of on first access.
            this.getHandlesHolder();
        }
    }

    /**
     * Zero-argument initializer for the Lazy; it keeps the owner and asks SavedStateHandleSupport
     * for the holder when first invoked.
     */
    private static final class HandlesFactory extends Lambda<SavedStateHandlesHolder> implements Function0<SavedStateHandlesHolder> {

        public final ViewModelStoreOwner viewModelStoreOwner;

        HandlesFactory(ViewModelStoreOwner viewModelStoreOwner) {
            super(0);
            this.viewModelStoreOwner = viewModelStoreOwner;
        }

        @Override
        public final SavedStateHandlesHolder invoke() {
            return SavedStateHandleSupport.getSavedStateHandlesVM(this.viewModelStoreOwner);
        }
    }
}
