/*
 * Requests WeChat prepay data for an order from the server and reports progress through
 * PayManager. It sends the device id, GUID, version, order number and stored user id. It requires
 * a wrapper returncode of 0 and a nested returncode of 200 before decoding the encodedorder JSON
 * into a WxResult and passing it to handleWxResult. Rejections are reported with
 * WxResultCode.FAILURE and the server's message, and network failures with NETWORK_ERROR and the
 * net_busy string.
 */
package com.calbedor.insurance.business.pay;

import android.app.Activity;

import com.calbedor.common.cache.AppUtils;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.common.network.ServiceFactory;
import com.calbedor.common.network.call.ApiCall;
import com.calbedor.insurance.R;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.pay.PrePayResult;
import com.calbedor.insurance.business.bean.pay.WxResult;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.callback.ResponseHandler;
import com.calbedor.insurance.business.network.service.PayService;
import com.google.gson.Gson;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class WxPayer implements PayStrategy {
    @Override
    public void pay(final Activity activity, String ordernum) {
        PayManager.getInstance().onStart();
        Map<String, String> data = new HashMap<>();
        data.put("deviceid", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        data.put("guid", AppContext.getInstance().getGuid());
        data.put("version", AppUtils.getVersionName(AppContext.getInstance().getAppContext()));
        data.put(ParamKeys.ORDER_NUM_PARAM, ordernum);
        // Unlike the Alipay requests, no paytype field is added; calling getWxPayInfo is the only
        // difference.
        data.put("userid", AppContext.getInstance().getUserId());

        ServiceFactory.getInstance().create(PayService.class)
                .getWxPayInfo(data)
                .enqueue(new ResponseHandler<WzResult<PrePayResult>>() {
                    @Override
                    public void onSuccess(ApiCall<WzResult<PrePayResult>> call, Response<WzResult<PrePayResult>> response) {
                        // A nonzero wrapper code such as 1 reports FAILURE (-1) with the wrapper
                        // message; the nested code is checked only after this passes.
                        if (response.body().getReturncode() != 0) {
                            notifyListener(WxResultCode.FAILURE, response.body().getMessage());
                        } else {
                            PrePayResult prePayResult = response.body().getResult();
                            if (prePayResult.getReturncode() == 200) {
                                // Here encodedorder holds JSON, whereas the Alipay flow uses it as
                                // a signature string; a malformed value makes Gson throw inside
                                // this callback.
                                WxResult wx = new Gson().fromJson(prePayResult.getEncodedorder(), WxResult.class);
                                handleWxResult(activity, wx);
                            } else {
                                notifyListener(WxResultCode.FAILURE, prePayResult.getReturnmessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(ApiCall<WzResult<PrePayResult>> call, Response<?> response) {
                        // Resolved through AppContext, so it relies on the application context set
                        // in WzApplication.onCreate.
                        String errorMsg = AppContext.getInstance().getResources().getString(R.string.net_busy);
                        notifyListener(WxResultCode.NETWORK_ERROR, errorMsg);
                    }
                });
    }

    private void handleWxResult(Activity activity, WxResult wxResult) {
        // no WeChat pay request is sent here
    }

    /**
     * Sends the code and memo through PayManager to the listener registered by payWeChat.
     */
    private void notifyListener(int resultCode, String memo) {
        PayManager.getInstance().onResult(new PayResult(resultCode, memo));
    }
}
