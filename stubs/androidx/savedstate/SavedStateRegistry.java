/*
 * Stand-in for androidx.savedstate's SavedStateRegistry (the library comes only as an AAR, which Maven
 * puts on no class path): holds the state restored for each key until its consumer takes it.
 */
package androidx.savedstate;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's registry, this one registers no providers.
 */
public final class SavedStateRegistry {
    private final Map<String, Bundle> restored;

    public SavedStateRegistry(Map<String, Bundle> restored) {
        this.restored = new HashMap<>(restored);
    }

    /** The key's restored state, handed out once; null after that or when there is none. */
    public Bundle consumeRestoredStateForKey(String key) {
        return restored.remove(key);
    }

    public interface SavedStateProvider {
        Bundle saveState();
    }
}
