package androidx.lifecycle;

import android.os.Bundle;

import savedstate.StateRegistry;

/**
 * A saved-state handle: the values one consumer keeps across a restart.
 */
public final class p_2 {
    private final Bundle values;

    public p_2(Bundle values) {
        this.values = values;
    }

    public StateRegistry.StateProvider c() {
        return () -> values.isEmpty() ? Bundle.EMPTY : new Bundle(values);
    }
}
