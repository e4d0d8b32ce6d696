/*
 * Singleton that starts a payment with the chosen payer and forwards the payer's onStart, onResult
 * and onFinish calls to one registered PayListener. Payers reach it through getInstance, so the
 * receiver set by the latest payWeChat or payAlipay call gets every later callback, including
 * those from an earlier payment that is still running.
 */
package com.calbedor.insurance.business.pay;

import android.app.Activity;

public class PayManager implements PayListener {
    private static PayManager INSTANCE = new PayManager();
    public static PayManager getInstance() {
        return INSTANCE;
    }

    private PayListener listener;

    private PayManager() {
        super();
    }

    public void payWeChat(Activity activity, String ordernum, PayListener receiver) {
        listener = receiver;
        PayStrategy wxPay = new WxPayer();
        wxPay.pay(activity, ordernum);
    }

    /**
     * userid goes straight to payWithUserId, whereas WxPayer reads the stored user id.
     */
    public void payAlipay(Activity activity, String userid, String ordernum, PayListener receiver) {
        listener = receiver;
        new AlipayPayer().payWithUserId(activity, userid, ordernum);
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onResult(PayResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
