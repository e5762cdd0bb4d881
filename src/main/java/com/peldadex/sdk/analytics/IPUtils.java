/*
 * Finds a device IP address as text. It prefers the Wi-Fi connection's IPv4 address and otherwise
 * scans the network interfaces; null means no address was found.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取IP地址的工具类
 */
public class IPUtils {

    /**
     * Returns the first address that is neither loopback nor link-local, in interface enumeration
     * order; this may be IPv6 text. It returns null when there is none or when enumeration throws.
     */
    private static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    // 获取当前ip
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Wi-Fi can be enabled while unconnected, in which case the reported address is 0;
                // the code then falls back to scanning interfaces.
                if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
                    return getIpAddress();
                }
                return intToIp(wifiInfo.getIpAddress());
            } else {
                return getIpAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the Wi-Fi lookup also falls back to the interface scan rather than
            // giving up.
            return getIpAddress();
        }
    }

    private static String intToIp(int i) {
        // The lowest byte is printed first, so 0x0100A8C0 becomes 192.168.0.1. Masking each
        // shifted value with 0xFF keeps the sign bit of the top byte from making a part negative.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
}
