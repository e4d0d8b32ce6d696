package com.calbedor.insurance;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.insurance.business.network.service.UploadHelper;
import com.calbedor.insurance.business.pay.PayListener;
import com.calbedor.insurance.business.pay.PayManager;
import com.calbedor.insurance.business.pay.PayResult;
import com.calbedor.insurance.business.pay.WxResultCode;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadAndWeChatTest {
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();
    /**
     * Shared by the listeners of one test; JUnit makes a new test object, and so a new list, for
     * each test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void uploadFileSendsMultipartAndReportsInOrderOnMainThread() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4, 5});
        // Puts a signing key into the app before the upload, as MainActivity's startup is never
        // run here.
        ShopHost.fetchKey();
        UploadHelper.uploadFile(photo.getPath(), "2", listener());
        ShopHost.waitFor(() -> events.contains("finish"));
        // Exactly start, success and finish, so no failure was reported.
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        JSONObject answer = new JSONObject(events.get(1).substring("success:".length()));
        // The server answers with the byte count of the five bytes written above and the usetype
        // that was sent.
        assertEquals(5, answer.getJSONObject("result").getInt("size"));
        assertEquals("2", answer.getJSONObject("result").getString("usetype"));
    }

    @Test
    public void uploadOfNoFileFailsAtOnce() throws Exception {
        // A null usetype is passed on purpose; the path check fails first.
        UploadHelper.uploadFile("/no/such/file", null, listener());
        ShopHost.waitFor(() -> !events.isEmpty());
        // Extra looper time so any late callback would show up before the list is checked.
        ShopHost.tick(200);
        // The missing file gives only a failure, with no start and no finish.
        assertEquals("[failed:must be a file]", events.toString());
    }

    @Test
    public void weChatPayParsesPayInfoAndNetworkFailureReportsBusy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayResult> results = new ArrayList<>();
        PayListener payListener = new PayListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onResult(PayResult result) {
                results.add(result);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        PayManager.getInstance().payWeChat(activity, "A1001", payListener);
        // Waits until the server has seen the pay-info request, then gives answers on other
        // threads time to arrive.
        ShopHost.waitFor(() -> "/ashx/order/getpayinfowj.ashx".equals(shop.server.lastPath()));
        ShopHost.tick(1000);
        Thread.sleep(300);
        ShopHost.tick(100);
        // Only start is recorded: no finish and no result follow the server's answer.
        assertEquals("[start]", events.toString());
        assertTrue(results.isEmpty());

        // With the server stopped, the second request fails to connect.
        shop.server.stop();
        PayManager.getInstance().payWeChat(activity, "A1001", payListener);
        ShopHost.waitFor(() -> !results.isEmpty());
        assertEquals(WxResultCode.NETWORK_ERROR, results.get(0).getStatusCode());
        assertEquals(activity.getString(R.string.net_busy), results.get(0).getMemo());
    }

    /**
     * Each callback is routed through add, so each is recorded with a thread check.
     */
    private UploadHelper.UploadListener listener() {
        return new UploadHelper.UploadListener() {
            @Override
            public void onStart() {
                add("start");
            }

            @Override
            public void onSuccess(String image) {
                add("success:" + image);
            }

            @Override
            public void onFailed(String error) {
                add("failed:" + error);
            }

            @Override
            public void onFinish() {
                add("finish");
            }
        };
    }

    private void add(String event) {
        // Each listener callback must arrive on the main looper.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }
}
