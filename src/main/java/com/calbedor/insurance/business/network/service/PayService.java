/*
 * Retrofit GET endpoints for two payment flows, each sending the caller's map as query parameters
 * and decoding into the same WzResult of PrePayResult.
 */
package com.calbedor.insurance.business.network.service;

import com.calbedor.common.network.call.ApiCall;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.pay.PrePayResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayService {
	@GET("app/payinfo")
    ApiCall<WzResult<PrePayResult>> getAlipayPayInfo(@QueryMap Map<String, String> param);

    @GET("ashx/order/getpayinfowj.ashx")
    ApiCall<WzResult<PrePayResult>> getWxPayInfo(@QueryMap Map<String, String> param);
}
