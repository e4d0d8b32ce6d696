/*
 * Static helpers that read device facts: the CPU core count from sysfs, an identifier from the
 * telephony service with a stored random fallback, the OS version and model, and a sorted map of
 * app version, identifier and each Build field whose static value can be read. The core count is
 * computed once and cached in a static field. The fallback identifier is kept in a private
 * preferences file, so it stays the same across calls and restarts.
 */
package com.calbedor.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calbedor.common.cache.AppUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceUtils {

    public static final String UNIQUE_ID_PREF_KEY = "pref_unique_id";
    private static int cpuCoreCount=0;

    private DeviceUtils(){}

    /**
     * @return 当前手机的cpu核数
     */
    public static int getCpuCount() {
        int core=1;
        // Zero means not yet counted. After the first call the result, including the fallback of
        // 1, is reused without touching the file system.
        if (cpuCoreCount != 0) {
            core=cpuCoreCount;
        } else {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Counts only entries named cpu followed by a single digit, so cpu0 to
                        // cpu9 match while cpufreq or cpuidle do not.
                        if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                // If the listing fails, files is null and the resulting exception falls to the
                // catch, which gives 1.
                core=files.length;
            } catch (Exception e) {
                core=1;
            }
            cpuCoreCount=core;
        }
        return core;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = tm.getDeviceId();
        if (uuid == null || uuid.equals("")) {
            uuid=getUniqueId(context);
        }
        // An id made only of zeros, such as "000000", counts six leading zeros, which equals its
        // length, so it is replaced; "0012" stops at two zeros and is kept.
        if(uuid.length()>0&&uuid.startsWith("0")){
            int zeroCount=0;
            for(int i=0;i<uuid.length()&&uuid.substring(i,i+1).equals("0");i++){
                zeroCount++;
            }
            if(zeroCount==uuid.length()){
                uuid=getUniqueId(context);
            }
        }

        return uuid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UNIQUE_ID_PREF_KEY, Context.MODE_PRIVATE);
        String uuid = preferences.getString(UNIQUE_ID_PREF_KEY, null);
        if (uuid == null) {
            // Generated once, with hyphens turned into underscores, and committed synchronously so
            // later calls read the same value.
            uuid = UUID.randomUUID().toString().replace('-', '_');
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(UNIQUE_ID_PREF_KEY, uuid);
            editor.commit();
        }
        return uuid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 收集设备参数信息
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        // TreeMap keeps the keys in sorted order.
        Map<String, String> infos = new TreeMap<String, String>();
        infos.put("versionName", AppUtils.getVersionName(context));
        infos.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        infos.put("IMEI", getDeviceId(context));

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Static Build fields are read with a null receiver. A field whose value is null,
                // or one that is not static, throws and is skipped by the empty catch.
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        return infos;
    }
}
