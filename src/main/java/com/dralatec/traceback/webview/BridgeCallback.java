package com.dralatec.traceback.webview;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

// The calls that a web page makes on the bridge
abstract class BridgeCallback {
    public abstract void handleShow(JSONObject data, Object bridge, Object activity);

    public abstract void handleHide(JSONObject data, Object bridge, Object activity);

    public abstract void handleClick(JSONObject data, Object bridge, Object activity);

    public abstract void handleClickWithArg(JSONObject data, Object bridge, Object fragment, Object activity);

    public abstract void handleLoad(JSONObject data, Object bridge, Object activity);

    public abstract void handleLoadWithArg(JSONObject data, Object bridge, Object fragment, Object activity);

    public abstract void handleError(JSONObject data, Object bridge, Object activity);

    public abstract void handleErrorWithArg(JSONObject data, Object bridge, Object fragment, Object activity);

    public abstract void handleResume(JSONObject data, WebView bridge, View activity);

    public abstract void handlePause(JSONObject data, WebView bridge, View activity);

    public abstract void handleSubmit(JSONObject data, WebView bridge, Object fragment, View activity);

    public abstract void handleSend(JSONObject data, WebView bridge, Object fragment, View activity);

    public abstract void handleReceive(JSONObject data, WebView bridge, View activity);

    public abstract void handleCancel(JSONObject data, WebView bridge, View activity);

    public abstract void handleUpdate(JSONObject data, WebView bridge, Object fragment, View activity);

    public abstract void handleRefresh(JSONObject data, WebView bridge, View activity);
}
