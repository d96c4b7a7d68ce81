/*
 * A block of up to three thumbnail slots. onFinishInflate finds the three image views once.
 * bindImages fills slot i from the i-th URL of the list, and gives each filled slot the shared
 * click listener and its index as tag, so that listener can tell the slots apart.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;

import java.util.ArrayList;

public class WeiboMessageMutableImage extends RelativeLayout {
	private ImageView imageView0;
	private ImageView imageView1;
	private ImageView imageView2;

	public WeiboMessageMutableImage(Context context) {
		super(context);
	}

	public WeiboMessageMutableImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboMessageMutableImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Ignores a null view; a null or empty URL shows the default image instead of loading.
	 */
	private static void loadImage(ImageView imageView, String url) {
		if (imageView != null) {
			if (StringUtil.stringIsEmpty(url))
				imageView.setImageResource(R.drawable.img_image_default);
			else
				ImageLoader.getInstance().displayImage(url,
						imageView, DisplayOptions.thumbnailOptions());
		}
	}

	public final void bindImages(ArrayList<String> urls,
			View.OnClickListener clickListener) {
		// With two URLs, slots 0 and 1 load and get tags 0 and 1, while slot 2 shows the default
		// image. A slot without a URL keeps any listener and tag it had from an earlier bind. A
		// null list fills every slot with the default image.
		if (this.imageView0 != null) {
			if ((urls != null) && (urls.size() > 0)) {
				loadImage(this.imageView0, urls.get(0));
				this.imageView0.setOnClickListener(clickListener);
				this.imageView0.setTag(Integer.valueOf(0));
			} else {
				loadImage(this.imageView0, null);
			}
		}
		if (this.imageView1 != null) {
			if ((urls != null) && (urls.size() > 1)) {
				loadImage(this.imageView1, urls.get(1));
				this.imageView1.setOnClickListener(clickListener);
				this.imageView1.setTag(Integer.valueOf(1));
			} else {
				loadImage(this.imageView1, null);
			}
		}
		if (this.imageView2 != null) {
			if ((urls != null) && (urls.size() > 2)) {
				loadImage(this.imageView2, urls.get(2));
				this.imageView2.setOnClickListener(clickListener);
				this.imageView2.setTag(Integer.valueOf(2));
			} else {
				loadImage(this.imageView2, null);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			this.imageView0 = ((ImageView) findViewById(R.id.item_image_0));
			this.imageView1 = ((ImageView) findViewById(R.id.item_image_1));
			this.imageView2 = ((ImageView) findViewById(R.id.item_image_2));
		}
	}
}
