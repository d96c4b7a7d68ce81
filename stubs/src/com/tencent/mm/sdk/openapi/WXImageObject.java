/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	/** The image as PNG bytes, so the caller may recycle its bitmap after sending. */
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}
}
