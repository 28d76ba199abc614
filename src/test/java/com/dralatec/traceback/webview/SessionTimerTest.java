/*
 * Checks that a SessionTimer on the Robolectric application takes the values of a TimeState set
 * afterwards on the shared Agent.
 */
package com.dralatec.traceback.webview;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {
    @Test
    public void takesTheAgentsSavedTimeWhenItArrives() throws Exception {
        SessionTimer timer = new SessionTimer(RuntimeEnvironment.getApplication(), 1);
        // The shared Agent keeps this state for the rest of the process, so later tests see it
        // already set.
        Agent.getInstance().setTimeState(new TimeState(5000L, 3000L, 1200L));

        assertEquals(Boolean.TRUE, read(timer, "hasSavedTime"));
        assertEquals(3800L, read(timer, "sessionStart"));
        assertEquals(2000L, read(timer, "lastTime"));
    }

    // The timer keeps what its callback took in private fields
    private static Object read(SessionTimer timer, String name) throws Exception {
        // field.get boxes primitives, so the asserts compare a Boolean and Longs.
        Field field = SessionTimer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(timer);
    }
}
