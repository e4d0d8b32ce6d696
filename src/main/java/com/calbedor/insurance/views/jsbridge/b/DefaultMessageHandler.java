/*
 * MessageHandler that ignores its input data and, when a callback is passed, replies with a fixed
 * string; a null callback is skipped.
 */
package com.calbedor.insurance.views.jsbridge.b;

import com.calbedor.insurance.views.jsbridge.a.ResponseCallback;

public class DefaultMessageHandler implements MessageHandler {
    String handlerName = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback response) {
        if (response != null) {
            response.onResponse("DefaultHandler response data");
        }
    }
}
