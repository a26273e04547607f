package app.lifecycle;

import androidx.lifecycle.p_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an owner's saved-state handles by key, so they live as long as its view model store.
 */
public final class SavedStateHandlesHolder extends ViewModel {
    private final Map<String, p_2> handles = new LinkedHashMap<>();

    public Map<String, p_2> getHandles() {
        return handles;
    }
}
