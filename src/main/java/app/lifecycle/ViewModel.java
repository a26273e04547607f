/*
 * clear() is final, so every clear reaches the subclass's onCleared hook.
 */
package app.lifecycle;

public abstract class ViewModel {
    /** Called when the model is cleared or replaced in its store; subclasses release what they hold. */
    protected void onCleared() {
    }

    public final void clear() {
        onCleared();
    }
}
