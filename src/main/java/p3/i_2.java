/*
 * Forwards to Kotlin's array extensions; y boxes each byte into the returned list, and a negative
 * n makes take throw.
 */
package p3;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class i_2 {
    private i_2() {
    }

    /** The first element, or null for an empty array. */
    public static <T> T p(T[] array) {
        return ArraysKt.firstOrNull(array);
    }

    /** The first n bytes, or all of them when there are fewer. */
    public static List<Byte> y(byte[] array, int n) {
        return ArraysKt.take(array, n);
    }
}
