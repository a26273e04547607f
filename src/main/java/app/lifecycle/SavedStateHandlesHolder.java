/*
 * Keeps the key-to-handle map inside a ViewModel; LinkedHashMap keeps insertion order, and callers
 * change the returned field directly, since it is not copied.
 */
package app.lifecycle;

import androidx.lifecycle.SavedStateHandle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an owner's saved-state handles by key, so they live as long as its view model store.
 */
public final class SavedStateHandlesHolder extends ViewModel {
    private final Map<String, SavedStateHandle> handles = new LinkedHashMap<>();

    public Map<String, SavedStateHandle> getHandles() {
        return handles;
    }
}
