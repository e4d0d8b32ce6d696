/*
 * Tests MainActivity's web home. Each test starts from ShopHost.mainScreen, with the page loaded
 * and the update dialog closed. The tests cover the signed index URL and its Referer header, the
 * retry view after a load error, the pull-to-refresh reload, and the handling of plain, pay and
 * tel links. They also cover the back key with its exit toast, and how WebPresenter.buildSignedUrl
 * keeps an encoded query and a fragment.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.insurance.module.order.PayActivity;
import com.calbedor.insurance.module.web.WebPresenter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebHomeTest {
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();
    private MainActivity main;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        main = ShopHost.mainScreen();
        web = ShopHost.web(main);
    }

    @Test
    public void homeLoadsSignedIndexWithReferer() {
        String url = web.getUrl();
        assertTrue(url, url.startsWith("http://store.example/insurance/index?"));
        // wzt and wzs are checked only for presence, since their values are not fixed from run to
        // run.
        for (String key : new String[] {"wza=cx", "wzp=2000", "wzq=official", "wzv=1.0.2", "wzt=", "wzs="}) {
            assertTrue(key, url.contains(key));
        }
        assertEquals("http://referer.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloads() {
        View retry = main.findViewById(R.id.retry_layout);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows the retry layout and leaves the
        // loading view visible.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", web.getUrl());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loadingview).getVisibility());
        // A URL is loaded before retry, so the assertion shows that retry reloads the web view's
        // current URL.
        web.loadUrl("http://store.example/x?wzs=1");
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals("http://store.example/x?wzs=1", shadowOf(web).getLastLoadedUrl());
        // The page start and finish events hide the loading view completely (GONE, not INVISIBLE).
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, main.findViewById(R.id.loadingview).getVisibility());
    }

    @Test
    public void pullReloadsCurrentPage() {
        web.loadUrl("http://store.example/cart");
        ((in.srain.cube.views.ptr.PtrFrameLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        ShopHost.tick(2000);
        assertTrue(web.getUrl(), web.getUrl().startsWith("http://store.example/cart?") && web.getUrl().contains("wzs="));
    }

    @Test
    public void linksAreSignedAndPayLinksOpenThePayScreen() {
        // A plain link is loaded signed: its own "id=7" stays, sign parameters are added, and
        // "#top" stays at the end.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://store.example/cart?id=7#top");
        String url = web.getUrl();
        assertTrue(url, url.startsWith("http://store.example/cart?") && url.contains("id=7") && url.contains("wzs=")
                && url.endsWith("#top"));

        // The wzsdk scheme is rewritten to wzmjsdk in an intent limited to this package, which
        // resolves to PayActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wzsdk://pay?ordernum=A1001&amount=9");
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("wzmjsdk://pay?ordernum=A1001&amount=9", pay.getDataString());
        assertEquals(main.getPackageName(), pay.getPackage());
        assertEquals(PayActivity.class.getName(),
                main.getPackageManager().resolveActivity(pay, 0).activityInfo.name);

        // tel links go to the system as an intent, and the web view keeps the page it had.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(url, web.getUrl());
    }

    @Test
    public void backWalksHistoryThenTwoBacksLeave() {
        // With history, back calls goBack once instead of leaving.
        shadowOf(web).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Without history, the first back only shows the exit toast; the next back finishes the
        // activity.
        pressBack();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        pressBack();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedUrlKeepsEncodedQueryAndHash() {
        // Trace: the pairs come out sorted by key, so flag (no value) becomes "flag=", name and q
        // keep their encoding, the wz pairs follow, x=1 comes after them, and "#frag" stays last.
        String signed = new WebPresenter().buildSignedUrl("http://store.example/p?name=a%20b&q=a%26b&flag&x=1#frag");
        assertTrue(signed, signed.startsWith("http://store.example/p?flag=&name=a%20b&q=a%26b&wza=cx&")
                && signed.contains("&x=1#frag") && signed.contains("&wzs="));
        // Without a query, a '?' is added before the parameters, and the single '#' stays at the
        // end.
        signed = new WebPresenter().buildSignedUrl("http://store.example/p#frag");
        assertTrue(signed, signed.startsWith("http://store.example/p?wza=cx&") && signed.indexOf('#') == signed.lastIndexOf('#')
                && signed.endsWith("#frag"));
        // In a hash route, "?id=7" lies inside the fragment, so it is kept as is and not treated
        // as query.
        signed = new WebPresenter().buildSignedUrl("http://store.example/#/cart?id=7");
        assertTrue(signed, signed.startsWith("http://store.example/?wza=cx&") && signed.endsWith("#/cart?id=7"));
    }

    /**
     * Down and up are both sent, as a real key press would be.
     */
    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
