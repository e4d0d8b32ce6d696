/*
 * Shows short toasts through the application context, so callers need no Activity.
 */
package com.calbedor.insurance.util;

import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.insurance.app.AppContext;

public class ToastUtil {
    /**
     * A resId of 0 is skipped; any other id is resolved to text first.
     */
    public static void showToastFromResId(@StringRes int resId) {
        if (resId != 0) {
            showToast(AppContext.getInstance().getStringById(resId));
        }
    }
    public static void showToast(@NonNull String content) {
        if(!TextUtils.isEmpty(content)) {
            Toast.makeText(AppContext.getInstance().getAppContext(), content, Toast.LENGTH_SHORT).show();
        }
    }
}
