package basics;

import functions.NoArgFunction;

import kotlin.LazyKt;

public final class LazyValues {
    private LazyValues() {
    }

    /** The initializer runs once, on the first getValue, and its result is kept. */
    public static <T> LazyValue<T> lazy(NoArgFunction<? extends T> initializer) {
        return new LazyValue<>(LazyKt.lazy(initializer));
    }
}
