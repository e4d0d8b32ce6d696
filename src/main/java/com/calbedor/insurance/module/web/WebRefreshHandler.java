/*
 * Pull-to-refresh handler for the web fragment. A refresh reloads the page the WebView is showing,
 * or the fragment's start URL when nothing has loaded yet. The pull check is made against the
 * WebView instead of the content view the layout passes in.
 */
package com.calbedor.insurance.module.web;

import android.text.TextUtils;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class WebRefreshHandler extends PtrDefaultHandler {

  final WebViewFragment fragment;
  WebRefreshHandler(WebViewFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    if (TextUtils.isEmpty(fragment.webView.getUrl())) {
      fragment.loadUrl(fragment.url);
    } else {
      fragment.loadUrl(fragment.webView.getUrl());
    }
  }

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    return super.checkCanDoRefresh(frame, fragment.webView, header);
  }
}
