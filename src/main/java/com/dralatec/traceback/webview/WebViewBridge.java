/*
 * Logs each dispatched event through TracebackLog as a warning, with its name and first argument
 * joined by a space.
 */
package com.dralatec.traceback.webview;

import java.util.List;

// The bridge handlers' owner: writes each dispatched event, its name and message, to the library's log
final class WebViewBridge {
    private static final String TAG = "TracebackWebView";

    // The arguments are the message, the web view, the fragment and the view
    final void dispatch(String name, boolean secure, boolean flag, List<?> arguments) {
        // An empty argument list throws IndexOutOfBoundsException here.
        TracebackLog.log(TAG, name + " " + arguments.get(0), null, false);
    }
}
