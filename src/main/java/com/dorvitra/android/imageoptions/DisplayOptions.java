package com.dorvitra.android.imageoptions;

import android.graphics.Bitmap;

import com.dorvitra.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader display options, cached in memory and on disk, with a placeholder per kind of
 * image shown while loading, for an empty URL and on failure.
 */
public final class DisplayOptions {
	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions imageOptions;
	private static DisplayImageOptions thumbnailOptions;
	private static DisplayImageOptions weiboOptions;
	private static DisplayImageOptions videoOptions;

	private static DisplayImageOptions build(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static synchronized DisplayImageOptions defaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = build(R.drawable.img_main_default);
		}
		return defaultOptions;
	}

	public static DisplayImageOptions defaults() {
		return defaultOptions();
	}

	public static DisplayImageOptions getDefault() {
		return defaultOptions();
	}

	/** Large images of the detail screens. */
	public static synchronized DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			imageOptions = build(R.drawable.img_image_default);
		}
		return imageOptions;
	}

	public static DisplayImageOptions getDetailImageOptions() {
		return getImageOptions();
	}

	/** List thumbnails. */
	public static synchronized DisplayImageOptions thumbnailOptions() {
		if (thumbnailOptions == null) {
			thumbnailOptions = build(R.drawable.img_news_default);
		}
		return thumbnailOptions;
	}

	/** Weibo pictures and avatars. */
	public static synchronized DisplayImageOptions imageOptions() {
		if (weiboOptions == null) {
			weiboOptions = build(R.drawable.img_weibo_default);
		}
		return weiboOptions;
	}

	public static DisplayImageOptions avatarOptions() {
		return imageOptions();
	}

	public static synchronized DisplayImageOptions videoOptions() {
		if (videoOptions == null) {
			videoOptions = build(R.drawable.img_video_default);
		}
		return videoOptions;
	}
}
