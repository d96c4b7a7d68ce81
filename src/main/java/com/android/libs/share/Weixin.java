/*
 * Shares text, images or web links to the Weixin app through its SDK, as the Weixin variant of
 * MRWeibo. The constructor creates and registers the IWXAPI handle that the share methods use. A
 * share checks the network, whether Weixin is installed and its API level, then builds a
 * WXMediaMessage and sends it to a chat session or to the timeline. Authorization and binding do
 * nothing, and destory clears the handle so that later shares return at once.
 */
package com.android.libs.share;

import android.graphics.Bitmap;

import com.android.libs.ImageManager;
import com.android.libs.R;
import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class Weixin extends MRWeibo {
	public static final String APPKEY = "YOUR_WEIXIN_APP_KEY";

	public static final String AAPID = "YOUR_WEIXIN_APP_ID";

	// Minimum Weixin API level that supports sharing to the timeline
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	/**
	 * SDK handle created in the constructor and null after destory; both capability checks and
	 * both share paths test it for null before use.
	 */
	private IWXAPI _api;

	public Weixin(BaseFragmentActivity activity, WeiboType weiboType) {
		super(activity, weiboType, false);

		_api = WXAPIFactory.createWXAPI(activity, AAPID, true);
		_api.registerApp(AAPID);
	}

	@Override
	public boolean isAuthorized() {
		// Reported as authorized unconditionally; getAccountInfo and bind below do nothing.
		return true;
	}

	@Override
	protected void getAccountInfo() {
	}

	@Override
	public void bind(BaseFragmentActivity activity) {
	}

	/**
	 * Returns true only when Weixin is installed and its API level reaches the timeline minimum;
	 * otherwise it shows one toast for the first failing check and returns false. The timeline
	 * level is required even for chat-session shares.
	 */
	private boolean checkWeixin() {
		int resId = 0;
		if (!isWeixinInstalled())
			resId = R.string.weibo_weixinnotinstall_msg;
		else if (!isSupportTimeline())
			resId = R.string.weibo_weixinnotsupport_msg;

		if (resId != 0)
			showToast(resId);

		return resId == 0;
	}

	public IWXAPI getApi() {
		return _api;
	}

	public boolean isWeixinInstalled() {
		return _api != null && _api.isWXAppInstalled();
	}

	public boolean isSupportTimeline() {
		return _api != null
				&& (_api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION);
	}

	@Override
	public void shareMessage(String shareMessage, WeiboShareCallback callback,
			int weiboReplyType) {
		shareMessage(shareMessage, null, callback, weiboReplyType);
	}

	@Override
	public void shareMessage(String shareMessage, String picPath,
			WeiboShareCallback callback, int forTimeline) {
		if (_api == null || !isNetworkOk(true) || !checkWeixin())
			return;

		// Any nonzero forTimeline selects the timeline scene below; zero sends to a chat session.
		boolean toTimeline = forTimeline != 0;

		Bitmap bitmap = ImageManager.GetBitmapFromFile(picPath);

		WXMediaMessage msg = null;
		if (bitmap == null) {
			WXTextObject textObj = new WXTextObject(shareMessage);
			msg = new WXMediaMessage(textObj);
			msg.description = shareMessage;
			msg.title = shareMessage;
		} else {
			WXImageObject imgObj = new WXImageObject(bitmap);
			msg = new WXMediaMessage(imgObj);

			// The thumbnail keeps the aspect ratio at 150 px wide: a 600x400 bitmap gives
			// 400*150/600 = 100, so the thumbnail is 150x100.
			int scaleWidth = 150;
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, scaleWidth,
					bitmap.getHeight() * scaleWidth / bitmap.getWidth(), true);
			msg.setThumbImage(thumb);
			msg.description = shareMessage;
			msg.title = shareMessage;
			thumb.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id of this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		_api.sendReq(req);

		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	@Override
	public void shareMessage(String shareMessage, String url, String picPath,
			WeiboShareCallback callback, int forTimeline) {
		// Without a URL this falls back to the picture-or-text share, which runs its own checks.
		if (StringUtil.stringIsEmpty(url)) {
			shareMessage(shareMessage, picPath, callback, forTimeline);
			return;
		}

		if (_api == null || !isNetworkOk(true) || !checkWeixin())
			return;

		boolean toTimeline = forTimeline != 0;

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = shareMessage;
		msg.title = shareMessage;

		// In the link share a picture only supplies the thumbnail, while the text goes into the
		// title and description.
		Bitmap bitmap = ImageManager.GetBitmapFromFile(picPath);
		if (bitmap != null) {
			int scaleWidth = 150;
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, scaleWidth,
					bitmap.getHeight() * scaleWidth / bitmap.getWidth(), true);
			msg.setThumbImage(thumb);
			thumb.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		_api.sendReq(req);

		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	@Override
	public void destory() {
		// Clearing the handle before super.destory makes later share calls stop at their first
		// check.
		_api = null;
		super.destory();
	}

}
