/*
 * Process-wide source of Retrofit services. Callers set a base URL and an OkHttp client, then
 * create services. All services share one Retrofit, built lazily with Gson conversion, the RxJava
 * adapter and the ApiCall adapter.
 */
package com.calbedor.common.network;

import com.calbedor.common.network.call.ApiCallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services on one base URL and one OkHttp client.
 */
public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private String baseUrl;
    private OkHttpClient client;
    private Retrofit retrofit;

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public ServiceFactory baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Dropping the cached Retrofit makes the next create rebuild it with the new value.
        // Services created earlier keep the old instance.
        retrofit = null;
        return this;
    }

    public ServiceFactory client(OkHttpClient client) {
        this.client = client;
        retrofit = null;
        return this;
    }

    /**
     * Both baseUrl and client must be set before the first create, because the Retrofit builder
     * rejects a null base URL or client.
     */
    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .build();
        }
        return retrofit.create(service);
    }
}
