/*
 * A LinearLayout with no added behaviour, offering only the context and context-plus-attributes
 * constructors.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 完全继承LinearLayout
 */
public class MREmptyView extends LinearLayout {
    public MREmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MREmptyView(Context context) {
        super(context);
    }
}
