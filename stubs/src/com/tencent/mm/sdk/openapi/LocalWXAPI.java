/*
 * Stand-in for the WeChat SDK's IWXAPI implementation and for the WeChat app behind it. WeChat is
 * another program that cannot run here, so this plays it: it counts as installed with Moments
 * support, and, as WeChat does once the user has sent the message, it answers by starting the
 * app's <package>.wxapi.WXEntryActivity with the reply, which that activity hands to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class LocalWXAPI implements IWXAPI {

	/** The API level this WeChat supports: enough for sharing to Moments. */
	public static final int SUPPORTED_API = 0x21020001;

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	/** The last request WeChat was given, as it received it. */
	public static BaseReq lastRequest;

	private final Context context;
	private final String appId;
	private boolean registered = false;

	LocalWXAPI(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String id) {
		registered = id != null && id.equals(appId);
		return registered;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return SUPPORTED_API;
	}

	/**
	 * Gives the request to WeChat; false when the app is not registered. The message is sent and
	 * WeChat replies with ERR_OK.
	 */
	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered || req == null)
			return false;
		lastRequest = req;
		String pkg = context.getPackageName();
		Intent reply = new Intent();
		reply.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
		reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		reply.putExtra(EXTRA_COMMAND, req.getType());
		reply.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
		reply.putExtra(EXTRA_TRANSACTION, req.transaction);
		context.startActivity(reply);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null
				|| intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
			return false;
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
