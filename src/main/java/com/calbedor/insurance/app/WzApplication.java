/*
 * Application entry point that publishes itself as the static Context behind AppContext, makes
 * sure a GUID exists in preferences, and configures the shared ServiceFactory before initializing
 * Fresco.
 */
package com.calbedor.insurance.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.common.network.ServiceFactory;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.interceptor.SignInterceptor;
import com.calbedor.views.photo.util.FrescoHelper;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class WzApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    private void setNetwork() {
        // Every service created later uses this base URL, 30-second connect, read and write
        // timeouts, and SignInterceptor, so this must run before any payer builds PayService.
        ServiceFactory.getInstance()
                .baseUrl(AppUrls.BASE_URL)
                .client(new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS)
                        .addInterceptor(new SignInterceptor())
                        .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: AppContext.getPrefs builds its store from this context.
        context = this;
        // On first launch the GUID becomes the current time in milliseconds as a decimal string;
        // later launches keep the stored value.
        if(TextUtils.isEmpty(AppContext.getInstance().getPrefs().getString(ParamKeys.GUID_PARAM, ""))) {
            AppContext.getInstance().getPrefs().putString(ParamKeys.GUID_PARAM, String.valueOf(System.currentTimeMillis()));
        }
        setNetwork();

        FrescoHelper.initFresco(this);
    }
}
