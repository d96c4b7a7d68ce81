/*
 * An EditText that gives the input method an MREditTextInputConnection wrapped around the
 * framework's own connection. A flag records whether composing changed the text, and
 * resetTextChanged() clears it. A listener can be attached and is dropped when the view leaves its
 * window.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 继承EditText，可设置输入监听，并包装onCreateInputConnection()返回的InputConnection
 */
public class MREditText extends EditText {
    private GridMarker inputListener = null;
    boolean textChanged = false;

    public MREditText(Context context) {
        super(context);
    }

    public MREditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public MREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void resetTextChanged() {
        this.textChanged = false;
    }


    /**
     * Records that composing changed the text. GridMarker has no method to pass it on.
     */
    final void notifyContentChanged() {
        this.textChanged = true;
    }

    public final void setInputListener(GridMarker listener) {
        this.inputListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(
            EditorInfo editorInfo) {
        InputConnection target = super.onCreateInputConnection(editorInfo);
        // A null connection from the framework is passed on as null rather than wrapped.
        if (target == null) {
            return null;
        }
        return new MREditTextInputConnection(this, target);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener on detach stops the view holding it past its window's lifetime.
        this.inputListener = null;
        super.onDetachedFromWindow();
    }
}
