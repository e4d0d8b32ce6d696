/*
 * Base screen that sets the content view from getLayoutId in onCreate and then calls initView, so
 * subclasses can find views there through a lazily made ViewHelper. It also keeps one loading
 * dialog per activity, built on the first showLoading and reused after that.
 */
package com.calbedor.views.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calbedor.views.LayoutIds;
import com.calbedor.views.StyleIds;
import com.calbedor.views.base.b.ViewHelper;

/**
 * Sets the layout from getLayoutId, then lets the screen find and bind its views in initView.
 */
public abstract class BaseActivity extends FragmentActivity {
    private ViewHelper viewFinder;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because initView looks up views in this
        // layout.
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    public ViewHelper getViewFinder() {
        if (viewFinder == null) {
            viewFinder = new ViewHelper(this);
        }
        return viewFinder;
    }

    public void showLoading() {
        // The dialog is made once and reused; hideLoading before any showLoading does nothing.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, StyleIds.loading_dialog);
            loadingDialog.setContentView(LayoutIds.loading_dialog);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
