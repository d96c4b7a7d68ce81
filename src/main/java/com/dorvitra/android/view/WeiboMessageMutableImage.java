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

/**
 * Shows up to three thumbnails. URLs past index 2 are ignored.
 */
public class WeiboMessageMutableImage extends RelativeLayout {
	private ImageView imageView0;
	private ImageView imageView1;
	private ImageView imageView2;

	public WeiboMessageMutableImage(Context paramContext) {
		super(paramContext);
	}

	public WeiboMessageMutableImage(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public WeiboMessageMutableImage(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	/**
	 * A null or empty URL shows the default drawable instead of starting a load.
	 */
	private static void loadImage(ImageView paramImageView, String paramString) {
		if (paramImageView != null) {
			if (StringUtil.stringIsEmpty(paramString))
				paramImageView.setImageResource(R.drawable.img_image_default);
			else
				ImageLoader.getInstance().displayImage(paramString,
						paramImageView, DisplayOptions.thumbnailOptions());
		}
	}

	public final void bindImages(ArrayList<String> paramArrayList,
			View.OnClickListener paramOnClickListener) {
		if (this.imageView0 != null) {
			// The tag stores the list index so one shared listener can tell which image was
			// tapped. For example, tapping the second slot yields tag 1.
			if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
				loadImage(this.imageView0, paramArrayList.get(0));
				this.imageView0.setOnClickListener(paramOnClickListener);
				this.imageView0.setTag(Integer.valueOf(0));
			} else {
				// Slots without a URL get the default image. Their listener and tag stay as set by
				// any earlier bind.
				loadImage(this.imageView0, null);
			}
		}
		if (this.imageView1 != null) {
			if ((paramArrayList != null) && (paramArrayList.size() > 1)) {
				loadImage(this.imageView1, paramArrayList.get(1));
				this.imageView1.setOnClickListener(paramOnClickListener);
				this.imageView1.setTag(Integer.valueOf(1));
			} else {
				loadImage(this.imageView1, null);
			}
		}
		if (this.imageView2 != null) {
			if ((paramArrayList != null) && (paramArrayList.size() > 2)) {
				loadImage(this.imageView2, paramArrayList.get(2));
				this.imageView2.setOnClickListener(paramOnClickListener);
				this.imageView2.setTag(Integer.valueOf(2));
			} else {
				loadImage(this.imageView2, null);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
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
