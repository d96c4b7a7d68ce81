package com.android.libs.utils;

import com.android.libs.net.Reachability;

import java.net.InetAddress;

public final class NetworkUtil {

    /**
     * True when a network connection is up (Reachability sees one).
     */
    public static boolean checkRealNetwork() {
        return Reachability.getNetworkStatus() != Reachability.NetworkStatus.None;
    }

    public static boolean checkNetwork() {
        return checkRealNetwork();
    }

    /**
     * Turns the little-endian IPv4 int of WifiInfo or DhcpInfo into an address.
     */
    public static InetAddress intToInet(int value) {
        byte[] bytes = new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
        try {
            return InetAddress.getByAddress(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
