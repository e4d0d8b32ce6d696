/*
 * Adapts ApiCallback so that every transport failure and every nonzero server code ends in
 * onFailed, while a returncode of 0 goes to the abstract onSuccess. For -71, onResponse refreshes
 * a time stamp difference; for -70, it fetches a new secret key. Both paths then enqueue a clone
 * of the call with this same handler, so the retried response comes back through onResponse. The
 * static retryCount limits only the -70 path and is shared by every handler.
 */
package com.calbedor.insurance.business.network.callback;

import com.calbedor.common.network.ServiceFactory;
import com.calbedor.common.network.call.ApiCall;
import com.calbedor.common.network.call.ApiCallback;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.cache.Logger;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.config.KeyResult;
import com.calbedor.insurance.business.network.service.ConfigService;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.calbedor.insurance.util.ToastUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class ResponseHandler<T extends WzResult> implements ApiCallback<T> {
     /**
      * Starts at 5. Because it is static, a -70 on one request uses up attempts for every other
      * request until some response returns code 0.
      */
     private static int retryCount = 5;

     @Override
     public void onIoError(final ApiCall<T> call, IOException e) {
          e.printStackTrace();
          // IO failures become a synthetic 404 error response with a text body, so subclasses see
          // every failure in the same shape through onFailed.
          onFailed(call, Response.error(404, ResponseBody.create(MediaType.parse("text"), "url wrong")));
     }

     @Override
     public void onUnknownError(final ApiCall<T> call, Throwable e) {
          e.printStackTrace();
          Logger.logDebug("unKnow error" + e.getMessage());
          // Unknown errors use status 1024 instead, so onFailed can tell them from the 404 IO case
          // by response.code().
          onFailed(call, Response.error(1024, ResponseBody.create(MediaType.parse("text"), "network_error")));
     }

     public abstract void onSuccess(ApiCall<T> call, Response<T> response);

     /**
      * Does nothing by default, so a subclass that does not override it drops every failure
      * silently.
      */
     public void onFailed(ApiCall<T> call, Response<?> response) {

     }

     @Override
     public void onServerError(ApiCall<T> call, Response<?> errorResponse) {
          onFailed(call, errorResponse);
     }

     @Override
     public void onTimeout(ApiCall<T> call, Response<?> errorResponse) {
          onFailed(call, errorResponse);
     }

     @Override
     public void onCanceled(ApiCall<T> call, Response<?> errorResponse) {
          onFailed(call, errorResponse);
     }

     @Override
     public void onResponse(final ApiCall<T> call, final Response<T> response) {
          // A null body fails the instanceof test, so an empty response also lands in onFailed.
          if( response.body() instanceof WzResult ) {
               int code = response.body().getReturncode();

               switch( code ) {
                    case 0:
                         retryCount = 5;
                         onSuccess(call, response);
                         break;
                    case -71: // 时间戳失败，需要重新获取时间戳
                         // Fetches a time stamp string. On success the difference is saved before
                         // the clone is enqueued, so the retry sees it; on error the original -71
                         // response is reported.
                         TimeStampService.getInstance().getTimeStampObservable().subscribe( new Action1() {
                              @Override
                              public void call( Object o ) {
                                   String timestamp = ( String ) o;
                                   TimeStampService.getInstance().saveTimeStampDiff( timestamp );
                                   call.clone().enqueue( ResponseHandler.this );
                              }
                         } , new Action1() {
                              @Override
                              public void call( Object o ) {
                                   onFailed(call, response);
                              }
                         });

                         break;
                    case -70: // sign失败
                         // The check comes before the decrement, so starting from 5 the branch
                         // runs at 5, 4, 3, 2, 1 and 0. That allows six re-sign attempts, and the
                         // seventh -70 without an intervening code 0 goes to onFailed.
                         if (retryCount >= 0) {
                              retryCount--;
                              // 重新获取加密 token 后重发请求

                              String imei = DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext());
                              String userId = AppContext.getInstance().getUserId();
                              // The sign request runs on the io scheduler. Its result arrives on
                              // the Android main thread, where the token is stored and the clone
                              // enqueued.
                              ServiceFactory.getInstance().create(ConfigService.class)
                                      .getSign(imei, userId).subscribeOn( Schedulers.io())
                                      .observeOn(AndroidSchedulers.mainThread()).subscribe( new Subscriber() {
                                   @Override
                                   public void onCompleted() {

                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                        onFailed(call, response);
                                   }

                                   @Override
                                   public void onNext( Object r) {
                                        WzResult<KeyResult> result = (WzResult<KeyResult>)r;
                                        // The new key replaces the encoded token before the clone
                                        // is enqueued, so the retried request runs after the
                                        // update.
                                        AppContext.getInstance().setEncodedToken(result.getResult().getSecretkey());
                                        call.clone().enqueue(ResponseHandler.this);
                                   }
                              });
                         } else {
                              onFailed(call, response);
                         }
                         break;
                    default:
                         // Codes below -80, for example -81, show the response message as a toast
                         // before failing. -80 and every other code fail without a toast.
                         if( code < -80 ) { // 出错会弹窗
                              ToastUtil.showToast(response.body().getMessage());
                              onFailed(call, response);
                              break;
                         }

                         onFailed( call, response );
                         break;
               }
          } else {
               onFailed(call, response);
          }


     }
}
