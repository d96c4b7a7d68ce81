/*
 * Handles the WeChat SDK's callback after a share. On creation it passes the launching intent to
 * the shared Weixin API, with itself as handler, so that the SDK calls onReq or onResp. A
 * send-message response shows a success, cancel or error message at the bottom of the screen, and
 * every path ends by finishing the activity.
 */
package com.dorvitra.android.wxapi;

import android.os.Bundle;
import android.view.Gravity;

import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.Weixin;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Weixin weixin = (Weixin) WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.Weixin);
		// Without a Weixin instance and its API there is nothing to dispatch, so the activity
		// closes at once.
		if(weixin != null && weixin.getApi() != null) {
			weixin.getApi().handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.getType()) 
		{
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.weibo_sendsuccess_msg;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.weibo_sendcancel_msg;
				break;
			default:
				result = R.string.weibo_senderror_msg;
				break;
			}
			showMessage(getString(result), Gravity.BOTTOM);
			break;
		default:
			break;
		}
		finish();
	}
}
