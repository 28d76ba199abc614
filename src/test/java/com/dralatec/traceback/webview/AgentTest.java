/*
 * Checks Agent's two paths on a fresh instance instead of the shared one: a callback added before
 * any state waits, and one added after runs at once.
 */
package com.dralatec.traceback.webview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AgentTest {
    @Test
    public void keepsCallbacksUntilTheStateArrivesAndRunsLaterOnesAtOnce() {
        final Agent agent = new Agent();
        final List<String> runs = new ArrayList<>();
        agent.addCallback(() -> runs.add("before"));
        assertEquals(0, runs.size());

        // Setting the state drains the one kept callback, so runs grows from 0 to 1.
        agent.setTimeState(new TimeState(0L, 10L, 1L));
        assertEquals(1, runs.size());

        // A kept callback runs once, not again with a later state
        agent.setTimeState(new TimeState(0L, 20L, 2L));
        agent.addCallback(() -> runs.add("after"));
        assertEquals(2, runs.size());
        assertEquals("after", runs.get(1));
    }
}
