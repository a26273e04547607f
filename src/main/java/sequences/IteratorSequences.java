/*
 * The returned sequence shares the one iterator, so a second iteration throws
 * IllegalStateException instead of restarting.
 */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class IteratorSequences {
    private IteratorSequences() {
    }

    /** A sequence over the iterator's remaining elements; it can be iterated once. */
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }
}
