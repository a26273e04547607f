/*
 * Checks both toArray forms through their JVM class name: the plain copy returns the elements or
 * the shared EMPTY array, and the copy-into form reuses a big enough array or replaces a small
 * one.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionToArrayTest {
    @Test
    public void copyGivesTheElementsOrTheSharedEmptyArray() {
        assertArrayEquals(new Object[]{"x", "y"}, CollectionToArray.toArray(Arrays.asList("x", "y")));
        assertSame(CollectionToArray.EMPTY, CollectionToArray.toArray(new ArrayList<>()));
    }

    @Test
    public void copyIntoReusesABigEnoughArrayAndGrowsASmallOne() {
        List<String> items = Arrays.asList("x", "y");
        String[] big = {"a", "b", "c", "d"};
        assertSame(big, CollectionToArray.toArray(items, big));
        // Only the slot right after the copied elements is nulled; "d" in the last slot is
        // untouched.
        assertArrayEquals(new String[]{"x", "y", null, "d"}, big);

        String[] grown = CollectionToArray.toArray(items, new String[1]);
        assertArrayEquals(new String[]{"x", "y"}, grown);
        // The grown array keeps the String[] type of the array passed in instead of becoming
        // Object[].
        assertSame(String[].class, grown.getClass());
    }
}
