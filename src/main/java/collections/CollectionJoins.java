/*
 * Java-callable join whose defaults bitmask picks, for each argument, between the passed value and
 * Kotlin's standard default.
 */
package collections;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionJoins {
    private CollectionJoins() {
    }

    /**
     * Joins the elements into one string. Bit i of defaults set means that the i-th of separator,
     * prefix, postfix, limit, truncated and transform takes its default, whatever was passed.
     */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform,
            int defaults, Object unused) {
        // Example: defaults 5 sets bits 1 and 4, so the separator is ", " and the postfix is
        // empty, while the passed prefix, limit, truncated text and transform are kept; a limit of
        // -1 means no limit.
        return CollectionsKt.joinToString(iterable,
                (defaults & 1) != 0 ? ", " : separator,
                (defaults & 2) != 0 ? "" : prefix,
                (defaults & 4) != 0 ? "" : postfix,
                (defaults & 8) != 0 ? -1 : limit,
                (defaults & 16) != 0 ? "..." : truncated,
                (defaults & 32) != 0 ? null : transform);
    }
}
