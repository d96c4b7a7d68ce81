package com.dorvitra.android.widget.photoview;

/**
 * Called when the user taps a shown photo.
 */
public interface OnPhotoTapListener {
	void onPhotoTap();
}
