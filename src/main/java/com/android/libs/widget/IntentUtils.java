/*
 * Launches an activity after optionally attaching a JPEG snapshot of the calling Activity's
 * content view to the intent under KEY_PREVIEW_IMAGE. The capture step runs at once on the
 * caller's thread, or after a delay on the main looper. It always ends by posting the launch to
 * the main looper. Every call shares the static stream and bitmap fields.
 */
package com.android.libs.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class IntentUtils {

	public static String KEY_PREVIEW_IMAGE = "preview_image";
	
	public static void startPreviewActivity(final Context context, final Intent intent, final int requestCode) {
		// A zero delay makes the capture run synchronously on the calling thread.
		startPreviewActivity(context, intent, 0, requestCode);
	}
	
	static ByteArrayOutputStream baos = null;
	static Bitmap bitmap = null;
	
	public static void startPreviewActivity(final Context context, final Intent intent, long delay, final int requestCode) {
		final Handler handler = new Handler(Looper.getMainLooper());
		
		Runnable runnable1 = new Runnable() {
			@Override
			public void run() {
				try {
					// Request code 0 means a plain launch; any other value needs an Activity
					// context to receive the result.
					if (requestCode == 0) {
						context.startActivity(intent);
					} else {
						((Activity)context).startActivityForResult(intent, requestCode);
					}
				} catch (Throwable e) {
				}
			}
		};

		
		final Runnable runnable2 = runnable1;
		
		Runnable runnable3 = new Runnable() {
			@Override
			public void run() {
				// Only an Activity has a content view to capture; any other context fails the cast
				// inside the try, so the launch is still posted, with no preview.
				try {
					final View root = ((Activity)context).findViewById(android.R.id.content);
					int width = root.getWidth();
					int height = root.getHeight();

					// A view not yet laid out has zero width or height, so createBitmap throws and
					// the catch lets the launch go ahead without a preview.
					bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
					// fill the bitmap with opaque white before drawing the view on top
					int[] pixels = new int[width * height];
					for (int i=0; i<height; i++) {
						for (int j=0; j<width; j++) {
							int k = i * width + j;
							int rgb = pixels[k];
							// Each channel is ORed with 0xFF, so the zero-initialized entry
							// becomes 0xFFFFFFFF whatever it held.
							rgb = 0xFF000000 | (((rgb >> 16) & 0xFF) | 0xFF) << 16 | (((rgb >> 8) & 0xFF) | 0xFF) << 8 | (((rgb) & 0xFF) | 0xFF);
							pixels[k] = rgb;
						}
					}
					
					bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
					
					root.draw(new Canvas(bitmap));
					
					baos = new ByteArrayOutputStream();
					// JPEG keeps no alpha, so the white base decides how uncovered areas look;
					// quality 50 keeps the extra small.
					bitmap.compress(CompressFormat.JPEG, 50, baos);
					
					intent.putExtra(KEY_PREVIEW_IMAGE, baos.toByteArray());
				} catch (Throwable e) {
				} finally {
					try {
						if (baos != null) {
							baos.close();
						}
						
						if (bitmap != null && !bitmap.isRecycled()) {
							// Only the shared static reference is cleared; the bitmap is not
							// recycled here.
							bitmap = null;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				try {
					// The launch is posted even when capture failed, so a preview error never
					// stops the navigation.
					handler.post(runnable2);
				} catch (Exception e) {
				}
			}
		};
		
		if (delay > 0) {
			handler.postDelayed(runnable3, delay);
		} else {
			try {
				runnable3.run();
			} catch (Throwable e) {
			}
		}
	}
}
