/*
 * Writes a long under a key in a private preferences file, overwriting any earlier value for that
 * key.
 */
package com.dralatec.traceback.webview;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps times by key in the app's SharedPreferences, so that they outlive the process
final class TimestampStore {
    private static final String PREFERENCES = "com.dralatec.traceback.webview.timestamps";

    private final SharedPreferences preferences;

    TimestampStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    final void save(String key, long time) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // save does not block.
        preferences.edit().putLong(key, time).apply();
    }
}
