/*
 * A title bar with left and right image buttons, a title and a subtitle, all looked up in
 * onFinishInflate. Each setter does nothing when its view is missing from the layout. The left
 * button starts with a CloseClickListener bound to this view, which setLeftClickListener replaces.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.widget.MRActionView;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

public class CustomTopView extends RelativeLayout {

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;
    private TextView subTitleView;

    private MRActionView actionView = null;

    public CustomTopView(Context a_context) {
        super(a_context);
    }

    public CustomTopView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public CustomTopView(Context a_context, AttributeSet a_attrs, int a_defStyle) {
        super(a_context, a_attrs, a_defStyle);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * A resource id of 0 is skipped, leaving the current title in place.
     */
    public final void setTitleRes(int a_resId) {
        if (titleView != null) {
            if (a_resId != 0) {
                titleView.setText(a_resId);
            }
        }
    }

    public final void setLeftClickListener(OnClickListener btn_Listener) {
        if (leftButton != null) {
            leftButton.setOnClickListener(btn_Listener);
        }
    }

    public final void setTitle(String a_title) {
        if (titleView != null) {
            titleView.setText(a_title);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so views laid out relative to it do not
     * shift.
     */
    public final void hideRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void setRightClickListener(OnClickListener leftListener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(leftListener);
        }
    }

    public final void setSubTitle(String a_subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(a_subTitle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        UiHelper.dismissActionView(actionView);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            leftButton = (ImageButton) findViewById(R.id.LeftView);
            rightButton = (ImageButton) findViewById(R.id.RightView);
            titleView = (TextView) findViewById(R.id.TitleView);
            subTitleView = (TextView) findViewById(R.id.SubTitleView);
            if (leftButton != null) {
                // This is the default handler, installed only when the layout has a left button; a
                // later setLeftClickListener call replaces it.
                leftButton.setOnClickListener(new CloseClickListener(this));
            }
        }
    }
}
