package com.calbedor.insurance.business.bean.pay;

/**
 * WeChat pay order info parsed from the pay info's encoded order; no WeChat request is sent.
 */
public class WxResult {
}
