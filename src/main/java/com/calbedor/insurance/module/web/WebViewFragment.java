/*
 * Hosts a bridged WebView with pull-to-refresh, an error and retry overlay, and JS bridge handlers
 * through which the page can pick and upload a picture, start a payment, or have the app post a
 * request for it. Every load from here goes through loadUrl, which adds a Referer header and gets
 * a signed URL from the presenter unless the URL starts with "javascript" or contains "wzs".
 * Results from the picker, the confirm screen and PayActivity return through onActivityResult and
 * go to the presenter or back to the page through callJs. WebViewFragmentClient and
 * WebRefreshHandler share the package-private fields webView, refreshLayout, url and hasError.
 */
package com.calbedor.insurance.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calbedor.cache.Logger;
import com.calbedor.insurance.R;
import com.calbedor.insurance.app.AppUrls;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.module.img.ImageConfirmActivity;
import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.insurance.module.order.PayActivity;
import com.calbedor.insurance.util.ReportUtil;
import com.calbedor.insurance.util.ToastUtil;
import com.calbedor.insurance.views.jsbridge.BridgeWebView;
import com.calbedor.insurance.views.jsbridge.a.ResponseCallback;
import com.calbedor.insurance.views.jsbridge.b.MessageHandler;
import com.calbedor.views.base.mvp.BaseMVPFragment;
import com.calbedor.views.base.mvp.BasePresenter;
import com.calbedor.views.photo.ImageSelectorActivity;
import com.calbedor.views.photo.util.ScreenUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseMVPFragment implements WebFragmentView{
    /**
     * Must differ from ImageSelectorActivity.REQUEST_IMAGE and REQUEST_PAY, since onActivityResult
     * switches on all three.
     */
    public static final int REQUEST_CONFIRM_IMAGE = 100;


    // pull to refresh layout
    PtrFrameLayout refreshLayout;

    /**
     * Package-private so the client and refresh handler can reach it; null after onDestroyView,
     * which handleBackKey checks for.
     */
    BridgeWebView webView;
    private View loadingView;
    private String currentUrl;
    private Intent intent;
    /**
     * Set by showError and cleared by WebViewFragmentClient when a page starts; onPageFinished
     * hides the overlay only while it is false.
     */
    boolean hasError = false;
    String url;
    /**
     * Upload target and type come from the page's uploadPicture message and are used when the
     * confirmed image comes back, which may be after recreation, hence their place in the saved
     * state.
     */
    String uploadUrl;
    String uploadType = "0";

    public static WebViewFragment newInstance(Intent intent) {
        WebViewFragment webViewFragment = new WebViewFragment();
        // The intent is kept in a field, not in fragment arguments; after recreation it is null
        // and onCreate takes the URL from the saved bundle instead.
        webViewFragment.setIntent(intent);
        return webViewFragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is detached from its parent before destroy, then dropped so later calls see
        // null.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showLoading() {
        // Loading is only shown when the host is MainActivity; any other host gets no indicator.
        if (isAdded() && getActivity()!=null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the page gets no callback for them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImageSelectorActivity.REQUEST_IMAGE://媒体选择结果
                    ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.EXTRA_RESULT);
                    //确认图片是否发送
                    String confirmPath = outputList.get(0);
                    File outDir = new File(confirmPath).getParentFile();
                    // Example: "/sdcard/DCIM/a.jpg" gives the directory "/sdcard/DCIM" and the
                    // name "a.jpg", so the confirm screen writes to "/sdcard/DCIM/.a.jpg".
                    String fileName = confirmPath.substring(confirmPath.lastIndexOf("/") + 1, confirmPath.length());
                    ImageConfirmActivity.startForResult(this, confirmPath, new File(outDir, "." + fileName).getAbsolutePath(), REQUEST_CONFIRM_IMAGE);
                    break;
                case REQUEST_CONFIRM_IMAGE:
                    String path = data.getStringExtra(ParamKeys.OUTPUT_FILE_PARAM);
                    Logger.logDebug(path);
                    ((WebPresenter) getPresenter()).uploadImage(uploadUrl, uploadType, path);
                    break;
                case WebFragmentView.REQUEST_PAY:
                    // Passes PayActivity's JSON result straight to the page's payFinish handler.
                    callJs(WebFragmentView.JS_PAY_FINISH, data.getStringExtra(ParamKeys.RESULT_PARAM));
                    break;
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = getViewFinder().findView(R.id.webview);
        loadingView = getViewFinder().findView(R.id.loadingview);
        refreshLayout = getViewFinder().findView(R.id.refresh_layout);
        final MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(getResources().getIntArray(R.array.colors));
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp of padding above and below the refresh header.
        int padding = ScreenUtils.dp2px(getContext(), 15.0F);
        materialHeader.setPadding(0, padding, 0, padding);

        refreshLayout.setHeaderView(materialHeader);
        // Registered as a UI handler too, so the header animates with the pull.
        refreshLayout.addPtrUIHandler(materialHeader);
        refreshLayout.setPtrHandler(new WebRefreshHandler(WebViewFragment.this));

        ((WebPresenter) getPresenter()).initWebSettings(webView);

        getViewFinder().findView(R.id.retry_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewFinder().findView(R.id.progress).setVisibility(View.VISIBLE);
                getViewFinder().findView(R.id.retry_layout).setVisibility(View.INVISIBLE);
                // Reloads through loadUrl so the URL is signed again; with no current URL nothing
                // loads and the spinner stays.
                loadUrl(webView.getUrl());
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads leave the WebView and open in whatever app handles the URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click stops the WebView's own long-press handling.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewFragmentClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        webView.registerHandler(WebFragmentView.JS_UPLOAD_PICTURE, new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString yields "" for a missing key. If parsing fails, the values from an
                    // earlier message stay; with none, uploadUrl is null, and String.valueOf turns
                    // it into "null", which fails the prefix check, shows the JSON error toast and
                    // opens no picker.
                    uploadType = jsonObject.optString("usetype");
                    uploadUrl = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the user's id and token go on the upload URL, so only the app's own API gets them
                if (!String.valueOf(uploadUrl).startsWith(AppUrls.BASE_URL)) {
                    ToastUtil.showToastFromResId(R.string.json_error);
                    return;
                }

                // The chosen image comes back as ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(WebViewFragment.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, false);

            }
        });
        webView.registerHandler(WebFragmentView.JS_SPURS, new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Missing fields become "", and PayActivity closes itself when ordernum or
                    // amount is empty.
                    String amount = jsonObject.optString("amount");
                    String orderNum = jsonObject.optString("ordernum");
                    String userId = jsonObject.optString("userid");
                    Intent intent = new Intent(getActivity(), PayActivity.class)
                            .putExtra(ParamKeys.ORDER_NUM_PARAM, orderNum)
                            .putExtra(ParamKeys.USER_ID_PARAM, userId)
                            .putExtra(ParamKeys.AMOUNT_PARAM, amount);
                    // The payment result returns through onActivityResult under REQUEST_PAY.
                    startActivityForResult(intent, REQUEST_PAY);
                } catch (JSONException e) {
                    ToastUtil.showToastFromResId(R.string.json_error);
                    ReportUtil.reportEvent(ReportUtil.LEVEL_PRIMARY, data);
                }

                // The page gets this fixed reply whether or not the message parsed.
                callback.onResponse("-----");
            }
        });

        webView.registerHandler(WebFragmentView.JS_PROXY, new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    // Malformed JSON, a missing url or post field, a non-object post, or a URL
                    // outside BASE_URL all end in the catch below.
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    String url = jsonObject.get("url").getAsString();
                    JsonObject post = jsonObject.get("post").getAsJsonObject();
                    // the proxy posts only to the app's own API, whatever page sent the message
                    if (!url.startsWith(AppUrls.BASE_URL)) {
                        throw new IllegalArgumentException(url);
                    }
                    ((WebPresenter) getPresenter()).proxyRequest(url, post);
                } catch (Exception e) {
                    ToastUtil.showToastFromResId(R.string.json_error);
                    // The raw message is reported, which helps find which page sent it.
                    ReportUtil.reportEvent(ReportUtil.LEVEL_PRIMARY, data);
                }
            }
        });

        // Starts the first load: after 300 ms the refresh runs onRefreshBegin, which loads url
        // because the WebView has no URL yet.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300L);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returns false when there is no history, leaving the key to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }


    @Override
    public void hideLoading() {
        if (isAdded() && getActivity()!=null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void hideError() {
        // Hides the whole overlay, not only the retry part.
        loadingView.setVisibility(View.GONE);
        hasError = false;
    }

    @Override
    public void callJs(String method, String data) {
        // Calls a handler registered by the page; the page's reply is only logged.
        webView.callHandler(method, data, new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                Logger.logDebug(data);
            }
        });
    }

    @Override
    public void showError() {
        hasError = true;
        loadingView.setVisibility(View.VISIBLE);
        getViewFinder().findView(R.id.progress).setVisibility(View.INVISIBLE);
        // The overlay shows the retry control and hides the spinner until retry is tapped.
        getViewFinder().findView(R.id.retry_layout).setVisibility(View.VISIBLE);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_view_fragment, container, false);
    }

    public void loadUrl(String url) {

        // A null or empty URL loads nothing.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://referer.example");
            if (url.startsWith("javascript") || url.contains("wzs")) {
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(((WebPresenter) getPresenter()).buildSignedUrl(url), extraHeaders);
            }
        }
    }


    /**
     * Returns null when no intent was set; the same key is read as a query parameter for VIEW
     * intents and as an extra otherwise.
     */
    public String getIntentParam(String name) {
        if (intent == null) {
            return null;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            return intent.getData().getQueryParameter(name);
        } else {
            return intent.getStringExtra(name);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }


    protected WebPresenter newPresenter() {
        return new WebPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(ParamKeys.URL_PARAM, url);
            outState.putString(ParamKeys.CURRENT_URL_PARAM, currentUrl);
            outState.putString(ParamKeys.TYPE_PARAM, uploadType);
            outState.putString(ParamKeys.UPLOAD_URL_PARAM, uploadUrl);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = Uri.decode(getIntentParam(ParamKeys.URL_PARAM));
        if (savedInstanceState != null) {
            // Saved state wins over the intent, which is absent after recreation.
            url = savedInstanceState.getString(ParamKeys.URL_PARAM);
            currentUrl = savedInstanceState.getString(ParamKeys.CURRENT_URL_PARAM);
            uploadType = savedInstanceState.getString(ParamKeys.TYPE_PARAM);
            uploadUrl = savedInstanceState.getString(ParamKeys.UPLOAD_URL_PARAM);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
