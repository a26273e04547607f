/*
 * Stand-in for androidx.lifecycle's SavedStateHandle (the library comes only as an AAR, which Maven
 * puts on no class path): the values one consumer keeps across a restart.
 */
package androidx.lifecycle;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

public final class SavedStateHandle {
    private final Bundle values;

    /**
     * The library's public constructor takes a Map, not a Bundle.
     */
    public SavedStateHandle(Bundle values) {
        this.values = values;
    }

    public SavedStateRegistry.SavedStateProvider savedStateProvider() {
        return () -> values.isEmpty() ? Bundle.EMPTY : new Bundle(values);
    }
}
