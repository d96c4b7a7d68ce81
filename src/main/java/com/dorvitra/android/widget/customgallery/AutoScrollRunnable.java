/*
 * Advances the slider one page with animation, then reposts itself after 3000 ms, repeating only
 * while the layout's autoScrolling flag stays set.
 */
package com.dorvitra.android.widget.customgallery;

final class AutoScrollRunnable implements Runnable {
	final PagerSliderLayout layout;

	AutoScrollRunnable(PagerSliderLayout layout)
	{
		this.layout = layout;
	}

	public final void run()
	{
		if (layout.autoScrolling) {
			if(layout.viewPager != null) {
				try {
					layout.viewPager.setCurrentItem(layout.viewPager.getCurrentItem() + 1, true);
				} catch (Throwable e) {
				}
			}
			layout.postDelayed(layout.autoScrollTask, 3000);
		}
	}
}
