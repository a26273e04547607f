/*
 * Checks ContextHolder's listeners: those added before a context exists wait, setContext tells
 * every current one, a listener added afterwards is told at once, removed ones are never told, and
 * clearContext tells no one.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextHolderTest {
    @Test
    public void listenersAreToldOfTheContextUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder holder = new ContextHolder();
        List<String> told = new ArrayList<>();
        ContextListener early = c -> told.add("early");
        ContextListener removed = c -> told.add("removed");
        holder.addListener(early);
        holder.addListener(removed);
        holder.removeListener(removed);
        // Adding listeners alone tells nobody while no context is set.
        assertEquals(Collections.emptyList(), told);

        holder.setContext(context);
        holder.addListener(c -> told.add("late"));
        assertEquals(Arrays.asList("early", "late"), told);

        holder.clearContext();
        assertEquals(2, told.size());
    }
}
