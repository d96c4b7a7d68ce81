package com.android.libs.share;

import android.widget.Toast;

import com.android.libs.R;
import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.common.BaseSetting;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.android.libs.utils.ObserverManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One share service: its bound account (kept in the settings store), binding, and posting a new
 * status. Bind results go to the observers of notify_weiboaccount_bindsuccess /
 * notify_weiboaccount_failed / notify_weiboaccount_unbindsucess with the type's name as value.
 */
public abstract class MRWeibo {
	// Tokens within this time of their end count as about to expire.
	private static final long TOBEEXPIRED_TIME = 3L * 24 * 3600 * 1000;

	protected BaseFragmentActivity _activity;

	protected WeiboType _weiboType;

	protected WeiboAcount _acount;

	/**
	 * hasAccount false is for services with no login (Weixin); otherwise the stored account is read
	 * at once.
	 */
	public MRWeibo(BaseFragmentActivity activity, WeiboType weiboType,
			boolean hasAccount) {
		_activity = activity;
		_weiboType = weiboType;
		if (hasAccount)
			getAccountInfo();
	}

	public boolean isAuthorized() {
		return _acount != null && !StringUtil.stringIsEmpty(_acount.accessToken);
	}

	/**
	 * Reads the stored account of this type; none leaves the account null.
	 */
	protected void getAccountInfo() {
		String token = BaseSetting.getConfig(configKey("accesstoken"), "");
		if (StringUtil.stringIsEmpty(token)) {
			_acount = null;
			return;
		}
		WeiboAcount acount = new WeiboAcount();
		acount.accessToken = token;
		acount.accountId = BaseSetting.getConfig(configKey("accountid"), "");
		acount.nickName = BaseSetting.getConfig(configKey("nickname"), "");
		acount.expiresTime = Utility.parseLong(BaseSetting.getConfig(configKey("expirestime"), "0"));
		_acount = acount;
	}

	protected String configKey(String name) {
		return "config_" + _weiboType.name().toLowerCase() + "_" + name;
	}

	public abstract void bind(BaseFragmentActivity activity);

	/**
	 * Stores the account got from the sign-in, drops the opts built with the old token and tells
	 * the observers.
	 */
	protected void onBindSuccess(WeiboAcount acount) {
		BaseSetting.setConfig(configKey("accesstoken"), acount.accessToken);
		BaseSetting.setConfig(configKey("accountid"), acount.accountId);
		BaseSetting.setConfig(configKey("nickname"), acount.nickName);
		BaseSetting.setConfig(configKey("expirestime"), String.valueOf(acount.expiresTime));
		_acount = acount;
		WeiboOptFactory.getWeiboFactory().destroy();
		ObserverManager.getInstance().notify("notify_weiboaccount_bindsuccess",
				this, _weiboType.name());
	}

	protected void onBindFailed() {
		ObserverManager.getInstance().notify("notify_weiboaccount_failed", this,
				_weiboType.name());
	}

	public void unbind() {
		BaseSetting.setConfig(configKey("accesstoken"), "");
		BaseSetting.setConfig(configKey("accountid"), "");
		BaseSetting.setConfig(configKey("nickname"), "");
		BaseSetting.setConfig(configKey("expirestime"), "0");
		_acount = null;
		WeiboOptFactory.getWeiboFactory().destroy();
		ObserverManager.getInstance().notify("notify_weiboaccount_unbindsucess",
				this, _weiboType.name());
	}

	public WeiboAcount getAccount() {
		return _acount;
	}

	/**
	 * True once the token's end time has passed; an unknown end time never expires.
	 */
	public boolean isExpired() {
		return _acount != null && _acount.expiresTime > 0
				&& System.currentTimeMillis() >= _acount.expiresTime;
	}

	public boolean isToBeExpired() {
		return _acount != null && _acount.expiresTime > 0
				&& System.currentTimeMillis() + TOBEEXPIRED_TIME >= _acount.expiresTime;
	}

	public void shareMessage(String shareMessage, WeiboShareCallback callback,
			int weiboReplyType) {
		shareMessage(shareMessage, null, callback, weiboReplyType);
	}

	public abstract void shareMessage(String shareMessage, String picPath,
			WeiboShareCallback callback, int weiboReplyType);

	/**
	 * A link goes at the end of the text.
	 */
	public void shareMessage(String shareMessage, String url, String picPath,
			WeiboShareCallback callback, int weiboReplyType) {
		shareMessage(StringUtil.stringIsEmpty(url) ? shareMessage : shareMessage
				+ " " + url, picPath, callback, weiboReplyType);
	}

	public void destory() {
		_activity = null;
	}

	protected boolean isNetworkOk(boolean showToast) {
		boolean ok = NetworkUtil.checkRealNetwork();
		if (!ok && showToast)
			showToast(R.string.network_connecterror);
		return ok;
	}

	protected void showToast(final int resId) {
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ContextHelper.getContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts the fields in the background, as a form, or multipart with the picture file under
	 * picField; checkPostResult judges the reply and the callback runs on the UI thread.
	 */
	protected void postStatus(final String url, final Map<String, String> fields,
			final String picField, final String picPath,
			final WeiboShareCallback callback) {
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				try {
					reply = post(url, fields, picField, picPath);
				} catch (Exception e) {
				}
				Object obj = reply == null ? null : JsonUtil.parseJSONObject(reply);
				final boolean ok = obj instanceof JSONObject
						&& checkPostResult((JSONObject) obj);
				final String msg = reply;
				if (callback != null) {
					Utility.runInUIThread(new Runnable() {
						@Override
						public void run() {
							if (ok)
								callback.onShareSuccess(_weiboType);
							else
								callback.onShareFailed(_weiboType, msg);
						}
					});
				}
			}
		});
	}

	/**
	 * A posted status comes back with its id.
	 */
	protected boolean checkPostResult(JSONObject reply) {
		return reply.has("id");
	}

	private static String post(String url, Map<String, String> fields,
			String picField, String picPath) throws Exception {
		boolean withPic = picPath != null && new File(picPath).isFile();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String boundary = Utility.getBoundry();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (withPic) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			} else {
				if (body.size() > 0)
					body.write('&');
				body.write((e.getKey() + "=" + StringUtil.encodeURIComponent(e.getValue()))
						.getBytes("UTF-8"));
			}
		}
		if (withPic) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ picField + "\"; filename=\"" + new File(picPath).getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(picPath);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					body.write(buf, 0, n);
			} finally {
				in.close();
			}
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", withPic
					? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toByteArray());
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream()
					: conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0)
					reply.write(buf, 0, n);
				in.close();
			}
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
