package com.calbedor.common.network.call;

import java.io.IOException;

import retrofit2.Response;

/**
 * RetrofitApiCall calls exactly one of these methods for each enqueue, on the main thread.
 */
public interface ApiCallback<T> {
    /** A 2xx answer. */
    void onResponse(ApiCall<T> call, Response<T> response);

    /** Any other HTTP answer. */
    void onServerError(ApiCall<T> call, Response<?> errorResponse);

    /** No answer in time; errorResponse is null. */
    void onTimeout(ApiCall<T> call, Response<?> errorResponse);

    /** The call was cancelled; errorResponse is null. */
    void onCanceled(ApiCall<T> call, Response<?> errorResponse);

    /**
     * A network failure that is neither a timeout nor a cancellation.
     */
    void onIoError(ApiCall<T> call, IOException e);

    void onUnknownError(ApiCall<T> call, Throwable e);
}
