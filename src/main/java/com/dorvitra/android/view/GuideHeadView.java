/*
 * A header with a title and a more button. One GuideHeadClickListener, bound to this view, handles
 * clicks on both the header and the button. performClickAt lets a caller forward a touch point to
 * the button.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitra.android.R;

public class GuideHeadView extends RelativeLayout {

    ImageView moreButton;
    private TextView titleView;

    public GuideHeadView(Context a_context) {
        super(a_context);
    }

    public GuideHeadView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public GuideHeadView(Context a_context, AttributeSet a_attrs, int a_defStyle) {
        super(a_context, a_attrs, a_defStyle);
    }

    /**
     * Clicks the more button only when the point lies within its edges, edges included. The point
     * must use the same coordinates as the button's left, top, right and bottom, which are
     * relative to its parent.
     */
    public final void performClickAt(float px, float py) {
        if (moreButton != null) {
            if (px >= moreButton.getLeft() && px <= moreButton.getRight() && py >= moreButton
                    .getTop() && py <= moreButton.getBottom()) {
                moreButton.performClick();
            }
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.title);
            moreButton = (ImageView) findViewById(R.id.more);
            GuideHeadClickListener _callback = new GuideHeadClickListener(this);
            if (moreButton != null) {
                moreButton.setOnClickListener(_callback);
            }
            this.setOnClickListener(_callback);
        }
    }
}
