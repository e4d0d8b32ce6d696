/*
 * Status codes carried by PayResult for Alipay payments; FAILURE is also the local fallback.
 */
package com.calbedor.insurance.business.pay;

public interface AlipayResultCode {
    int SUCCESS = 9000;
    int PROCESSING = 8000;//正在处理中
    int FAILURE = 4000;//订单支付失败
    int CANCELLED = 6001;//用户取消支付
    int NETWORK_ERROR = 6002;//网络连接出错
}
