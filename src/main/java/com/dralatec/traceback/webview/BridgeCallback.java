/*
 * Declares one abstract handler per page event, each given the event's JSON and the web view and
 * view it concerns. The WithArg variants, submit, send and update also take a fragment. The first
 * eight handlers type their views as Object, so any value can be passed, while the rest require
 * Android's WebView and View.
 */
package com.dralatec.traceback.webview;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

// The calls that a web page makes on the bridge
abstract class BridgeCallback {
    public abstract void handleShow(JSONObject data, Object webView, Object view);

    public abstract void handleHide(JSONObject data, Object webView, Object view);

    public abstract void handleClick(JSONObject data, Object webView, Object view);

    public abstract void handleClickWithArg(JSONObject data, Object webView, Object fragment, Object view);

    public abstract void handleLoad(JSONObject data, Object webView, Object view);

    public abstract void handleLoadWithArg(JSONObject data, Object webView, Object fragment, Object view);

    public abstract void handleError(JSONObject data, Object webView, Object view);

    public abstract void handleErrorWithArg(JSONObject data, Object webView, Object fragment, Object view);

    /**
     * From here on, the web view and view must be Android WebView and View instances, checked at
     * compile time.
     */
    public abstract void handleResume(JSONObject data, WebView webView, View view);

    public abstract void handlePause(JSONObject data, WebView webView, View view);

    public abstract void handleSubmit(JSONObject data, WebView webView, Object fragment, View view);

    public abstract void handleSend(JSONObject data, WebView webView, Object fragment, View view);

    public abstract void handleReceive(JSONObject data, WebView webView, View view);

    public abstract void handleCancel(JSONObject data, WebView webView, View view);

    public abstract void handleUpdate(JSONObject data, WebView webView, Object fragment, View view);

    public abstract void handleRefresh(JSONObject data, WebView webView, View view);
}
