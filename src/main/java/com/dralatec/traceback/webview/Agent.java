/*
 * Gates work on a clock state for the whole process. addCallback queues callbacks while no
 * TimeState is set, and setTimeState stores one and runs the queue in order. All the methods share
 * the instance lock, so no callback can be queued after the drain and left waiting.
 */
package com.dralatec.traceback.webview;

import java.util.ArrayList;
import java.util.List;

// One per process: holds the time state and runs the callbacks that wait for it
final class Agent {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final Agent instance = new Agent();

    private final List<Callback> pending = new ArrayList<>();
    private TimeState timeState;

    static Agent getInstance() {
        return instance;
    }

    // Keeps the callback until the time state arrives, or runs it at once
    final synchronized void addCallback(Callback callback) {
        if (timeState == null) {
            pending.add(callback);
        } else {
            callback.run();
        }
    }

    final synchronized TimeState getTimeState() {
        return timeState;
    }

    // Records the time state and runs the kept callbacks
    final synchronized void setTimeState(TimeState timeState) {
        this.timeState = timeState;
        for (Callback callback : pending) {
            callback.run();
        }
        pending.clear();
    }
}
