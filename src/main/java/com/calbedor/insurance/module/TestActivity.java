/*
 * Lets the user pick one image, passes it to ImageConfirmActivity to be turned and saved, then
 * uploads the saved file. A button starts ImageSelectorActivity, and its result arrives in
 * onActivityResult under REQUEST_IMAGE. That case launches the confirm screen with a dot-prefixed
 * output path in the source image's folder. The confirm screen's result arrives under
 * REQUEST_UPLOAD, which calls uploadImage with the returned path. The upload runs through RxJava,
 * with a loading indicator shown before the request and hidden on completion or error.
 */
package com.calbedor.insurance.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.common.network.ServiceFactory;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.cache.Logger;
import com.calbedor.insurance.R;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.app.AppUrls;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.http.HttpUtils;
import com.calbedor.insurance.business.network.service.UploadService;
import com.calbedor.insurance.module.img.ImageConfirmActivity;
import com.calbedor.views.base.BaseActivity;
import com.calbedor.views.photo.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestActivity extends BaseActivity {

    /**
     * Request code for the confirm screen, matched in onActivityResult to start the upload; it has
     * to differ from ImageSelectorActivity.REQUEST_IMAGE because both are case labels of the same
     * switch.
     */
    public static final int REQUEST_UPLOAD = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSelector();
            }
        });
    }

    final void openImageSelector() {
        // The chosen file comes back through onActivityResult under
        // ImageSelectorActivity.REQUEST_IMAGE.
        ImageSelectorActivity.start(this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, false);
    }

    public void uploadImage(String url, String path, String biztype) {
        showLoading();
        File file = new File(path);
        // Wraps the file as a request body typed image/jpeg; OkHttp reads the file only when the
        // request is written.
        final RequestBody photoRequestBody =
                RequestBody.create(MediaType.parse("image/jpeg"), file);

        // HttpUtils.appendParams adds these values to the URL: the user id, the stored token (an
        // empty string when none is saved), the device id, the guid and the caller's biztype under
        // usetype.
        Map<String, String> params = new HashMap<>();
        params.put("wzu", AppContext.getInstance().getUserId());
        params.put("wzutk", AppContext.getInstance().getPrefs().getString(ParamKeys.USER_TOKEN_PARAM, ""));
        params.put("wzd", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
        params.put("wzg", AppContext.getInstance().getGuid());
        params.put("usetype", biztype);

        ServiceFactory.getInstance().create(UploadService.class)
                .upload(HttpUtils.appendParams(url, params), photoRequestBody)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object response) {
                        // The response body is read in full only to log it; a read failure is
                        // printed and otherwise ignored.
                        try {
                            Logger.logDebug(((ResponseBody) response).string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the image selector
                case ImageSelectorActivity.REQUEST_IMAGE: {
                    // The selector runs in single mode, so only the first path is used.
                    ArrayList<String> files = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.EXTRA_RESULT);
                    String path = files.get(0);
                    File src = new File(path);
                    File dir = src.getParentFile();
                    // Example: path /sdcard/DCIM/a.jpg gives dest a.jpg, so the confirm screen
                    // writes to /sdcard/DCIM/.a.jpg beside the original. With no slash in the
                    // path, lastIndexOf returns -1 and dest is the whole path.
                    String dest = path.substring(path.lastIndexOf("/") + 1, path.length());
                    ImageConfirmActivity.startForResult(this, path, new File(dir, "." + dest).getAbsolutePath(),
                            REQUEST_UPLOAD);
                }
                break;
                case REQUEST_UPLOAD: {
                    //upload
                    String output = data.getStringExtra(ParamKeys.OUTPUT_FILE_PARAM);
                    Logger.logDebug(output);
                    uploadImage(AppUrls.UPLOAD_IMG_URL, output, "0");
                }
                break;
            }
        }
    }
}
