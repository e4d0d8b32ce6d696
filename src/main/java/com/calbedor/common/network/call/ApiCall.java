package com.calbedor.common.network.call;

/**
 * A request that hands its outcome to the ApiCallback method named for it, on the main thread.
 */
public interface ApiCall<T> {
    /**
     * The underlying Retrofit call can run only once; clone it to send the request again.
     */
    void enqueue(ApiCallback<T> callback);

    /**
     * Returns a new, unsent copy of the same request.
     */
    ApiCall<T> clone();
}
