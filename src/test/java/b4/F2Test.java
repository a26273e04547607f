package b4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class F2Test {
    @Test
    public void copyGivesTheElementsOrTheSharedEmptyArray() {
        assertArrayEquals(new Object[]{"x", "y"}, f_2.a(Arrays.asList("x", "y")));
        assertSame(f_2.a, f_2.a(new ArrayList<>()));
    }

    @Test
    public void copyIntoReusesABigEnoughArrayAndGrowsASmallOne() {
        List<String> items = Arrays.asList("x", "y");
        String[] big = {"a", "b", "c", "d"};
        assertSame(big, f_2.b(items, big));
        assertArrayEquals(new String[]{"x", "y", null, "d"}, big);

        String[] grown = f_2.b(items, new String[1]);
        assertArrayEquals(new String[]{"x", "y"}, grown);
        assertSame(String[].class, grown.getClass());
    }
}
