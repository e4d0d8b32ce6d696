/*
 * Runs the app's main screen. On start it asks the presenter to check for a newer app version,
 * then attaches a web fragment that loads a fixed store page into the content container. As the
 * MainView that the presenter calls back into, it shows an update dialog whose link opens in
 * another app, plus a reusable loading dialog. A back key goes to the fragment first, so the web
 * page's history is walked back. Only when the page has no history does the key go to the default
 * handling, and that needs a second press within two seconds to finish.
 */
package com.calbedor.insurance.module.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbedor.insurance.R;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.module.web.WebViewFragment;
import com.calbedor.insurance.util.ToastUtil;
import com.calbedor.views.base.mvp.BaseMVPActivity;
import com.calbedor.views.base.mvp.BasePresenter;

public class MainActivity extends BaseMVPActivity implements MainView {
  /**
   * Set by addWebFragment during initView; onKeyDown dereferences it, so key handling depends on
   * initView having run first.
   */
  private WebViewFragment webViewFragment;

  @Override
  protected void initView(Bundle savedInstanceState) {
    ((MainPresenter) getPresenter()).checkAppUpdate();
    addWebFragment();
  }

  private Dialog loadingDialog;

  @Override
  public void showUpdateDialog(String update_info, final String update_url) {
    new AlertDialog.Builder(this)
        .setTitle(R.string.update)
        .setMessage(update_info)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // With an empty URL, confirm only closes the dialog, since AlertDialog buttons dismiss
            // it by default.
            if (!TextUtils.isEmpty(update_url)) {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update_url)));
            }
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  @Override
  public void showLoading() {
    // The dialog is built once and kept until hideLoading, so repeated showLoading calls reuse the
    // same window.
    if (loadingDialog == null) {
      loadingDialog = new Dialog(this, R.style.loading_dialog);//创建自定义样式dialog
    }
    loadingDialog.setContentView(R.layout.loading_dialog);
    loadingDialog.show();
  }

  @Override
  public void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      // Dropping the reference makes the next showLoading build a fresh dialog.
      loadingDialog = null;
    }
  }

  private long lastBackPressTime;

  @Override
  public void onBackPressed() {
    // Example: lastBackPressTime 0 and a press at 10000 gives a gap over 2000, so it toasts and
    // stores 10000; a press at 11500 (gap 1500) finishes; a press at 12500 instead (gap 2500)
    // would toast again.
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      ToastUtil.showToastFromResId(R.string.exit);
      lastBackPressTime = System.currentTimeMillis();
    } else {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back key is consumed when the WebView can go back in its history, so the page navigates
    // instead of the activity closing.
    boolean webviewHandle = webViewFragment.handleBackKey(keyCode, event);
    if (webviewHandle) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.main_activity;
  }

  protected MainPresenter newPresenter() {
    return new MainPresenter();
  }


  public void addWebFragment() {
    Intent intent = new Intent();
    // No action is set, so the fragment's getIntentParam reads this as an extra rather than a
    // query parameter.
    intent.putExtra(ParamKeys.URL_PARAM, "http://store.example/insurance/index");

    webViewFragment = WebViewFragment.newInstance(intent);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.add(R.id.content, webViewFragment);
    // commit is asynchronous; the fragment's views exist only after the transaction runs.
    fragmentTransaction.commit();
  }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
