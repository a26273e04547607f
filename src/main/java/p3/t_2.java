/*
 * Forwards to Kotlin's toList, which builds a List from any Iterable, including one that is not a
 * Collection.
 */
package p3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class t_2 {
    private t_2() {
    }

    /** A list holding the elements in iteration order. */
    public static <T> List<T> H(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
