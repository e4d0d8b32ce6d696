/*
 * Checks BridgeWebView's message protocol in both directions on a bare Activity.
 * ShopHost.pagePosts plays a message the page sends, and ShopHost.pageGot reads back, as JSON, the
 * last message the view sent to the page. Each test registers or calls handlers and asserts on
 * that JSON.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calbedor.insurance.views.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Activity activity;
    private BridgeWebView web;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id lets findViewById with R.id.webview locate this view in the activity's content
        // frame.
        web = new BridgeWebView(activity);
        web.setId(R.id.webview);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(web);
    }

    @Test
    public void pageMessageReachesNamedHandlerAndAnswerGoesBack() throws Exception {
        // A page message with a callbackId is answered with that id as responseId and the
        // handler's reply as responseData.
        web.registerHandler("echo", (data, callback) -> callback.onResponse("re:" + data));
        ShopHost.pagePosts(activity, "{\"handlerName\":\"echo\",\"data\":\"hi\",\"callbackId\":\"c1\"}");
        JSONObject answer = ShopHost.pageGot(activity);
        assertEquals("c1", answer.getString("responseId"));
        assertEquals("re:hi", answer.getString("responseData"));
    }

    @Test
    public void unnamedHandlerGoesToDefaultAndListsAreSplit() throws Exception {
        // A JSON array is handled item by item; the unknown handler name falls to the default
        // handler, which still answers c2, while note never answers.
        web.registerHandler("note", (data, callback) -> got.add(data));
        ShopHost.pagePosts(activity, "[{\"handlerName\":\"note\",\"data\":\"a\"},"
                + "{\"handlerName\":\"missing\",\"data\":\"b\",\"callbackId\":\"c2\"}]");
        assertEquals("[a]", got.toString());
        assertEquals("DefaultHandler response data", ShopHost.pageGot(activity).getString("responseData"));
    }

    @Test
    public void callHandlerSendsAndPageAnswerReachesCallback() throws Exception {
        // The outgoing message carries handlerName, data and a generated callbackId.
        web.callHandler("payFinish", "{\"code\":9000}", got::add);
        JSONObject sent = ShopHost.pageGot(activity);
        assertEquals("payFinish", sent.getString("handlerName"));
        assertEquals("{\"code\":9000}", sent.getString("data"));
        // The first answer with that id reaches the callback; the second finds no callback left,
        // so only ok is recorded.
        ShopHost.pagePosts(activity, "{\"responseId\":\"" + sent.getString("callbackId") + "\",\"responseData\":\"ok\"}");
        ShopHost.pagePosts(activity, "{\"responseId\":\"" + sent.getString("callbackId") + "\",\"responseData\":\"again\"}");
        assertEquals("[ok]", got.toString());
    }
}
