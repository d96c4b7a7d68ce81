package com.android.libs.share;

import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.utils.ContextHelper;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Tencent weibo account: signs in through the Tencent weibo SDK and posts new tweets (t/add, or
 * t/add_pic with a picture).
 */
public class TencentWeibo extends MRWeibo {
	// Tencent open platform app key, as in TencentWeiboOpt
	private static final String CONSUMER_KEY = "YOUR_TENCENT_APP_KEY";
	// Tencent open platform app id and secret for the sign-in
	private static final long APP_ID = 0L;
	private static final String APP_SECRET = "YOUR_TENCENT_APP_SECRET";

	public TencentWeibo(BaseFragmentActivity activity) {
		super(activity, WeiboType.TencetWeibo, true);
	}

	/**
	 * The sign-in answers the listener registered for it; an SDK that cannot start it fails the
	 * bind at once.
	 */
	@Override
	public void bind(final BaseFragmentActivity activity) {
		if (activity == null)
			return;
		AuthHelper.register(activity, APP_ID, APP_SECRET, new OnAuthListener() {
			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				AuthHelper.unregister(activity);
				WeiboAcount acount = new WeiboAcount();
				acount.accessToken = token.accessToken;
				acount.accountId = token.openID;
				acount.nickName = name;
				acount.expiresTime = System.currentTimeMillis() + token.expiresIn * 1000;
				onBindSuccess(acount);
			}
		});
		if (!AuthHelper.auth(activity, "")) {
			AuthHelper.unregister(activity);
			onBindFailed();
		}
	}

	@Override
	public void shareMessage(String shareMessage, String picPath,
			WeiboShareCallback callback, int weiboReplyType) {
		if (!isAuthorized() || !isNetworkOk(true)) {
			if (callback != null)
				callback.onShareFailed(_weiboType, null);
			return;
		}
		LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("oauth_consumer_key", CONSUMER_KEY);
		fields.put("access_token", _acount.accessToken);
		fields.put("openid", _acount.accountId);
		fields.put("oauth_version", "2.a");
		fields.put("scope", "all");
		fields.put("format", "json");
		fields.put("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));
		fields.put("content", shareMessage);
		boolean withPic = picPath != null && new File(picPath).isFile();
		postStatus(withPic ? "https://open.t.qq.com/api/t/add_pic"
				: "https://open.t.qq.com/api/t/add", fields, "pic", picPath, callback);
	}

	/**
	 * Tencent answers ret 0 on success.
	 */
	@Override
	protected boolean checkPostResult(JSONObject reply) {
		return reply.optInt("ret", -1) == 0;
	}
}
