/*
 * Backs a page shown in a WebView. It sets up the WebView, builds signed parameters and URLs from
 * stored user, device and channel data, and makes network calls for the page's scripts. Each
 * signed set is built in a TreeMap before HttpUtils.sign runs, so the signature covers every other
 * field in key order. proxyRequest and uploadImage send their requests on the IO scheduler and
 * handle results on the main thread. There they report back to the page through the view's callJs
 * with a finish event name.
 */
package com.calbedor.insurance.module.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.base.util.ChannelUtils;
import com.calbedor.common.cache.AppUtils;
import com.calbedor.common.network.ServiceFactory;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.cache.NetworkMonitor;
import com.calbedor.cache.PreferenceHelper;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.app.AppUrls;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.http.HttpUtils;
import com.calbedor.insurance.business.network.service.ProxyService;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.calbedor.insurance.business.network.service.UploadService;
import com.calbedor.insurance.util.ToastUtil;
import com.calbedor.views.base.mvp.BasePresenter;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebPresenter extends BasePresenter<WebFragmentView> {

    public WebPresenter() {
    }

    /**
     * Returns a JSON object string with user id, token, timestamp and _sign. A missing id or token
     * becomes an empty string here, whereas buildSignedUrl defaults the id to "0".
     */
    public String getUserParams() {

        TreeMap<String, String> params = new TreeMap<>();

        params.put("userid",
                AppContext.getInstance().getPrefs().getString(ParamKeys.USER_ID_PARAM, ""));
        params.put("usertoken",
                AppContext.getInstance().getPrefs().getString(ParamKeys.USER_TOKEN_PARAM, ""));
        params.put("_timestamp", TimeStampService.getInstance().getTimeStampString());

        // The signature is computed before _sign is inserted, so it covers only the other three
        // entries.
        params.put("_sign", HttpUtils.sign(params));
        return (new JSONObject(params)).toString();
    }


    public String buildSignedUrl(String url) {
        String fragment;
        int hash_i = url.indexOf("#");
        int query_i = url.indexOf("?");
        if (hash_i != -1 && query_i > hash_i) {
            // a '?' after the '#' belongs to the fragment, as in hash-routed pages
            query_i = -1;
        }
        // The fragment keeps its leading '#'.
        fragment = hash_i != -1 ? url.substring(hash_i, url.length()) : "";

        // Sorted by name so signing sees a stable order. A query parameter that shares a name with
        // a wz* key is overwritten below. A name repeated in the query keeps only its last value.
        Map params = new TreeMap();
        parseQueryParams(url, hash_i, query_i, params);

        String baseUrl = url;
        // The base ends at '?' if there is a query, else at '#', else it is the whole URL.
        int query_pos = hash_i != -1 ? hash_i : baseUrl.length();
        if (query_i != -1) {
            query_pos = query_i;
        }
        baseUrl = baseUrl.substring(0, query_pos);

        PreferenceHelper localCache = AppContext.getInstance().getPrefs();

        params.put("wza", "cx");
        // User id and guid default to "0" when not stored, while the token defaults to an empty
        // string.
        params.put("wzu", localCache.getString(ParamKeys.USER_ID_PARAM, "0"));
        params.put("wzd", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        params.put("wzg", localCache.getString(ParamKeys.GUID_PARAM, "0"));
        params.put("wzp", AppUrls.PURCHASE_CHANNEL_CODE);
        params.put("wzq", ChannelUtils.getChannel(AppContext.getInstance().getAppContext()));
        params.put("wzv", AppUtils.getVersionName(AppContext.getInstance().getAppContext()));
        params.put("wzt", TimeStampService.getInstance().getTimeStampString());
        params.put("wzutk",
                localCache.getString(ParamKeys.USER_TOKEN_PARAM, ""));

        // Added last, so the signature covers the page's own query parameters plus all wz* fields
        // but not itself.
        params.put("wzs", HttpUtils.sign(params));

        // The fragment is appended after the rebuilt query so it stays the last part of the URL.
        return HttpUtils.appendParams(baseUrl, params) + fragment;
    }

    /**
     * Parses the text between '?' and '#' (or the end) into name/value pairs split on '&'. A piece
     * without '=' gets an empty value. Nothing is parsed when there is no query or the URL ends
     * with '?'.
     */
    private void parseQueryParams(String url, int hash_i, int query_i,
                                  Map params) {
        if (query_i != -1 && !url.endsWith("?")) {
            int query_start = query_i + 1;
            int query_end = hash_i;
            if (query_end == -1) {
                query_end = url.length();
            }
            // query_i was cleared when it lay after the '#', so query_start never passes query_end
            // here.
            String[] querys = url.substring(query_start, query_end).split("&");
            for (String query : querys) {
                int equals_i = query.indexOf("=");
                String name = equals_i != -1 ? query.substring(0, equals_i) : query;
                String value = equals_i != -1 ? query.substring(equals_i + 1) : "";
                // kept encoded as they go back on the URL; HttpUtils.sign decodes them
                params.put(name, value);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings(WebView wv) {
        WebSettings ws = wv.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        //文件访问
        ws.setAllowFileAccess(true);
        // Resources are fetched from the network rather than the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //dom
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // 使页面支持javascript
        ws.setJavaScriptEnabled(true);
        // 设置当前窗口允许自动打开
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setPluginState(WebSettings.PluginState.ON);

        // 支持内容重新布局
        ws.setUseWideViewPort(true);
        ws.setLoadsImagesAutomatically(true);
        // The network type is read once at setup, so the user agent keeps that value even if the
        // connection changes later.
        String userAgent = ws.getUserAgentString() + " wzbx_android/"
                + AppUtils.getVersionName(AppContext.getInstance().getAppContext()) + " nettype/"
                + NetworkMonitor.getInstance(AppContext.getInstance().getAppContext()).getNetworkTypeName() + ";wzbx";
        ws.setUserAgentString(userAgent);
    }

    /**
     * Forwards the path and JSON params through ProxyService, then passes the response's JSON text
     * to the page as JS_PROXY_FINISH.
     */
    public void proxyRequest(String path, JsonElement params) {
        ProxyService proxyService = ServiceFactory.getInstance().create(ProxyService.class);
        proxyService.proxy(path, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {

                    public void handleProxyResponse(JsonElement response) {
                        getView().callJs(WebFragmentView.JS_PROXY_FINISH, response.toString());
                    }

                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The toast is shown only for a non-empty message, but the page is
                        // notified in every case, possibly with a null message.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.showToast(e.getMessage());
                        }
                        getView().callJs(WebFragmentView.JS_PROXY_FINISH, e.getMessage());
                    }

                    @Override
                    public void onNext(JsonElement response) {
                        handleProxyResponse(response);
                    }
                });
    }

    /**
     * Shows loading and uploads the file as image/jpeg to wzapi. User, token, device, guid and
     * usetype are appended as query parameters, without a signature. Loading is hidden on
     * completion or error. The page receives the response text, or the error message, as
     * JS_UPLOAD_FINISH.
     */
    public void uploadImage(String wzapi, String usetype, String filepath) {

        getView().showLoading();

        File file = new File(filepath);

        // 创建 RequestBody，用于封装 请求RequestBody
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);

        HashMap<String, String> params = new HashMap<>();
        params.put("wzu",AppContext.getInstance().getUserId());
        params.put("wzutk",AppContext.getInstance().getPrefs().getString(ParamKeys.USER_TOKEN_PARAM, ""));
        params.put("wzd", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        params.put("wzg",AppContext.getInstance().getGuid());
        params.put("usetype",usetype);
        String urlWithParams = HttpUtils.appendParams(wzapi, params);
        UploadService uploadService = ServiceFactory.getInstance().create(UploadService.class);

        uploadService.upload(urlWithParams, requestFile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {

                    public void handleUploadResponse(ResponseBody body) {
                        try {
                            // Reading the body can fail with IOException, in which case that
                            // exception's message is sent instead.
                            getView().callJs(WebFragmentView.JS_UPLOAD_FINISH, body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            getView().callJs(WebFragmentView.JS_UPLOAD_FINISH, e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().hideLoading();
                        getView().callJs(WebFragmentView.JS_UPLOAD_FINISH, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        handleUploadResponse(body);
                    }
                });
    }
}
