/*
 * Process-wide connectivity monitor. A single instance, built by init or lazily by getInstance,
 * registers a NetworkChangeReceiver for connectivity broadcasts and exposes cached state through
 * getters. Wi-Fi status is sampled once at init. The network type is derived from the stored
 * active NetworkInfo, with mobile subtypes mapped to 2G, 3G or 4G categories. register and
 * unregister are synchronized and guarded by the registered flag, and unregister drops the context
 * and clears the cached connection fields.
 */
package com.calbedor.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态监听
 */
public class NetworkMonitor {
    public static final String TYPE_WIFI_NAME = "WIFI";
    /**
     * Kept apart from the mobile categories 0 to 3, so callers can tell Wi-Fi from any cellular
     * value.
     */
    public static final int TYPE_WIFI = 999;
    public static final String TYPE_2G_NAME = "2G";
    public static final int TYPE_2G = 1;
    public static final String TYPE_3G_NAME = "3G";
    public static final int TYPE_3G = 2;
    public static final String TYPE_4G_NAME = "4G";
    public static final int TYPE_4G = 3;
    public static final String TYPE_UNKNOWN_NAME = "UNKNOWN";
    public static final int TYPE_UNKNOWN = 0;
    private static final String TAG = "NetworkStatusManager";
    private static final boolean DEBUG_ENABLED = true;
    private static NetworkMonitor instance = null;
    boolean registered;
    Context context;
    /**
     * This field, like connected and typeName below, is package-private so same-package code can
     * set it; within this class it is only returned by getters and cleared by unregister.
     */
    NetworkInfo activeNetworkInfo;
    NetworkInfo otherNetworkInfo;
    boolean connected;
    boolean wifiConnected = false;
    String typeName;
    ConnectionState state = ConnectionState.UNKNOWN;
    /**
     * Built with this instance so the receiver can reach the monitor.
     */
    private NetworkChangeReceiver receiver = new NetworkChangeReceiver(this);

    private NetworkMonitor() {
        super();
    }

    /**
     * For example, NETWORK_TYPE_LTE maps to 3 and NETWORK_TYPE_HSPA maps to 2. Any subtype not
     * listed, including the unknown type, yields 0.
     */
    private static int toNetworkCategory(int subNetworkType) {
        switch (subNetworkType) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return TYPE_2G;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return TYPE_3G;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return TYPE_4G;
        default:
            return TYPE_UNKNOWN;
        }
    }

    public static void init(Context context) {
        // Each call builds a new instance. Wi-Fi state is read once here and is not refreshed by
        // this class.
        instance = new NetworkMonitor();
        instance.wifiConnected = checkWifiConnected(context);
        instance.register(context);
    }

    public static NetworkMonitor getInstance(Context context) {
        // Only the first call uses the context; later calls return the existing instance whatever
        // context is passed.
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static boolean checkWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Connecting also counts as connected here.
            if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    public int getNetworkType() {
        // Uses the cached info, so the result is only as current as activeNetworkInfo. Null gives
        // TYPE_UNKNOWN, and so does any type other than Wi-Fi or mobile.
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return toNetworkCategory(info.getSubtype());
            }
        }
        return TYPE_UNKNOWN;
    }

    public synchronized void unregister() {
        // The flag makes repeated calls harmless and ensures unregisterReceiver runs only after a
        // matching register.
        if (registered) {
            context.unregisterReceiver(receiver);
            context = null;
            activeNetworkInfo = null;
            otherNetworkInfo = null;
            connected = false;
            typeName = null;
            registered = false;
        }
    }

    public NetworkInfo getActiveNetworkInfo() {
        return activeNetworkInfo;
    }

    public NetworkInfo getOtherNetworkInfo() {
        return otherNetworkInfo;
    }

    public synchronized void register(Context context) {
        if (!registered) {
            // The context is kept because unregister needs the same one to remove the receiver.
            this.context = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public String getNetworkTypeName() {
        int nt = getNetworkType();
        // This local variable shadows the field and leaves it untouched; for example, type 3
        // becomes "4G".
        String typeName;
        switch (nt) {
        case NetworkMonitor.TYPE_2G:
            typeName = NetworkMonitor.TYPE_2G_NAME;
            break;
        case NetworkMonitor.TYPE_3G:
            typeName = NetworkMonitor.TYPE_3G_NAME;
            break;
        case NetworkMonitor.TYPE_4G:
            typeName = NetworkMonitor.TYPE_4G_NAME;
            break;
        case NetworkMonitor.TYPE_WIFI:
            typeName = NetworkMonitor.TYPE_WIFI_NAME;
            break;
        case NetworkMonitor.TYPE_UNKNOWN:
        default: {
            typeName = NetworkMonitor.TYPE_UNKNOWN_NAME;
            break;
        }
        }
        return typeName;
    }

}
