/*
 * Runs an Alipay payment in two stages: it sends device, GUID, version, order and user details to
 * the server to get signed order data, then hands that data to the Alipay PayTask on an IO thread
 * and parses its result string. Every outcome is reported through the PayManager singleton:
 * onStart when a request begins, onFinish just before the SDK is launched, and onResult with a
 * PayResult for success or failure. Server rejections and network failures are reported with
 * AlipayResultCode.FAILURE and go straight to onResult without onFinish.
 */
package com.calbedor.insurance.business.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calbedor.common.cache.AppUtils;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.common.network.ServiceFactory;
import com.calbedor.common.network.call.ApiCall;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.pay.PrePayResult;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.callback.ResponseHandler;
import com.calbedor.insurance.business.network.service.PayService;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AlipayPayer implements PayStrategy {

    @Override
    public void pay(Activity activity, String ordernum) {
        PayManager.getInstance().onStart();
        Map<String, String> data = new HashMap<>();
        data.put("deviceid", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        data.put("guid", AppContext.getInstance().getGuid());
        data.put("version", AppUtils.getVersionName(AppContext.getInstance().getAppContext()));
        data.put(ParamKeys.ORDER_NUM_PARAM, ordernum);
        data.put("paytype", "alipay");
        data.put("userid", AppContext.getInstance().getUserId());

        ServiceFactory.getInstance().create(PayService.class)
                .getAlipayPayInfo(data)
                .enqueue(new ResponseHandler<WzResult<PrePayResult>>() {
                    @Override
                    public void onSuccess(ApiCall<WzResult<PrePayResult>> call, Response<WzResult<PrePayResult>> response) {
                        // Both levels must pass: the wrapper returncode must be 0 and the nested
                        // PrePayResult returncode must be 200. For example, wrapper 0 with nested
                        // 500 reports FAILURE with the nested returnmessage.
                        if (response.body().getReturncode() != 0) {
                            notifyListener(AlipayResultCode.FAILURE, response.body().getMessage());
                        } else {
                            PrePayResult prePayResult = response.body().getResult();
                            if (prePayResult.getReturncode() == 200) {
                                // rsaplaintext becomes the order string and encodedorder the
                                // signature passed to runAlipaySdk.
                                runAlipaySdk(activity, prePayResult.getRsaplaintext(), prePayResult.getEncodedorder());
                            } else {
                                notifyListener(AlipayResultCode.FAILURE, prePayResult.getReturnmessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(ApiCall<WzResult<PrePayResult>> call, Response<?> response) {
                        // A network failure is reported as FAILURE (4000) with the memo
                        // network_error, not as NETWORK_ERROR.
                        notifyListener(AlipayResultCode.FAILURE, "network_error");
                    }
                });
    }

    /**
     * Same flow as pay, but sends the device, GUID and version under wzd, wzg and wzv and takes
     * the user id from the caller rather than from preferences.
     */
    public void payWithUserId(Activity activity, String userId, String ordernum) {
        PayManager.getInstance().onStart();
        Map<String, String> data = new HashMap<>();
        data.put("wzd", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        data.put("wzg", AppContext.getInstance().getGuid());
        data.put("wzv", AppUtils.getVersionName(AppContext.getInstance().getAppContext()));
        data.put(ParamKeys.ORDER_NUM_PARAM, ordernum);
        data.put("paytype", "alipay");
        data.put("userid", userId);

        ServiceFactory.getInstance().create(PayService.class)
                .getAlipayPayInfo(data)
                .enqueue(new ResponseHandler<WzResult<PrePayResult>>() {
                    @Override
                    public void onSuccess(ApiCall<WzResult<PrePayResult>> call, Response<WzResult<PrePayResult>> response) {
                        if (response.body().getReturncode() != 0) {
                            notifyListener(AlipayResultCode.FAILURE, response.body().getMessage());
                        } else {
                            PrePayResult prePayResult = response.body().getResult();
                            if (prePayResult.getReturncode() == 200) {
                                runAlipaySdk(activity, prePayResult.getRsaplaintext(), prePayResult.getEncodedorder());
                            } else {
                                notifyListener(AlipayResultCode.FAILURE, prePayResult.getReturnmessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(ApiCall<WzResult<PrePayResult>> call, Response<?> response) {
                        notifyListener(AlipayResultCode.FAILURE, "network_error");
                    }
                });
    }

    /**
     * Signals onFinish first, then builds the pay string, runs the blocking PayTask.pay on
     * Schedulers.io so the UI thread stays free, and delivers the parsed PayResult to PayManager
     * on the main thread.
     */
    final void runAlipaySdk(final Activity activity, final String orderInfo, final String sign) {
        PayManager.getInstance().onFinish();
        Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override
            public void call(Subscriber<? super PayResult> subscriber) {
                // Example: orderInfo a=1 and sign S give a=1&sign="S"&sign_type="RSA".
                String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                subscriber.onNext(parseAlipayResult(result));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        PayManager.getInstance().onResult(payResult);
                    }
                });
    }

    /**
     * Splits the SDK result on semicolons and matches items from their first character. Example:
     * resultStatus={9000};memo={ok} yields resultStatus 9000 and memo ok, so PayResult(9000,
     * "ok"). A missing memo stays empty, and a missing status becomes FAILURE through
     * parseStatusCode.
     */
    final PayResult parseAlipayResult(String result) {
        String resultStatus = "";
        String memo = "";
        String[] params = result.split(";");

        for (String item : params) {
            if (item.startsWith("resultStatus")) {
                resultStatus = extractField(item, "resultStatus");
            }
            if (item.startsWith("result")) {
                extractField(item, "result");
            }
            if (item.startsWith("memo")) {
                memo = extractField(item, "memo");
            }

        }
        int intStatus = parseStatusCode(resultStatus);
        return new PayResult(intStatus, memo);
    }

    /**
     * Returns the text between the first key={ and the last closing brace in the item, so the item
     * must contain both. For resultStatus={9000} the prefix is 14 characters long and the last
     * brace is at index 18, giving 9000.
     */
    private String extractField(String item, String key) {
        String prefix = key + "={";
        int index = item.indexOf(prefix);
        return item.substring(prefix.length() + index, item.lastIndexOf("}"));
    }

    /**
     * Wraps the code and memo and sends them through PayManager to the listener registered most
     * recently.
     */
    private void notifyListener(int statusCode, String memo) {
        PayManager.getInstance().onResult(new PayResult(statusCode, memo));
    }
    /**
     * An empty or non-numeric status falls back to FAILURE: "" or "abc" give 4000, while "6001"
     * gives 6001.
     */
    private int parseStatusCode(String statusStr) {
        int status = AlipayResultCode.FAILURE;
        if(!TextUtils.isEmpty(statusStr)){
            try{
                status = Integer.parseInt(statusStr);
            }catch (NumberFormatException e){
                //ignore
            }
        }
        return status;
    }

}
