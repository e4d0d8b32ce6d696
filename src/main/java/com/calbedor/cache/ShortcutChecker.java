/*
 * Checks for a home-screen shortcut by querying the launcher favorites provider for a row whose
 * title equals the app's label. The provider authority is chosen by SDK level. Any exception
 * leaves the answer false.
 */
package com.calbedor.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public class ShortcutChecker {

    /**
     * 检查桌面快捷图标是否存在，结果未被使用
     */
    public static void ensureShortcut(Context context, Class<? extends Activity> mainCls, int appLogoResId) {
        if (hasShortcut(context)) {
        }
    }

    /**
     * 是否存在桌面快捷图标
     */
    private static boolean hasShortcut(Context context) {
        boolean hadInstalled = false;
        Cursor cursor = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appLabel = pm.getApplicationLabel(appInfo).toString();

            String uriStr;
            // Below SDK 8 the launcher authority is used, from 8 through 19 launcher2, and from 20
            // upward launcher3; for example, SDK 19 selects launcher2.
            if (android.os.Build.VERSION.SDK_INT < 8) {
                uriStr = "content://com.android.launcher.settings/favorites?notify=true";
            } else if (8 <= android.os.Build.VERSION.SDK_INT && android.os.Build.VERSION.SDK_INT < 20) {
                uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
            } else {
            	uriStr = "content://com.android.launcher3.settings/favorites?notify=true";
            }
            final Uri CONTENT_URI = Uri.parse(uriStr);

            // Matching is by title only, so any favorite with the same label counts.
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { appLabel }, null);
            // A null cursor, which is what the query returns when the provider is absent, counts
            // as no shortcut.
            if (cursor != null && cursor.getCount() > 0) {
                hadInstalled = true;
            } else {
                hadInstalled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the success and the exception
            // paths; errors from close are ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return hadInstalled;
    }
}
