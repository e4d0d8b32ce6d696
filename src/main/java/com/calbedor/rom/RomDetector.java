/*
 * Probes the device build for vendor-specific traits, once through build.prop keys and once
 * through reflection on Build.
 */
package com.calbedor.rom;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public class RomDetector {

    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    /**
     * True if any of the three ro.miui keys is present with any value, for example when only
     * ro.miui.ui.version.name is set. An unreadable build.prop gives false, and each call reads
     * the file again.
     */
    public static boolean isMiui() {
        boolean isMiui = false;
        BuildProp buildProp = null;
        try {
            buildProp = BuildProp.open();
            String miuiVersionCode = buildProp.getPropertyOrDefault(MIUI_VERSION_CODE_KEY, null);
            String miuiVersionName = buildProp.getPropertyOrDefault(MIUI_VERSION_NAME_KEY, null);
            String miuiStorage = buildProp.getPropertyOrDefault(MIUI_STORAGE_KEY, null);
            if (miuiVersionCode != null || miuiVersionName != null || miuiStorage != null) {
                isMiui = true;
            }
        } catch (IOException e) {
        }
        return isMiui;
    }

    /**
     * getMethod throws instead of returning null, so this is true exactly when Build has a public
     * hasSmartBar method; the method is never invoked.
     */
    public static boolean hasSmartBar() {
        Method method = null;
        try {
            method = Build.class.getMethod("hasSmartBar");
        } catch (Exception e) {
            return false;
        }
        return method != null;
    }
}
