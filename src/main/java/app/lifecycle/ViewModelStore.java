package app.lifecycle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jvmsupport.Checks;

public class ViewModelStore {
    /**
     * LinkedHashMap keeps insertion order, so clear visits view models in the order they were put.
     */
    public final Map<String, ViewModel> viewModels = new LinkedHashMap();

    public final void clear() {
        for (ViewModel viewModel : this.viewModels.values()) {
            viewModel.clear();
        }

        this.viewModels.clear();
    }
    public final ViewModel get(String str) {Checks.checkNotNullParameter(str, "key");
        return (ViewModel) this.viewModels.get(str);
    }public final Set<String> keys() {
        // Returns a copy, so changing it leaves the store untouched.
        return new HashSet(this.viewModels.keySet());
    }

    /**
     * Putting the same instance again under its key still calls onCleared on it.
     */
    public final void put(String str, ViewModel viewModel) {Checks.checkNotNullParameter(str, "key");Checks.checkNotNullParameter(viewModel, "viewModel");
        // A replaced view model is notified that it has been cleared
        ViewModel viewModel2 = (ViewModel) this.viewModels.put(str, viewModel);
        if (viewModel2 != null) {
            viewModel2.onCleared();
        }
    }
}
