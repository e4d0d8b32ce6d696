package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: no payment service is reached. It answers in the SDK's
 * "key={value};" form, always unpaid (cancelled, 6001) unless a test calls setPaidForTest(true).
 */
public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following pay calls answer paid (9000). */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * showLoading and the activity are ignored here; the SDK uses them to show its loading view.
     */
    public String pay(String payInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={payment cancelled};result={}";
    }
}
