/*
 * Turns each bridge callback into a named event and hands it to the owning WebViewBridge. Every
 * handler builds its event name with decode, interns it, and passes it to the private dispatch
 * together with the message, WebView, optional fragment and View. Dispatch adds a second decoded
 * prefix and sends everything to the owner in one call, along with this handler's secure flag. All
 * name building reads from the single static char table through decode.
 */
package com.dralatec.traceback.webview;

import android.view.View;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Forwards each bridge callback to the owning {@link WebViewBridge}, tagged with a decoded event name.
 */
final class WebViewBridgeHandler extends BridgeCallback {


    /**
     * Receives every event this handler forwards; it is set once in the constructor.
     */
    private WebViewBridge owner;
    /**
     * Passed unchanged as the second argument of every owner dispatch call.
     */
    private boolean secure;

    WebViewBridgeHandler(WebViewBridge owner, boolean secure) {
        this.owner = owner;
        this.secure = secure;
    }

    @Override
    public final void handleShow(JSONObject data, Object webView, Object view) {
        // The raw Object arguments are cast to WebView and View, so a mismatched object fails with
        // ClassCastException. Handlers without a fragment argument pass null in that slot.
        dispatch(decode("", new int[]{}, false).intern(), data, (WebView) webView, null, (View) view);
    }

    @Override
    public final void handleHide(JSONObject data, Object webView, Object view) {
        dispatch(decode("", new int[]{}, true).intern(), data, (WebView) webView, null, (View) view);
    }

    @Override
    public final void handleClick(JSONObject data, Object webView, Object view) {
        dispatch(decode("", new int[]{}, true).intern(), data, (WebView) webView, null, (View) view);
    }

    @Override
    public final void handleClickWithArg(JSONObject data, Object webView, Object fragment, Object view) {
        dispatch(decode("", new int[]{}, false).intern(), data, (WebView) webView, fragment, (View) view);
    }

    @Override
    public final void handleLoad(JSONObject data, Object webView, Object view) {
        dispatch(decode("", new int[]{}, true).intern(), data, (WebView) webView, null, (View) view);
    }

    @Override
    public final void handleLoadWithArg(JSONObject data, Object webView, Object fragment, Object view) {
        // A null encoded string makes decode skip its bit-mix step and use only rotation, reversal
        // and shift.
        dispatch(decode(null, new int[]{}, true).intern(), data, (WebView) webView, fragment, (View) view);
    }


    @Override
    public final void handleError(JSONObject data, Object webView, Object view) {
        dispatch(decode("", new int[]{}, true).intern(), data, (WebView) webView, null, (View) view);
    }

    @Override
    public final void handleErrorWithArg(JSONObject data, Object webView, Object fragment, Object view) {
        dispatch(decode("", new int[]{}, true).intern(), data, (WebView) webView, fragment, (View) view);
    }

    /**
     * These overloads already receive a typed WebView and View, so no casts are needed.
     */
    @Override
    public final void handleResume(JSONObject data, WebView webView, View view) {
        dispatch(decode("", new int[]{}, true).intern(), data, webView, null, view);
    }

    @Override
    public final void handlePause(JSONObject data, WebView webView, View view) {
        dispatch(decode("", new int[]{}, true).intern(), data, webView, null, view);
    }

    @Override
    public final void handleSubmit(JSONObject data, WebView webView, Object fragment, View view) {
        dispatch(decode(null, new int[]{}, true).intern(), data, webView, fragment, view);
    }

    @Override
    public final void handleSend(JSONObject data, WebView webView, Object fragment, View view) {
        dispatch(decode("", new int[]{}, true).intern(), data, webView, fragment, view);
    }

    @Override
    public final void handleReceive(JSONObject data, WebView webView, View view) {
        dispatch(decode("", new int[]{}, false).intern(), data, webView, null, view);
    }

    @Override
    public final void handleCancel(JSONObject data, WebView webView, View view) {
        dispatch(decode("", new int[]{}, true).intern(), data, webView, null, view);
    }

    @Override
    public final void handleUpdate(JSONObject data, WebView webView, Object fragment, View view) {
        dispatch(decode("", new int[]{}, false).intern(), data, webView, fragment, view);
    }


    @Override
    public final void handleRefresh(JSONObject data, WebView webView, View view) {
        dispatch(decode("", new int[]{}, true).intern(), data, webView, null, view);
    }


    private void dispatch(String action, JSONObject message, WebView webView, Object fragment, View view) {
        // The final name is the decoded prefix followed by the action. The list always holds four
        // entries in the order message, webView, fragment, view, and the third argument is always
        // false here.
        this.owner.dispatch(("" + decode("", new int[]{}, false).intern()) + action, this.secure, false, Arrays.asList(message, webView, fragment, view));
    }


    /**
     * Every decode call slices this shared table, so each offset and length must stay within it.
     */
    private static char[] chars = {};

    // Rebuilds a string from the shared char table: optional bit-mix, rotation, reversal and shift.
    private static String decode(String encoded, int[] offsets, boolean reverse) {
        byte[] decodeBlock = null;

        if (encoded != null) {
            try {
                decodeBlock = encoded.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw rethrow(e);
            }
        }
        // The offsets array is read as start index, length, shift and rotation, so it needs at
        // least four entries.
        int offset = offsets[0];
        int length = offsets[1];

        int shift = offsets[2];
        int rotation = offsets[3];

        char[] roughDecode = new char[length];
        // A slice that runs past the end of chars throws ArrayIndexOutOfBoundsException.
        System.arraycopy(chars, offset, roughDecode, 0, length);

        if (decodeBlock != null) {
            char[] cache = new char[length];
            char previous = 0;
            for (int i = 0; i < length; i++) {
                // Each output char is twice the table char, plus one where the byte is 1, minus
                // the previous output char. For example, table chars 5 and 8 with bytes 1 and 0
                // give 11, then 16 - 11 = 5.
                if (decodeBlock[i] == 1) {
                    cache[i] = (char) ((roughDecode[i] << 1) + 1 - previous);
                } else {
                    cache[i] = (char) ((roughDecode[i] << 1) - previous);
                }

                previous = cache[i];
            }
            roughDecode = cache;
        }

        if (rotation > 0) {
            char[] temp = new char[length];
            System.arraycopy(roughDecode, 0, temp, 0, length);
            // This rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab". The rotation must not exceed length.
            System.arraycopy(temp, 0, roughDecode, length - rotation, rotation);
            System.arraycopy(temp, rotation, roughDecode, 0, length - rotation);
        }

        // The reversal runs after the rotation, so swapping these two steps changes the result.
        if (reverse) {
            char[] temp = new char[length];
            for (int i = 0; i < length; i++) {
                temp[i] = roughDecode[length - i - 1];
            }
            roughDecode = temp;
        }

        // The shift is subtracted from every char code, so a shift of 1 turns 'b' into 'a'.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                roughDecode[i] -= shift;
            }
        }

        return new String(roughDecode);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared. The
        // RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
        // that branch as ending.
        throw (T) thrown;
    }
}
