/*
 * Refreshes a shared NetworkMonitor from the system connectivity broadcast. Each
 * CONNECTIVITY_ACTION writes five things straight into the monitor's fields: the active network,
 * the other network from the intent extra, a connected flag, the type name and a ConnectionState.
 */
package com.calbedor.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the monitor's connectivity fields current on each CONNECTIVITY_ACTION broadcast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkMonitor monitor;

    public NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and leaves the monitor unchanged.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        monitor.activeNetworkInfo = info;
        monitor.otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
        // connected is false both when there is no active network and when one exists but is not
        // connected. state is derived from it on the next line, so the two agree after each
        // broadcast.
        monitor.connected = info != null && info.isConnected();
        monitor.typeName = info == null ? null : info.getTypeName();
        monitor.state = monitor.connected ? ConnectionState.CONNECTED : ConnectionState.NOT_CONNECTED;
    }
}
