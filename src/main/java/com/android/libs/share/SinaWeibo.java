package com.android.libs.share;

import android.os.Bundle;

import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.common.BaseSetting;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboUser;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Sina weibo account: signs in through the SSO handler, whose result comes back to the activity's
 * onActivityResult, and posts new statuses (statuses/update, or statuses/upload with a picture).
 */
public class SinaWeibo extends MRWeibo {

	public SinaWeibo(BaseFragmentActivity activity) {
		super(activity, WeiboType.SinaWeibo, true);
	}

	@Override
	public void bind(final BaseFragmentActivity activity) {
		if (activity == null)
			return;
		activity.mSsoHandler = new SsoHandler(activity);
		activity.mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				activity.mSsoHandler = null;
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (!token.isSessionValid()) {
					onBindFailed();
					return;
				}
				WeiboAcount acount = new WeiboAcount();
				acount.accessToken = token.getToken();
				acount.accountId = token.getUid();
				acount.nickName = "";
				acount.expiresTime = token.getExpiresTime();
				onBindSuccess(acount);
				loadNickName(acount);
			}

			@Override
			public void onCancel() {
				activity.mSsoHandler = null;
				onBindFailed();
			}

			@Override
			public void onWeiboException(Exception e) {
				activity.mSsoHandler = null;
				onBindFailed();
			}
		});
	}

	/**
	 * The token names only the uid; the nick name comes from users/show.
	 */
	private void loadNickName(final WeiboAcount acount) {
		WeiboOpt opt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(_weiboType);
		if (opt == null)
			return;
		opt.getUserInfo(acount.accountId, null, new IWeiboCallback() {
			@Override
			public void onSuccess(Object context, Object data) {
				acount.nickName = ((WeiboUser) data).getNickName();
				BaseSetting.setConfig(configKey("nickname"), acount.nickName);
			}

			@Override
			public void onFailed(Object context) {
			}
		}, null);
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
		fields.put("access_token", _acount.accessToken);
		fields.put("status", shareMessage);
		boolean withPic = picPath != null && new File(picPath).isFile();
		postStatus(withPic ? "https://api.weibo.com/2/statuses/upload.json"
				: "https://api.weibo.com/2/statuses/update.json", fields, "pic",
				picPath, callback);
	}
}
