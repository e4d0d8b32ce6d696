/*
 * Keeps two maps on the view: handler names to MessageHandlers for page-initiated messages, and
 * callback ids to ResponseCallbacks for native requests awaiting the page's answer. Outgoing
 * messages are serialized and passed to the page's receive function through evaluateJavascript.
 * Incoming ones arrive on the JavaScript interface's thread and are posted to the view's thread.
 * There each one is either matched to a waiting callback or routed to a handler.
 */
package com.calbedor.insurance.views.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calbedor.insurance.views.jsbridge.a.JsBridge;
import com.calbedor.insurance.views.jsbridge.a.ResponseCallback;
import com.calbedor.insurance.views.jsbridge.b.DefaultMessageHandler;
import com.calbedor.insurance.views.jsbridge.b.MessageHandler;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a message bridge to its page. The page posts JsBridgeMessage JSON (one message or a
 * list) to window.WzBridge.postMessage(json); native messages reach the page as
 * window.WzBridge.receive(json). A message goes to the handler registered under its handlerName
 * (DefaultMessageHandler when none), whose answer goes back under the message's callbackId as
 * responseId; a page message with a responseId answers an earlier callHandler.
 */
public class BridgeWebView extends WebView implements JsBridge {
    public static final String INTERFACE_NAME = "WzBridge";

    private final Map<String, MessageHandler> handlers = new HashMap<>();
    /**
     * An entry is removed when the page answers it; an entry whose answer never comes stays in the
     * map.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final MessageHandler defaultHandler = new DefaultMessageHandler();
    /**
     * Incremented before use, so the first id is native_1.
     */
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        // JavaScript must be on both for evaluateJavascript and for the page's calls into the
        // interface.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Adapts a ResponseCallback into a handler that just receives the page's data. The reply
     * callback is never invoked, so page messages to this name get no answer even when they carry
     * a callbackId.
     */
    @Override
    public void register(String handlerName, final ResponseCallback handler) {
        registerHandler(handlerName, new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                handler.onResponse(data);
            }
        });
    }

    /**
     * With a callback, the message gets a fresh callbackId such as native_3. The callback waits in
     * responseCallbacks until a page message carries that id as its responseId. Without a
     * callback, no answer is tracked.
     */
    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        JsBridgeMessage message = new JsBridgeMessage();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            String callbackId = "native_" + (++nextCallbackId);
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        dispatch(message);
    }

    @Override
    public void send(String msg) {
        // Sends data with no handler name and no callback, so any answer from the page is ignored.
        callHandler(null, msg, null);
    }

    /** Handles what the page posted: one message, or a JSON list of them. */
    void handlePageMessages(String json) {
        List<JsBridgeMessage> messages;
        // A leading [ after trimming selects the list form; anything else is parsed as one message
        // object.
        if (json.trim().startsWith("[")) {
            messages = JsBridgeMessage.listFromJson(json);
        } else {
            messages = Collections.singletonList(JsBridgeMessage.fromJson(json));
        }
        for (JsBridgeMessage message : messages) {
            handlePageMessage(message);
        }
    }

    private void handlePageMessage(JsBridgeMessage message) {
        // A responseId marks the page answering an earlier callHandler. remove makes each callback
        // run at most once, and an unknown or repeated id is ignored.
        if (message.getResponseId() != null) {
            ResponseCallback callback = responseCallbacks.remove(message.getResponseId());
            if (callback != null) {
                callback.onResponse(message.getResponseData());
            }
            return;
        }
        final String callbackId = message.getCallbackId();
        // The reply sends the handler's data back with the page's callbackId as its responseId.
        // When the page gave no callbackId, replying does nothing.
        ResponseCallback reply = new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                if (callbackId != null) {
                    JsBridgeMessage response = new JsBridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    dispatch(response);
                }
            }
        };
        // An unregistered name, null included, falls back to the default handler.
        MessageHandler handler = handlers.get(message.getHandlerName());
        (handler != null ? handler : defaultHandler).handle(message.getData(), reply);
    }

    private void dispatch(JsBridgeMessage message) {
        // JSONObject.quote turns the JSON into a JavaScript string literal, so receive gets the
        // message as a string. The && guard skips the call when window.WzBridge is undefined.
        String script = "window." + INTERFACE_NAME + " && window." + INTERFACE_NAME + ".receive("
                + JSONObject.quote(message.toJson()) + ");";
        evaluateJavascript(script, null);
    }

    /** What the page calls; the platform calls it off the main thread, so it posts there. */
    class PageInterface {
        @JavascriptInterface
        public void postMessage(final String json) {
            // postMessage returns at once; handling happens later on the view's thread, in the
            // order messages were posted.
            post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessages(json);
                }
            });
        }
    }
}
