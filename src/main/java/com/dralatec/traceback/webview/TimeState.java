/*
 * Holds three longs that are set once in the constructor and never changed, so a state handed to
 * Agent reads the same in every callback.
 */
package com.dralatec.traceback.webview;

// The agent's clock: the saved time (0 where none was saved), the baseline and the time elapsed
final class TimeState {
    private final long savedTime;
    private final long baseline;
    private final long elapsed;

    TimeState(long savedTime, long baseline, long elapsed) {
        this.savedTime = savedTime;
        this.baseline = baseline;
        this.elapsed = elapsed;
    }

    final long getSavedTime() {
        return savedTime;
    }

    final long getBaseline() {
        return baseline;
    }

    final long getElapsed() {
        return elapsed;
    }
}
