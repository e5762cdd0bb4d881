// Stand-in for the ApiMonitor HTTP-monitor component (com.commoncomponent.apimonitor): the device's
// network state when a sample is taken.
package com.commoncomponent.apimonitor.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState {
    private final boolean connected;

    public NetState(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }

    public boolean isConnected() {
        return connected;
    }
}
