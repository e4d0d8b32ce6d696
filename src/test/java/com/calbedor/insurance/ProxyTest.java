/*
 * Checks the page's proxy handler. MainActivity posts the given JSON object to the given URL
 * through the shop server and returns the answer to the page as proxyFinish data. The Server rule
 * serves the requests, and a fresh main screen is set up before each test.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;

import com.calbedor.insurance.module.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    /**
     * The data field is a JSON string nested in the message, hence the double escaping; the target
     * host is api.example.
     */
    private static final String QUOTE = "{\"handlerName\":\"proxy\",\"data\":"
            + "\"{\\\"url\\\":\\\"https://api.example/quote/price\\\",\\\"post\\\":{\\\"car\\\":\\\"Golf 7\\\",\\\"year\\\":\\\"2019\\\"}}\"}";
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = ShopHost.mainScreen();
    }

    @Test
    public void proxyPostsJsonAndAnswerReachesPage() throws Exception {
        ShopHost.pagePosts(main, QUOTE);
        // Waits until the last handler sent to the page is proxyFinish.
        ShopHost.waitFor(() -> ShopHost.pageHandler(main).equals("proxyFinish"));
        JSONObject answer = new JSONObject(ShopHost.pageGot(main).getString("data"));
        assertEquals(0, answer.getInt("returncode"));
        // The answer echoes the posted car and the request path.
        assertEquals("Golf 7", answer.getJSONObject("result").getString("car"));
        assertEquals("/quote/price", answer.getJSONObject("result").getString("path"));

        // The same message aimed at another host ends in the json_error toast instead.
        ShopHost.pagePosts(main, QUOTE.replace("api.example", "other.example"));
        assertEquals(main.getString(R.string.json_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPostSendsErrorTextAndMalformedMessageToasts() throws Exception {
        // With the server stopped the page still gets proxyFinish, its data holding the connection
        // error text.
        shop.server.stop();
        ShopHost.pagePosts(main, QUOTE);
        ShopHost.waitFor(() -> ShopHost.pageHandler(main).equals("proxyFinish"));
        assertTrue(ShopHost.pageGot(main).getString("data").contains("Failed to connect"));

        // A url that is a number rather than a string is rejected with the same toast.
        ShopHost.pagePosts(main, "{\"handlerName\":\"proxy\",\"data\":\"{\\\"url\\\":3}\"}");
        assertEquals(main.getString(R.string.json_error), ShadowToast.getTextOfLatestToast());
    }
}
