/*
 * Wraps another BaseAdapter so rows swing in as they appear. Each row slides up from 400 pixels
 * below and unrotates from 15 degrees about the X axis over 300 ms, with 30 ms between rows.
 */
package com.dorvitra.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class SwingInAnimationAdapter extends AnimationAdapter {

	private final float slideDistance = 400.0f;
	private final float rotationDegrees = 15.0f;
	private final long duration = 300;

	/**
	 * Creates a new {@link SwingInAnimationAdapter}.
	 * 
	 * @param baseAdapter
	 * 
	 */
	public SwingInAnimationAdapter(final BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected final long getAnimationDelayMillis() {
		return 30;
	}

	@Override
	protected final long getAnimationDurationMillis() {
		return duration;
	}

	@Override
	public final Animator[] getAnimators(final ViewGroup parent, final View view) {
		// Both animators end at 0, so each row settles at its normal place and angle.
		return new Animator[] {
				ObjectAnimator.ofFloat(view, "translationY", slideDistance, 0),
				ObjectAnimator.ofFloat(view, "rotationX", rotationDegrees, 0) };
	}

}
