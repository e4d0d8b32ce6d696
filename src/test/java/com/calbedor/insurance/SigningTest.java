package com.calbedor.insurance;

import static org.junit.Assert.*;

import android.support.v7.app.AlertDialog;

import com.calbedor.cache.Md5Utils;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.network.http.HttpUtils;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.calbedor.insurance.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();

    @Test
    public void wrongClockAndUnknownKeyAreRetriedUntilTheCallGoesThrough() throws Exception {
        // Server clock one hour ahead; the update dialog appearing below is taken as the sign that
        // the startup calls got through.
        shop.server.setClockOffsetSeconds(3600);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShopHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Offset is in seconds: with the server at now plus 3600, this comes out near 3600, and up
        // to 2 seconds of request time is allowed.
        long offset = TimeStampService.getInstance().getTimeStampLong() - System.currentTimeMillis() / 1000;
        assertTrue(String.valueOf(offset), Math.abs(offset - 3600) <= 2);
        assertEquals(shop.server.issuedKey(), AppContext.getInstance().getDecryptedToken());
    }

    @Test
    public void signIsMd5OfTokenAndDecodedPairsInMapOrder() {
        AppContext.getInstance().setEncodedToken("K");
        Map<String, String> params = new TreeMap<>();
        params.put("wzt", "100");
        params.put("a%20b", "x%2By");
        // Trace: the TreeMap puts "a%20b" before "wzt", each pair is decoded to "a b"+"x+y" and
        // "wzt"+"100", and the token "K" wraps both ends.
        assertEquals(Md5Utils.md5("Ka bx+ywzt100K"), HttpUtils.sign(params));
    }

    @Test
    public void queryParsingSkipsEmptyValuesAndImageParts() {
        // "b=" has an empty value, "flag" has no '=', and "logo.pp.png" is an image part, so all
        // three are dropped; "c=x=y" splits at its first '='.
        Map<String, String> params = HttpUtils.parseQuery("http://h/p?a=1&b=&flag&logo.pp.png=2&c=x=y");
        assertEquals("{a=1, c=x=y}", new TreeMap<>(params).toString());
        // A URL without a query gives null, not an empty map.
        assertNull(HttpUtils.parseQuery("http://h/p"));
        assertEquals("http://h/p?a=1&b=2", HttpUtils.appendParam(HttpUtils.appendParam("http://h/p", "a", "1"), "b", "2"));
    }
}
