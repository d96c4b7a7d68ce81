/*
 * A GridView whose vertical overscroll limit comes from a dimension resource converted to pixels,
 * so the grid can be pulled past its top and bottom edges by that much. DragGrid builds on it.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dorvitra.android.R;

/**
 * 支持纵向越界回弹的GridView
 */
public class MRGridView extends GridView {

    /**
     * This is read in a field initializer, which runs after the superclass constructor, so
     * getContext() is already set.
     */
    private int overScrollMax = getContext().getResources()
            .getDimensionPixelOffset(R.dimen.dp_80);

    public MRGridView(Context context) {
        super(context);
    }

    public MRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRGridView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is replaced; the horizontal limit passes through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, this.overScrollMax,
                isTouchEvent);
    }
}
