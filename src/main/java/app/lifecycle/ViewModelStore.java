/*
 * Maps string keys to view models in insertion order. put notifies a replaced model, get returns
 * null for an unknown key, and keys returns a HashSet copy that stays unchanged as the store
 * changes. clear calls clear on every stored model and then empties the map.
 */
package app.lifecycle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public class ViewModelStore {
    public final Map<String, ViewModel> viewModels = new LinkedHashMap<>();

    /**
     * Models are cleared before the map is emptied, so each one can still be reached through the
     * store while it clears.
     */
    public final void clear() {
        for (ViewModel viewModel : this.viewModels.values()) {
            viewModel.clear();
        }

        this.viewModels.clear();
    }

    public final ViewModel get(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.viewModels.get(key);
    }

    public final Set<String> keys() {
        return new HashSet<>(this.viewModels.keySet());
    }

    public final void put(String key, ViewModel viewModel) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        // A replaced view model is notified that it has been cleared
        ViewModel previous = this.viewModels.put(key, viewModel);
        if (previous != null) {
            previous.onCleared();
        }
    }
}
