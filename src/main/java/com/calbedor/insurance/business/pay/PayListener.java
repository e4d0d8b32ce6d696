package com.calbedor.insurance.business.pay;

public interface PayListener {
    /**
     * pay just begin
     */
    void onStart();
    /**
     * pay result, no matter success or fail.
     * @param result
     */
    void onResult(PayResult result);
    /**
     * AlipayPayer calls this once the prepay data arrives. WxPayer never calls it.
     */
    void onFinish();
}
