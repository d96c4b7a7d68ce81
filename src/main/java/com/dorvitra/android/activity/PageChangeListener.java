/*
 * Keeps the picture-detail header and description in step with the pager: on each page selection
 * it sets the subtitle to the 1-based position over pageCount and the title to the item's set
 * name, then fills or hides indicatorView from the item's description, tagging it "1" or "0".
 * Scroll callbacks do nothing.
 */
package com.dorvitra.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.libs.utils.StringUtil;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final PicDetailLoadRunnable owner;
    private final int pageCount;

    PageChangeListener(PicDetailLoadRunnable owner, int pageCount) {
        this.owner = owner;
        this.pageCount = pageCount;
    }

    @Override
    public final void onPageSelected(final int position) {
        // All of this sits in a try that drops any Throwable, so a position beyond items leaves
        // the views partly updated with no error.
        try {
            if (this.owner.activity.topView != null) {
                // Example: position 2 with pageCount 5 shows "3/5".
                this.owner.activity.topView.setSubTitle((position + 1) + "/" + this.pageCount);
                this.owner.activity.topView.setTitle(this.owner.activity.items.get(position).getSetName());
            }
            if (this.owner.activity.indicatorView != null) {
                if (StringUtil.stringIsEmpty(
                        this.owner.activity.items.get(position).getDesc())) {
                    this.owner.activity.indicatorView.setTag("0");
                    this.owner.activity.indicatorView.setVisibility(View.GONE);
                } else {
                    // When enabled is false, the text and tag still change but the view's
                    // visibility is left as it was.
                    if (this.owner.activity.enabled) {
                        this.owner.activity.indicatorView.setVisibility(View.VISIBLE);
                        this.owner.activity.indicatorView.scrollBy(0, 2);
                        this.owner.activity.indicatorView.scrollBy(0, 0);
                    }
                    this.owner.activity.indicatorView.setTag("1");
                    this.owner.activity.indicatorView.setText(
                            this.owner.activity.items.get(position).getDesc());
                    this.owner.activity.indicatorView.scrollTo(0, 0);
                }
            }

        } catch (final Throwable e) {
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
                                     final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
