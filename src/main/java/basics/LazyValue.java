package basics;

import kotlin.Lazy;

/**
 * A value computed once, on the first getValue.
 */
public final class LazyValue<T> {
    private final Lazy<T> lazy;

    LazyValue(Lazy<T> lazy) {
        this.lazy = lazy;
    }

    public T getValue() {
        return lazy.getValue();
    }
}
