/*
 * Status codes carried by PayResult for WeChat payments; SUCCESS matches PayResult's default code
 * of 0.
 */
package com.calbedor.insurance.business.pay;

public interface WxResultCode {
    int SUCCESS = 0;
    int FAILURE = -1;
    int CANCELLED = -2;
    int NETWORK_ERROR = -3;

}
