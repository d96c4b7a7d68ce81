package com.dorvitra.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.widget.photoview.OnPhotoTapListener;

/**
 * One zoomable page of the picture galleries, root of newimagedetail_layout. Pinch or double tap
 * zooms (1x to 3x), a drag moves the zoomed picture, a single tap goes to the photo tap listener.
 */
public class NewItemPicView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private String imageUrl;
	private OnPhotoTapListener photoTapListener;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public NewItemPicView(Context context) {
		this(context, null);
	}

	public NewItemPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				applyScale(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					photoTapListener.onPhotoTap();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				applyScale(scale > 1f ? 1f : 2f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale <= 1f) return false;
				float maxX = getWidth() * (scale - 1f) / 2f;
				float maxY = getHeight() * (scale - 1f) / 2f;
				setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
				setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
				return true;
			}
		});
	}

	private void applyScale(float value) {
		scale = Math.max(1f, Math.min(MAX_SCALE, value));
		setScaleX(scale);
		setScaleY(scale);
		if (scale == 1f) {
			setTranslationX(0f);
			setTranslationY(0f);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed the pager must not take the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}

	/**
	 * Loads the picture from the URL; taps go to the listener.
	 */
	public final void setImage(String url, OnPhotoTapListener listener) {
		imageUrl = url;
		photoTapListener = listener;
		resetScale();
		ImageLoader.getInstance().displayImage(url, this, DisplayOptions.getImageOptions());
	}

	public final void resetScale() {
		applyScale(1f);
	}

	/**
	 * The loaded picture, or null while none is shown.
	 */
	public final Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/**
	 * Same as getBitmap.
	 */
	public final Bitmap getBitmap2() {
		return getBitmap();
	}

	public final String getImageUrl() {
		return imageUrl;
	}
}
