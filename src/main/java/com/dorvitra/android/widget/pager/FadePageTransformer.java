/*
 * Fades ViewPager pages by their offset. Pages more than one width away on either side sit at half
 * alpha, and pages within one width fade linearly toward the edges.
 */
package com.dorvitra.android.widget.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class FadePageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1.0f) {
			ViewHelper.setAlpha(view, MIN_ALPHA);
		} else if (position > 1) {
			ViewHelper.setAlpha(view, MIN_ALPHA);
		} else {
			if (position <= 0 || position <= 1) {
				float alpha;
				if(position<=0){
					// Left side: position -0.25 gives alpha 0.75, and -1 gives 0.
					alpha = 1 + position;
				} else {
					// Right side: MAX_ALPHA is 1, so position 0.25 also gives 0.75.
					alpha = 1 - position * MAX_ALPHA;
				}
				ViewHelper.setAlpha(view, alpha);
			} else if (position == 0) {
				ViewHelper.setAlpha(view, 1);
			}
		}
	}
	static final float MAX_ALPHA = 1.0F;
		static final float MIN_ALPHA = 0.5F;
}
