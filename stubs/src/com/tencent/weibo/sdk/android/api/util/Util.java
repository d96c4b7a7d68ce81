/*
 * Stand-in for the Tencent weibo SDK's com.tencent.weibo.sdk.android.api.util.Util (only the
 * member the app calls).
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Util {

	/**
	 * The device's first IPv4 address that is not a loopback one, for the clientip parameter;
	 * 127.0.0.1 when there is none.
	 */
	public static String getLocalIPAddress(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}
}
