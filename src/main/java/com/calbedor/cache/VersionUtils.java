/*
 * Tells whether the running API level is at least Froyo or Gingerbread by comparing SDK_INT with
 * the version codes.
 */
package com.calbedor.cache;

import android.os.Build;

public class VersionUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
