/*
 * Gives a touched view focus on press and release if it lacks focus. Returning false leaves the
 * event unconsumed, so the view's own touch handling still runs. Other actions, such as moves, are
 * ignored.
 */
package com.dorvitra.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {
	final BrowserInitTask owner;
	
	TouchFocusListener(final BrowserInitTask owner) {
		this.owner = owner;
	} 
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }
}
