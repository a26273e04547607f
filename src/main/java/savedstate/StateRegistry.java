package savedstate;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state restored for each key until its consumer takes it.
 */
public final class StateRegistry {
    private final Map<String, Bundle> restored;

    public StateRegistry(Map<String, Bundle> restored) {
        this.restored = new HashMap<>(restored);
    }

    /** The key's restored state, handed out once; null after that or when there is none. */
    public Bundle consumeRestoredStateForKey(String key) {
        return restored.remove(key);
    }

    public interface StateProvider {
        Bundle saveState();
    }
}
