/*
 * Click listener for a GuideHeadView that tests whether the clicked view is the header's more
 * button. Clicks from any other view are ignored.
 */
package com.dorvitra.android.view;

import android.view.View;

final class GuideHeadClickListener implements View.OnClickListener {

        final GuideHeadView headView;

        GuideHeadClickListener(GuideHeadView headview) {
            headView = headview;
        }

        @Override
        public final void onClick(final View v) {
            if (v == headView.moreButton) {
                headView.getTag();
            }
        }

    }
