/*
 * Callback with one method that receives a response string.
 */
package com.calbedor.insurance.views.jsbridge.a;

public interface ResponseCallback {

    public void onResponse(String data);
}
