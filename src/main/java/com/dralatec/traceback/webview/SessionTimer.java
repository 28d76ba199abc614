/*
 * Rebases the timestamps in JSON event objects onto a session clock. The constructor registers a
 * callback with the Agent singleton. When that callback runs, it copies the agent's time state
 * into four longs and sets hasSavedTime. Until then, applyTimestamps rejects every event. For each
 * event, applyTimestamps picks one offset, sessionStart for this session's clock or lastTime for
 * other clocks, and adds it to several time fields. It also writes the chosen offset back into the
 * event, so a later call on the same event returns false at the first check.
 */
package com.dralatec.traceback.webview;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

final class SessionTimer {
    private static char[] keyChars = {};
    private static long seed = 3761205393517057265L;

    // Lookup table and flags for the strings decoded by the timer callback
    private static char[] callbackTable = {};
    private static int callbackShift = 206;
    private static boolean useCharSource = true;
    private static boolean useByteSource = true;

    private final TimestampStore store;
    private final int sessionId;

    /**
     * Null means the callback has not run yet. TRUE means the agent had a saved time. FALSE means
     * the callback fell back to the baseline.
     */
    private Boolean hasSavedTime = null;
    private long lastTime;
    private long sessionStart;
    private long baseline;
    private long elapsed;

    SessionTimer(Context context, int sessionId) {
        store = new TimestampStore(context);
        this.sessionId = sessionId;

        Agent.getInstance().addCallback(new Callback() {
            @Override
            public final void run() {
                // A saved time of zero is treated as "none": the baseline stands in for now, and
                // the fallback is logged.
                TimeState state = Agent.getInstance().getTimeState();
                long now;
                if ((now = state.getSavedTime()) == 0L) {
                    hasSavedTime = Boolean.FALSE;
                    now = state.getBaseline();
                    TracebackLog.log(decodeCallbackString(null, null, 127, "").intern(),
                            decodeCallbackString(null, null, 127, "").intern(), null, false);
                } else {
                    hasSavedTime = Boolean.TRUE;
                }
                elapsed = state.getElapsed();
                baseline = state.getBaseline();
                // Example: now=5000, elapsed=1200, baseline=3000 gives sessionStart=3800 and
                // lastTime=2000.
                sessionStart = now - elapsed;
                lastTime = now - baseline;
            }
        });
    }

    /**
     * Returns false for an event that is already stamped, for any call before the callback has
     * run, and when a non-JSON exception occurs. A JSONException from a put ends the work part way
     * through, yet the method still returns true, because that catch is empty.
     */
    final boolean applyTimestamps(JSONObject event) {
        if ((event.has(decodeString(3, 58, '\0').intern()))
                || (event.has(decodeString(3, 64, '\0').intern())))
            return false;

        if (hasSavedTime == null) {
            return false;
        }

        try {
            boolean onSessionClock;
            long base;

            // A foreign session whose clock drifted by more than 10 ms is shifted by lastTime
            if (event.optInt(decodeString(3, 53, '\0').intern(), 1) != sessionId
                    && Math.abs(baseline - elapsed
                            - (event.optLong(decodeString(3, 61, '\u7567').intern())
                            - event.optLong(decodeString(2, 56, '\0').intern()))) > 10L) {
                // The session id defaults to 1 when the field is missing. Example: baseline 3000
                // and elapsed 1200 give 1800; an event whose two fields differ by 1850 is 50 away,
                // which is more than 10, so it takes this branch.
                onSessionClock = false;
                base = event.optLong(decodeString(3, 61, '\u7567').intern()) + lastTime;
                event.put(decodeString(3, 64, '\0').intern(), lastTime);
            } else {
                onSessionClock = true;
                long millis = event.optLong(decodeString(2, 56, '\0').intern());
                base = sessionStart + millis;
                event.put(decodeString(3, 58, '\0').intern(), sessionStart);
            }

            event.put(WebViewEvent.EVENT_SECTION_STARTED_MILLIS, base);
            // The flag is only written on the fallback path; when a saved time existed, the field
            // is left absent.
            if (!hasSavedTime) {
                event.put(decodeString(3, 67, '\0').intern(), false);
            }

            // The field is shifted by the same offset as base. On the session-clock branch, the
            // value is read from a different key than the one it is written to.
            if (event.has(decodeString(3, 70, '\0').intern())) {
                if (!onSessionClock) {
                    long sessionMillis = event.optLong(decodeString(3, 70, '\0').intern());
                    try {
                        event.put(decodeString(3, 70, '\0').intern(),
                                sessionMillis + lastTime);
                    } catch (JSONException ignored) {
                    }
                } else {
                    long millis = event.optLong(decodeString(3, 73, '\0').intern());
                    try {
                        event.put(decodeString(3, 70, '\0').intern(), millis +
                                sessionStart);
                    } catch (JSONException ignored) {
                    }
                }
            }

            // Exceptions from the nested object are caught here, so a failure inside it still lets
            // the download step below run.
            try {
                JSONObject abtest = event.optJSONObject(decodeString(9, 76, '\0').intern());
                if (abtest != null) {
                    Long toModify = null;
                    if (onSessionClock) {
                        long millis = abtest.optLong(decodeString(1, 85, '\u8764').intern());
                        if (millis > 0L) {
                            toModify = Long.valueOf(millis +
                                    sessionStart);
                        }
                    } else {
                        long millis = abtest.optLong(decodeString(1, 86, '\0').intern());
                        if (millis > 0L) {
                            toModify = Long.valueOf(millis +
                                    lastTime);
                        }
                    }

                    if (toModify != null) {
                        String abtestResName = decodeString(1, 86, '\0').intern();
                        abtest.put(abtestResName, toModify.longValue());
                    }
                }
            } catch (JSONException ignored) {
            }

            // Stores the computed base time under the event's string field, then drops the marker
            // after saving.
            if (event.has(WebViewEvent.ITEM_NEEDS_DOWNLOAD)) {
                store.save(event
                        .optString(WebViewEvent.P2), base);
                event.remove(WebViewEvent.ITEM_NEEDS_DOWNLOAD);
            }

        } catch (JSONException jsonException) {
        } catch (Exception ex) {
            TracebackLog.log(decodeString(28, 0, '\0').intern(), decodeString(25, 28, '\u052b').intern(), ex, false);
            return false;
        }

        return true;
    }

    /**
     * Each output char is keyChars[offset+i] XOR (i*seed) XOR key. The cast keeps only the low 16
     * bits of the long product. The range offset..offset+length-1 must lie within keyChars.
     */
    private static String decodeString(int length, int offset, char key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (keyChars[offset + i] ^ i * seed ^ key);
        }

        return new String(result);
    }

    // Decodes from the byte source, the char source or the codes, as the flags select
    private static String decodeCallbackString(String charSource, int[] codes, int offset, String byteSource) {
        byte[] bytes = null;
        if (byteSource != null) {
            try {
                bytes = byteSource.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        char[] chars = charSource != null ? charSource.toCharArray() : null;
        char[] table = callbackTable;
        int shift = callbackShift;
        // Reads the chosen source in reverse. Each code indexes the table, plus offset for bytes
        // or minus offset for chars and ints, and then shift is subtracted. The source that the
        // flags select must be non-null, or its length read throws.
        if (useByteSource) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[bytes[length - 1 - i] + offset] - shift);
            }
            return new String(result);
        }
        if (useCharSource) {
            int length = chars.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[chars[length - 1 - i] - offset] - shift);
            }
            return new String(result);
        }
        int length = codes.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[codes[length - 1 - i] - offset] - shift);
        }
        return new String(result);
    }
}
