/*
 * Contract for sending string messages and registering named response callbacks.
 */
package com.calbedor.insurance.views.jsbridge.a;

public interface JsBridge {
    void send(String msg);

    void register(String handlerName, ResponseCallback handler);
}
