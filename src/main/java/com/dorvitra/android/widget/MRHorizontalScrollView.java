/*
 * A HorizontalScrollView whose horizontal overscroll limit is replaced by a dimension resource in
 * pixels, letting content be pulled past its left and right edges by that distance.
 * ColumnHorizontalScrollView extends it.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.dorvitra.android.R;

/**
 * 支持水平越界回弹的HorizontalScrollView<br />
 * 重写overScrollBy()，替换水平方向的最大越界距离
 */
public class MRHorizontalScrollView extends HorizontalScrollView {

    /**
     * getDimensionPixelOffset() truncates the scaled dimension to whole pixels.
     */
    private int overScrollMax = getContext().getResources()
            .getDimensionPixelOffset(R.dimen.dp_50);

    public MRHorizontalScrollView(Context context,
                                  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MRHorizontalScrollView(Context context) {
        super(context);
    }

    public MRHorizontalScrollView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollX changes; the vertical limit and scroll state pass through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, this.overScrollMax, maxOverScrollY,
                isTouchEvent);
    }

}
