/*
 * Finds a local IPv4 address by walking every network interface and its addresses in the order
 * Java lists them.
 */
package com.talbetec.main.activity.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network address.
 */
public class IPUtils {

    /** The first non-loopback IPv4 address (Wi-Fi or mobile), or null when offline. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // The first address that is IPv4 and not loopback wins, so with several active
                    // interfaces the result depends on that order. IPv6 addresses are skipped.
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and fall through to the null return.
            LogUtils.e("IPUtils", e.toString());
        }
        return null;
    }
}
