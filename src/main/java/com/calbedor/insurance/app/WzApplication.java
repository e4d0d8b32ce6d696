package com.calbedor.insurance.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import b.ap;

import com.calbedor.common.network.ServiceFactory;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.interceptor.SignInterceptor;
import com.calbedor.views.photo.util.FrescoHelper;

import java.util.concurrent.TimeUnit;

public class WzApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    private void setNetwork() {
        ServiceFactory.getInstance()
                .baseUrl(AppUrls.BASE_URL)
                .client(new ap().a(30L, TimeUnit.SECONDS).b(30L, TimeUnit.SECONDS).c(30L, TimeUnit.SECONDS)
                        .a(new SignInterceptor())
                        .c());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        if(TextUtils.isEmpty(AppContext.getInstance().getPrefs().getString(ParamKeys.GUID_PARAM, ""))) {
            AppContext.getInstance().getPrefs().putString2(ParamKeys.GUID_PARAM, String.valueOf(System.currentTimeMillis()));
        }
        setNetwork();

        FrescoHelper.initFresco(this);
    }
}
