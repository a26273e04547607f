/*
 * Gives a presizing hint: the exact size when the Iterable is a Collection, otherwise the caller's
 * fallback, which may be any value.
 */
package collections;

import java.util.Collection;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    /** The size of a Collection, or the given default for any other Iterable. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
