/*
 * Wraps an activity's current content in an inflated base_content layout whose title bar is driven
 * through TitleBar. attach must run after the activity's setContentView. It moves the existing
 * children of android.R.id.content into the layout's content container, then adds the layout in
 * their place.
 */
package com.calbedor.views.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.b.ViewHelper;

/**
 * Puts a title bar above an activity's content: attach moves the content under base_content.
 */
public class BaseLayoutWithTitle {
    private final View layout;
    private final TitleBar titleBar;

    public BaseLayoutWithTitle(Context context) {
        // Inflated without a parent, so it has no layout params until attach adds it.
        layout = LayoutInflater.from(context).inflate(LayoutIds.base_content, null);
        titleBar = new TitleBar(new ViewHelper(layout));
    }

    public void attach(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) layout.findViewById(Id.base_content_content);
        // Index 0 is taken each time because every removal shifts the rest down. Removal must come
        // before addView, since a view can have only one parent.
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            content.addView(child);
        }
        root.addView(layout);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Each setter binds to a fixed view id inside the inflated layout's title bar.
     */
    public static class TitleBar {
        private final ViewHelper helper;

        TitleBar(ViewHelper helper) {
            this.helper = helper;
        }

        public void setOnBackClickListener(View.OnClickListener listener) {
            helper.setOnClick(Id.base_title_bar_rl_left, listener);
        }

        public void setRightTitle(int resId) {
            helper.setTextRes(Id.base_title_bar_tv_right, resId);
        }

        public void setOnRightClickListener(View.OnClickListener listener) {
            helper.setOnClick(Id.base_title_bar_rl_right, listener);
        }
    }
}
