/*
 * Reads and writes two string settings through BaseSetting's getConfig and setConfig: a
 * last-upgrade timestamp kept as decimal text, and an IP-info string that is returned URI-encoded.
 */
package com.dorvitra.android.config;

import com.android.libs.common.BaseSetting;
import com.android.libs.utils.StringUtil;

public final class UpgradeSettings extends BaseSetting {
	private static String configCache = null;
	
	public static long getUpgradeTime() {
		String strvalue = getConfig("config_upgrade_lasttime");
		// A missing, empty or unparsable stored value yields 0, because the parse exception is
		// swallowed.
		long rst = 0;
		if (!StringUtil.stringIsEmpty(strvalue))
			try {
				rst = Long.valueOf(strvalue);
			} catch (Exception e) { }
		return rst;
	}
	
	public static void setUpgradeTime(long time) {
		setConfig("config_upgrade_lasttime", String.valueOf(time));
	}
	
	public static String getEncodedIpInfo() {
		String rst = getConfig("config_ipinfo");
		// A missing or empty value comes back as an empty string and is not encoded.
		if (!StringUtil.stringIsEmpty(rst)) {
			rst = StringUtil.encodeURI(rst);
		} else {
			rst = "";
		}
		return rst;
	}
}
