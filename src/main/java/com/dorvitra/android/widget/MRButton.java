/*
 * A Button whose text can be drawn in fake bold: the boolean at index 0 of
 * StyleableIds.bannerAttrs, false by default, sets the paint's fake-bold flag. The shorter
 * constructors chain to the three-argument one, so every path reads the attribute.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorvitra.android.StyleableIds;

/**
 * 可通过属性设置粗体文字的Button
 */

public class MRButton extends Button {

    public MRButton(Context context) {
        this(context, null);
    }

    public MRButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MRButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.bannerAttrs);
        getPaint().setFakeBoldText(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }
}
