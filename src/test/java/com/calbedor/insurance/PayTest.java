/*
 * Follows a payment from the web page to PayActivity and back. The Server rule runs the shop
 * server for each test, and PayTask's static paid flag decides whether a payment succeeds, which
 * is why tearDown resets it. The outcome travels as a JSON code in the result extra: 9000 once
 * paid, 6001 when unpaid or cancelled, and 4000 for an unknown order or a failed request.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.insurance.module.order.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();

    @After
    public void tearDown() {
        // The flag is static, so it is cleared before the next test runs.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void spursOpensPayAndPaidResultReachesPage() throws Exception {
        MainActivity main = ShopHost.mainScreen();
        // The spurs message's data is itself a JSON string escaped inside the outer message; main
        // answers it by starting an activity rather than replying.
        ShopHost.pagePosts(main, "{\"handlerName\":\"spurs\",\"callbackId\":\"c1\","
                + "\"data\":\"{\\\"ordernum\\\":\\\"A1001\\\",\\\"amount\\\":\\\"99.00\\\",\\\"userid\\\":\\\"42\\\"}\"}");
        Intent request = shadowOf(main).getNextStartedActivity();
        // PayActivity is built from a copy of the intent main started, as the framework would do.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(request)).setup().get();
        assertEquals("Amount: 99.00元", ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        assertEquals("Order: A1001", ((TextView) pay.findViewById(R.id.orderid)).getText().toString());

        // With the flag set, clicking pay finishes the screen with code 9000.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.payButton).performClick();
        ShopHost.waitFor(pay::isFinishing);
        JSONObject result = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals(9000, result.getInt("code"));

        // The result is handed to main by hand; ticking 50 ms lets main forward it to the page as
        // payFinish carrying the same code.
        shadowOf(main).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        ShopHost.tick(50);
        JSONObject sent = ShopHost.pageGot(main);
        assertEquals("payFinish", sent.getString("handlerName"));
        assertEquals(9000, new JSONObject(sent.getString("data")).getInt("code"));
    }

    @Test
    public void unpaidByDefaultAndBackCancels() throws Exception {
        assertEquals(6001, payAndWait("A1002").getInt("code"));
        // Opened by deep link, the screen returns 6001 on back, with the pay_cancel text as
        // message.
        PayActivity pay = open("wzmjsdk://pay?ordernum=A1002&amount=15.50&my_user_id=42");
        pay.onBackPressed();
        JSONObject result = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals(6001, result.getInt("code"));
        assertEquals(pay.getString(R.string.pay_cancel), result.getString("message"));
    }

    @Test
    public void unknownOrderFailsWithToastAndEmptyOrderCloses() throws Exception {
        JSONObject result = payAndWait("NOPE");
        assertEquals(4000, result.getInt("code"));
        assertEquals("order NOPE not found", ShadowToast.getTextOfLatestToast());
        // An empty order number makes the screen finish at once during setup.
        assertTrue(open("wzmjsdk://pay?ordernum=&amount=5").isFinishing());
    }

    @Test
    public void networkFailureEndsInFailure() throws Exception {
        // With the server down the payment request fails and yields 4000.
        shop.server.stop();
        assertEquals(4000, payAndWait("A1001").getInt("code"));
    }

    /**
     * Opens by deep link, pays and waits for the screen to finish; the result code is RESULT_OK
     * even for the failing orders, so callers read the code field of the result extra.
     */
    private JSONObject payAndWait(String order) throws Exception {
        PayActivity pay = open("wzmjsdk://pay?ordernum=" + order + "&amount=1&my_user_id=42");
        pay.findViewById(R.id.payButton).performClick();
        ShopHost.waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        return new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result"));
    }

    private PayActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }
}
