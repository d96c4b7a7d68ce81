/*
 * Lets a list scroll past its top and bottom edges by a bounded amount. The vertical overscroll
 * limit the framework passes in is swapped for a fixed pixel distance read from a dimension
 * resource, and all other scrolling keeps ListView behaviour.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dorvitra.android.R;

/**
 * 支持越界回弹的ListView
 * 通过重写overScrollBy()实现的越界回弹，并继承androidListView
 */
public class BounceListView extends ListView {

    /**
     * 滑动的最大距离
     */
    private int overScrollDistance = getContext().getResources()
            .getDimensionPixelOffset(R.dimen.dp_80);


    public BounceListView(Context context) {
        super(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        // Only maxOverScrollY is replaced. The horizontal limit and the scroll state pass through
        // unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance,
                isTouchEvent);
    }


}
