/*
 * Collects JSON field names as constants, so code that writes and reads an event uses one
 * spelling.
 */
package com.dralatec.traceback.webview;

// Keys of a web event's JSON
final class WebViewEvent {
    static final String EVENT_SECTION_STARTED_MILLIS = "event_section_started_millis";
    static final String ITEM_NEEDS_DOWNLOAD = "item_needs_download";
    static final String P2 = "p2";
}
