package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView: a WebView whose page and Java code call each other by
 * name.
 * <ul>
 * <li>Page to Java: the page navigates to {@code yy://return/_fetchQueue/<url-encoded JSON array>}
 * of messages {@code {handlerName, data, callbackId}} (or to {@code yy://__QUEUE_MESSAGE__/}, upon
 * which Java asks the page for that queue with {@code javascript:WebViewJavascriptBridge._fetchQueue();}).
 * Each message runs the handler registered under its name; the handler's answer goes back as
 * {@code {responseId: callbackId, responseData}}.</li>
 * <li>Java to page: callHandler sends {@code {handlerName, data, callbackId}}; a page message
 * {@code {responseId, responseData}} with that id runs the Java callback.</li>
 * <li>Every message to the page is loaded as
 * {@code javascript:WebViewJavascriptBridge._handleMessageFromNative('<JSON>');} on the main thread.</li>
 * </ul>
 */
public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    private static final String RETURN_DATA = SCHEME + "return/_fetchQueue/";
    private static final String QUEUE_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message);
    }

    /** A "yy://" URL the page navigated to. */
    void handleBridgeUrl(String url) {
        if (url.startsWith(QUEUE_MESSAGE)) {
            loadOnMain("javascript:WebViewJavascriptBridge._fetchQueue();");
            return;
        }
        if (!url.startsWith(RETURN_DATA)) {
            return;
        }
        String json;
        try {
            json = URLDecoder.decode(url.substring(RETURN_DATA.length()), "UTF-8");
            JSONArray messages = json.startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < messages.length(); i++) {
                handlePageMessage(messages.getJSONObject(i));
            }
        } catch (Exception e) {
            Log.e("BridgeWebView", "bad bridge message: " + url, e);
        }
    }

    private void handlePageMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(response);
            }
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            Log.e("BridgeWebView", "no handler registered for " + message.optString("handlerName"));
            return;
        }
        handler.handler(message.optString("data", null), answer);
    }

    private void sendToPage(JSONObject message) {
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        loadOnMain("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    private void loadOnMain(final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(url);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        }
    }
}
