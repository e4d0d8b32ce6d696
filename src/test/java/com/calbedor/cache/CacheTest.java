/*
 * Robolectric tests for the cache package's helpers, each run against the shared test Application.
 * They cover device identity and info, cache directory choice with its fallbacks, network type
 * tracking, preferences, the logger, MD5 and the process name. The network test drives
 * NetworkMonitor only through connectivity broadcasts built by the connect helper, so each
 * assertion sees what the monitor's receiver recorded after the main looper ran.
 */
package com.calbedor.cache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdFallsBackToStoredUniqueIdWhenMissingOrZeros() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With this id the helper does not hand it back; it returns a 36-character string of
        // lowercase hex digits and underscores instead.
        shadowOf(phone).setDeviceId("000000000000000");
        String unique = DeviceUtils.getDeviceId(context);
        assertTrue(unique, unique.matches("[0-9a-f_]{36}"));
        // An empty id yields the very same value as before, so the generated id is kept and reused
        // rather than made anew on each call.
        shadowOf(phone).setDeviceId("");
        assertEquals(unique, DeviceUtils.getDeviceId(context));
        // Any other id is returned unchanged.
        shadowOf(phone).setDeviceId("860000000000012");
        assertEquals("860000000000012", DeviceUtils.getDeviceId(context));

        // The info map carries the build's version name and code as strings, the current device id
        // under IMEI, and a model; the CPU count is at least one.
        Map<String, String> info = DeviceUtils.collectDeviceInfo(context);
        assertEquals("1.0.2", info.get("versionName"));
        assertEquals("3", info.get("versionCode"));
        assertEquals("860000000000012", info.get("IMEI"));
        assertNotNull(info.get("MODEL"));
        assertTrue(DeviceUtils.getCpuCount() >= 1);
    }

    @Test
    public void cacheDirectoryUsesGivenPathOrFallsBackUnderACacheRoot() throws Exception {
        // When the given path can be used, the directory is exactly that path and the size
        // argument comes back multiplied by 1024, so 1 becomes 1024.
        File given = new File(context.getFilesDir(), "given");
        CacheDirectory direct = StorageUtils.createCacheDirectory(context, given.getPath(), 1, "fallback");
        assertEquals(given, direct.directory);
        assertEquals(1024, direct.size);

        // A regular file where a parent folder should be makes the requested path impossible to
        // create, which forces the fallback name.
        File blocked = new File(context.getFilesDir(), "file");
        assertTrue(blocked.createNewFile());
        CacheDirectory fallback = StorageUtils.createCacheDirectory(context, new File(blocked, "sub").getPath(), 1, "fallback");
        assertTrue(fallback.directory.isDirectory());
        assertEquals("fallback", fallback.directory.getName());
        // The fallback sits directly under the internal cache directory when internal is set, and
        // otherwise under the disk cache directory.
        File root = fallback.internal ? context.getCacheDir() : StorageUtils.getDiskCacheDir(context);
        assertEquals(root, fallback.directory.getParentFile());

        // A request for half of Long.MAX_VALUE is far beyond the space the device reports, so the
        // result is marked limited.
        CacheDirectory limited = StorageUtils.createCacheDirectory(context, "huge", Long.MAX_VALUE / 2);
        assertTrue(limited.limited);
        // External storage is unmounted and the cache directory cannot exist, because its parent
        // is the regular file made above; the result is still flagged internal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Context full = new ContextWrapper(context) {
            @Override
            public File getCacheDir() {
                return new File(blocked, "full");
            }
        };
        assertTrue(StorageUtils.createCacheDirectory(full, "cache", 1).internal);
        // Edge inputs: a null path gives -1, a missing asset gives null, and the non-external
        // files path ends in the files folder.
        assertEquals(-1, StorageUtils.getAvailableSize(null));
        assertNull(StorageUtils.readAsset(context, "/missing.txt"));
        assertTrue(StorageUtils.getFilesPath(context, false).endsWith("files"));
    }

    @Test
    public void networkTypeFollowsConnectivityBroadcasts() {
        // Before any broadcast arrives the monitor reports the unknown type name.
        NetworkMonitor.init(context);
        NetworkMonitor monitor = NetworkMonitor.getInstance(context);
        assertEquals(NetworkMonitor.TYPE_UNKNOWN_NAME, monitor.getNetworkTypeName());

        // LTE counts as 4G, EDGE as 2G, and a Wi-Fi network reports the Wi-Fi name whatever its
        // subtype.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(monitor.isConnected());
        assertEquals(NetworkMonitor.TYPE_4G, monitor.getNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkMonitor.TYPE_2G_NAME, monitor.getNetworkTypeName());
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(NetworkMonitor.TYPE_WIFI_NAME, monitor.getNetworkTypeName());
        // After unregister the monitor reports no connection, even though the last broadcast said
        // connected.
        monitor.unregister();
        assertFalse(monitor.isConnected());
    }

    @Test
    public void preferencesLoggerMd5AndProcess() {
        // Storing null under a key makes the next read return the caller's default.
        PreferenceHelper prefs = new PreferenceHelper(context, "test");
        prefs.putString("k", "v");
        prefs.putInt("n", 3);
        assertEquals("v", prefs.getString("k", "d"));
        prefs.putString("k", null);
        assertEquals("d", prefs.getString("k", "d"));
        assertEquals(3, prefs.getInt("n", 0));

        // The log is cleared so the last entry is the one written here; its tag is the caller's
        // file name and its message is prefixed with the caller's method name and line number in
        // brackets.
        ShadowLog.clear();
        Logger.logDebug("hello");
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("CacheTest.java", item.tag);
        assertTrue(item.msg, item.msg.matches("\\[preferencesLoggerMd5AndProcess:\\d+\\]hello"));

        // Digests are compared as 32 lowercase hex characters; the second one begins with zeros,
        // so leading zero digits must be kept.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
        assertEquals("0000000018e6137ac2caab16074784a6", Md5Utils.md5("jk8ssl"));
        // In this single-process test the process name equals the package name.
        assertEquals(context.getPackageName(), ProcessUtils.getProcessName(context));
        // Only checks that asking for a shortcut with these arguments does not throw.
        ShortcutChecker.ensureShortcut(context, android.app.Activity.class, 0);
    }

    /**
     * Makes a connected network of the given type and subtype the active one, then sends the
     * connectivity broadcast and runs the main looper so the monitor has handled it before the
     * caller asserts.
     */
    private void connect(int type, int subType) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
