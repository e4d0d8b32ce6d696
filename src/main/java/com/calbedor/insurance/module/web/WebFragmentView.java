/*
 * Contract between the web fragment and its presenter, plus the payment request code and the names
 * of JS bridge handlers used in both directions.
 */
package com.calbedor.insurance.module.web;

public interface WebFragmentView {
  int REQUEST_PAY = 102;
  String JS_SPURS = "spurs";
  String JS_PAY_FINISH = "payFinish";
  String JS_UPLOAD_PICTURE = "uploadPicture";
  String JS_UPLOAD_FINISH = "uploadFinish";
  String JS_PROXY = "proxy";
  String JS_PROXY_FINISH = "proxyFinish";
  void showLoading();
  void callJs(String method, String json);
  void hideLoading();
  void showError();
  void hideError();
}
