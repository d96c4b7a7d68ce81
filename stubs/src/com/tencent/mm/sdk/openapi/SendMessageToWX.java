/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

/** Sending a message to a WeChat chat or to Moments. */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
