/*
 * Shows or hides a left and a right arrow as a horizontal strip scrolls, so the arrows point only
 * toward content that is still off-screen. Each scroll change runs two checks in sequence: the
 * first on the view's own bounds, then one on the scroll offset against the content width. When
 * both arrows are present, the second check decides what stays visible. Nothing happens while the
 * activity is missing or finishing, or while no content view is set.
 */
package com.dorvitra.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 继承MRHorizontalScrollView滚动视图
 * 根据滚动位置显示或隐藏左右箭头
 */
public class ColumnHorizontalScrollView extends MRHorizontalScrollView {
    private Activity activity;
    private View contentView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Compared with content width minus scroll offset to detect the right end. Content no wider
     * than this hides both arrows. Starts at 0.
     */
    private int trailingMargin = 0;


    public ColumnHorizontalScrollView(Context context,
                                      AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColumnHorizontalScrollView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if ((activity != null) && (!activity.isFinishing()) && (contentView != null)) {
            // measure(0, 0) re-measures with unspecified specs, so getMeasuredWidth() reflects the
            // unconstrained width compared below.
            measure(0, 0);
            if (trailingMargin >= getMeasuredWidth()) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else if (getLeft() == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (getRight() == getMeasuredWidth() - trailingMargin) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
        if ((this.activity != null) && (!this.activity.isFinishing()) && (this.contentView != null)
                && (this.leftArrow != null) && (this.rightArrow != null)) {
            if (this.contentView.getWidth() <= this.trailingMargin) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else if (l == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (contentView.getWidth() - l == trailingMargin) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
