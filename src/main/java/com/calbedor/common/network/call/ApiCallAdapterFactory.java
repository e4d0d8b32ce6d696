/*
 * Retrofit call adapter that lets service methods declare ApiCall<T>. get claims only that return
 * type, and adapt wraps each Retrofit Call in a RetrofitApiCall. Its enqueue runs the call through
 * Retrofit, posts every outcome to the main looper and then invokes exactly one ApiCallback
 * method. That is onResponse for 2xx and onServerError for other HTTP codes. On failure it is
 * onCanceled, onTimeout, onIoError or onUnknownError, checked in that order.
 */
package com.calbedor.common.network.call;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return ApiCall: each outcome of the Retrofit call goes to its own callback
 * method, on the main thread.
 */
public class ApiCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory, such as the RxJava one,
        // for other return types.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        // The cast needs ApiCall to be declared with a type argument. For ApiCall<User>,
        // responseType is User, which the Gson converter then decodes.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<?> adapt(Call<Object> call) {
                return new RetrofitApiCall<>(call);
            }
        };
    }

    static class RetrofitApiCall<T> implements ApiCall<T> {
        private final Call<T> call;
        /**
         * Bound to the main looper whatever thread adapt runs on, so callbacks run on the main
         * thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        RetrofitApiCall(Call<T> call) {
            this.call = call;
        }

        @Override
        public void enqueue(final ApiCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> c, final Response<T> response) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isSuccessful means a code from 200 to 299; a 404 or 500 goes to
                            // onServerError with its response.
                            if (response.isSuccessful()) {
                                callback.onResponse(RetrofitApiCall.this, response);
                            } else {
                                callback.onServerError(RetrofitApiCall.this, response);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final Call<T> c, final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked first because a cancelled call also fails
                            // with an IOException. SocketTimeoutException is itself an
                            // IOException, so it must be tested before the general IOException
                            // branch.
                            if (c.isCanceled()) {
                                callback.onCanceled(RetrofitApiCall.this, null);
                            } else if (t instanceof SocketTimeoutException) {
                                callback.onTimeout(RetrofitApiCall.this, null);
                            } else if (t instanceof IOException) {
                                callback.onIoError(RetrofitApiCall.this, (IOException) t);
                            } else {
                                callback.onUnknownError(RetrofitApiCall.this, t);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public ApiCall<T> clone() {
            // Wraps a clone of the Retrofit call, giving a fresh, unexecuted request, since one
            // Retrofit call can be enqueued only once.
            return new RetrofitApiCall<>(call.clone());
        }
    }
}
