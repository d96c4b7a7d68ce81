/*
 * Parser context handed to the video plugin for each parse. It supplies the app-wide Context from
 * ContextHelper and a map of app, user and device details, and it always reports that server mode
 * is off. getExtraInfo builds a new map on every call.
 */
package com.dorvitra.android;

import android.content.Context;
import android.os.Build;

import com.android.libs.model.IParserContext;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.Utility;
import com.dorvitra.android.config.UpgradeSettings;

import java.util.HashMap;
import java.util.Map;

final class VideoParserContext implements IParserContext {
	
	final VideoParseTask owner;
	VideoParserContext(VideoParseTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final Context getContext() {
		return ContextHelper.getContext();
	}

	@Override
	public final Map<String, Object> getExtraInfo() 
	{
		// Keys are filled in order inside one try. If a getter throws, the keys after it are
		// missing and the partial map is still returned.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try 
		{
			map.put("version", Utility.getVersionName());
			map.put("uuid", UpgradeSettings.getMyUUID());
			map.put("os", Build.VERSION.RELEASE);
			map.put("device", "android");
			map.put("deviceid", UpgradeSettings.getDeviceID());
			map.put("userid", UpgradeSettings.getUserID());
			map.put("app", UpgradeSettings.getAppArg());
			map.put("region", UpgradeSettings.getEncodedIpInfo());

			map.put("model", Build.MODEL);
			map.put("buildboard", Build.BOARD);
			map.put("buildbrand", Build.BRAND);
			map.put("buildcpuabi", Build.CPU_ABI);
			map.put("builddevice", Build.DEVICE);
			map.put("builddisplay", Build.DISPLAY);
			map.put("buildhost", Build.HOST);
			map.put("buildid", Build.ID);
			map.put("buildmanufacturer", Build.MANUFACTURER);
			map.put("buildproduct", Build.PRODUCT);
			map.put("buildtags", Build.TAGS);
			map.put("buildtype", Build.TYPE);
			map.put("builduser", Build.USER);
		} 
		catch (Exception e) {}

		return map;
	}

	@Override
	public final boolean isServerMod() {
		return false;
	}

}
