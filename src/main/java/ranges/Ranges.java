/*
 * Each iterator() call starts a fresh counter at start, so one range can be walked many times;
 * when start >= end the range is empty.
 */
package ranges;

import collections.IntValueIterator;

import java.util.NoSuchElementException;

public final class Ranges {
    private Ranges() {
    }

    /** The half-open range from start up to, not including, end. */
    public static Iterable<Integer> until(int start, int end) {
        return () -> new IntValueIterator() {
            private int next = start;

            @Override
            public boolean hasNext() {
                return next < end;
            }

            @Override
            public int nextInt() {
                if (next >= end) {
                    throw new NoSuchElementException();
                }
                // Hands out the current value, then advances.
                return next++;
            }
        };
    }
}
