/*
 * A single no-argument action that Agent keeps or runs.
 */
package com.dralatec.traceback.webview;

// Work that waits for the agent's time state
interface Callback {
    void run();
}
