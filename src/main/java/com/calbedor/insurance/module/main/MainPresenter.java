/*
 * Checks whether a newer app build is available. It sends the device id and guid to the config
 * service asynchronously. On success it compares the server's current version code with the
 * installed one and asks the view to show the update dialog only when the server's is higher. A
 * failed request is dropped without any message or retry.
 */
package com.calbedor.insurance.module.main;

import com.calbedor.common.cache.AppUtils;
import com.calbedor.cache.DeviceUtils;
import com.calbedor.common.network.ServiceFactory;
import com.calbedor.common.network.call.ApiCall;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.config.AppConfigResult;
import com.calbedor.insurance.business.network.callback.ResponseHandler;
import com.calbedor.insurance.business.network.service.ConfigService;
import com.calbedor.views.base.mvp.BasePresenter;

import retrofit2.Response;

public class MainPresenter extends BasePresenter<MainView> {

  public void checkAppUpdate(){
    String deviceId = DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext());
    String guid = AppContext.getInstance().getGuid();
    ServiceFactory.getInstance().create(ConfigService.class).getAppConfig(deviceId,
        guid)
        .enqueue(new ResponseHandler<WzResult<AppConfigResult>>() {
          @Override
          public void onSuccess(ApiCall<WzResult<AppConfigResult>> call, Response<WzResult<AppConfigResult>> response) {
            AppConfigResult result = response.body().getResult();
            // Example: server reports 12 and installed is 11, so the dialog shows; 11 against 11
            // shows nothing.
            int nowVersion = result.getNowversioncode();
            if (nowVersion > AppUtils.getVersionCode(AppContext.getInstance().getAppContext())) {
              getView().showUpdateDialog(result.getUpdateinfo(), result.getUpdateurl());
            }
          }

          // Left empty on purpose: a failed update check changes nothing on screen.
          @Override
          public void onFailed(ApiCall<WzResult<AppConfigResult>> call, Response<?> response) {

          }
        });
  }
}
