package com.calbedor.insurance.module.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.insurance.app.AppContext;

class WebViewFragmentClient extends WebViewClient {
  final WebViewFragment fragment;
  WebViewFragmentClient(WebViewFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    fragment.refreshLayout.refreshComplete();
    // Example: start clears the flag, an error calls showError and sets it, so finish leaves the
    // retry overlay visible.
    if(!fragment.hasError){
      fragment.hideError();
    }
  }
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    fragment.hasError = false;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    fragment.showError();
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling means a page with a certificate error does not load.
    handler.cancel();
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    return super.shouldInterceptRequest(view, request);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("wzsdk://")) {
      //client call 跳转
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("wzsdk", "wzmjsdk")));
      // Limiting the intent to this app's package keeps the link inside the app; its result comes
      // back under REQUEST_PAY and goes to the page as payFinish.
      intent.setPackage(AppContext.getInstance().getAppContext().getPackageName());

      fragment.startActivityForResult(intent, WebFragmentView.REQUEST_PAY);
      return true;
    } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
      // tel:, mailto: and other apps' links open in the app that handles them
      try {
        // If no app handles the scheme, the error is printed and nothing else happens.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    } else {
      String newUrl = url;
      if (!url.contains("wzs")) {
        newUrl = ((WebPresenter) fragment.getPresenter()).buildSignedUrl(url);
      }
      // Loads directly on the WebView rather than through fragment.loadUrl, so link clicks get
      // signing but no Referer header.
      fragment.webView.loadUrl(newUrl);
    }

    // Returning true in every branch means the WebView never navigates by itself.
    return true;
  }

}
