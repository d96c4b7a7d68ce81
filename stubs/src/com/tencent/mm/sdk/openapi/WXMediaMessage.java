/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A message to share: title, description, thumbnail and the content object. */
public class WXMediaMessage {

	/** Content of a message: text, image or web page. */
	public interface IMediaObject {
	}

	public String title;

	public String description;

	/** The thumbnail as JPEG bytes, so the caller may recycle its bitmap at once. */
	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}

	public void setThumbImage(Bitmap thumb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
