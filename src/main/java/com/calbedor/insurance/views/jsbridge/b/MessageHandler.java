/*
 * Handler contract taking string data plus a callback for any reply.
 */
package com.calbedor.insurance.views.jsbridge.b;

import com.calbedor.insurance.views.jsbridge.a.ResponseCallback;

public interface MessageHandler {
    public void handle(String data, ResponseCallback callback);
}
