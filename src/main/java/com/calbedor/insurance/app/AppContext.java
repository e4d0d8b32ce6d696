/*
 * Eagerly created singleton that gives other code the application Context stored by WzApplication,
 * its resources and inflater, a main-thread Handler, and a lazily built preference store named
 * insurance with values read from it. Every accessor except getMainHandler goes through
 * getAppContext, so they depend on WzApplication.onCreate having already run.
 */
package com.calbedor.insurance.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;

import com.calbedor.common.cache.AppUtils;
import com.calbedor.common.cache.CryptoUtil;
import com.calbedor.cache.PreferenceHelper;
import com.calbedor.insurance.business.keys.ParamKeys;

public class AppContext {
    private static AppContext instance = new AppContext();
    private PreferenceHelper prefs;
    private String encodedToken = "BrOM/V+vPLD2M50DeQZ0pQ==";
    private String tokenSuffix = "Q0U3ODF";
    private String tokenKeyPart = "8CA0A5DD";

    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread
     * whichever thread first touches AppContext.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public Handler getMainHandler() {
        return mainHandler;
    }

    private AppContext() {
    }
    public static AppContext getInstance() {
        return instance;
    }
    public Context getAppContext() {
        return WzApplication.getContext();
    }

    public Resources getResources() {
        return getAppContext().getResources();
    }

    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    public int getColor(int colorId) {
        return getResources().getColor(colorId);
    }
    public void setEncodedToken(String encodedToken) {
        this.encodedToken = encodedToken;
    }

    /**
     * Decrypts encodedToken with CryptoUtil using a key Base64-decoded from a literal, then
     * appends the Base64 decoding of tokenSuffix joined to a fixed tail. If decryption or decoding
     * throws, the still-encoded value is returned instead of an exception.
     */
    public String getDecryptedToken() {
        String token;
        try {
            token = CryptoUtil.decrypt(encodedToken, new String(Base64.decode("OENBMEE1REQ=", Base64.CRLF))) + new String(Base64.decode(tokenSuffix+"DMDk=", Base64.CRLF));
        } catch (Exception e) {
            token = encodedToken;
        }
        return token;
    }
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getAppContext());
    }
    public PreferenceHelper getPrefs() {
        // Built on first use and reused afterwards; it needs the context set in
        // WzApplication.onCreate.
        if(prefs == null) {
            prefs = new PreferenceHelper(getAppContext(), "insurance");
        }
        return prefs;
    }

    public String getGuid() {
        // An empty string means no GUID is stored yet; WzApplication.onCreate fills it on first
        // launch.
        return getPrefs().getString(ParamKeys.GUID_PARAM, "");
    }
    public String getUserId() {
        // Reads as "0" when no user id has been stored.
        return getPrefs().getString(ParamKeys.USER_ID_PARAM, "0");
    }
    /**
     * Returns four tab-separated fields: device model, OS release, the fixed tag demoapp and the
     * app version name.
     */
    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL);
        sb.append("\t");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\t");
        sb.append("demoapp");
        sb.append("\t");
        sb.append(AppUtils.getVersionName(getAppContext()));
        return sb.toString();
    }
}
