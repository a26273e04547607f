/*
 * Java-facing sequence helpers backed by Kotlin's SequencesKt.
 */
package sequences;

import collections.CollectionJoins;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceOps {
    private SequenceOps() {
    }

    /**
     * The result is lazy, but starting to iterate it reads and sorts the whole source, so the
     * source must be finite.
     */
    public static <T extends Comparable<? super T>> Sequence<T> sorted(Sequence<? extends T> sequence) {
        return SequencesKt.sorted(sequence);
    }

    /** As {@link CollectionJoins#joinToString}, over the sequence's elements. */
    public static <T> String joinToString(Sequence<? extends T> sequence, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform,
            int defaults, Object unused) {
        // asIterable views the sequence without building a collection, so the same bitmask rules
        // apply and the join consumes the sequence once.
        return CollectionJoins.joinToString(SequencesKt.asIterable(sequence), separator, prefix, postfix, limit,
                truncated, transform, defaults, unused);
    }
}
