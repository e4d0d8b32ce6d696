/*
 * Mutable holder for a payment outcome: a status code from AlipayResultCode or WxResultCode, and a
 * message. The no-argument constructor leaves the code at 0 and the memo null.
 */
package com.calbedor.insurance.business.pay;

public class PayResult {
    private int statusCode;
    private String memo;

    public PayResult() {
        super();
    }

    public PayResult(int statusCode, String memo) {
        this.statusCode = statusCode;
        this.memo = memo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }
}
