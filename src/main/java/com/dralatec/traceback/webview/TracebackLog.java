/*
 * Sends a message to Android's log at error or warning level; the throwable may be null, as
 * WebViewBridge passes it.
 */
package com.dralatec.traceback.webview;

import android.util.Log;

// The library's log: an error where severe, else a warning
final class TracebackLog {
    static void log(String tag, String message, Throwable error, boolean severe) {
        if (severe) {
            Log.e(tag, message, error);
        } else {
            Log.w(tag, message, error);
        }
    }
}
