/*
 * Highlights and clicks WeiboURLSpan links in a TextView from raw touch events. onTouch maps the
 * touch point to a character offset and, on DOWN, looks for a link covering it. If one is found,
 * the find field remembers that for the rest of the gesture, a background span marks the link, and
 * MOVE and UP events are passed on to onTouchEvent. On UP, onTouchEvent clicks the link under the
 * finger, and UP or CANCEL strips the highlight and clears find.
 */
package com.android.libs.share.weibo.model;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.libs.R;
import com.android.libs.utils.ContextHelper;

public class LinkTextClickListener extends ScrollingMovementMethod implements View.OnTouchListener {
	private boolean find = false;
	
	@Override
	public boolean onTouch(View widget, MotionEvent event) {
		boolean isEventHandled = false;
		
		if (widget != null) {
			if (widget instanceof TextView) {
				Layout layout = ((TextView) widget).getLayout();
				if (layout != null) {
					// Converts view coordinates to layout coordinates: a touch at x=120 with 20 px
					// of left padding and no scroll gives x=100 within the text.
					int x = (int) event.getX() - ((TextView) widget).getTotalPaddingLeft() + widget.getScrollX();
					int line = layout.getLineForVertical((int) event.getY() - ((TextView) widget).getTotalPaddingTop() + widget.getScrollY());
					int offset = layout.getOffsetForHorizontal(line, x);
					TextView textView = (TextView) widget;
					SpannableString spannableString = SpannableString.valueOf(textView.getText());
					int start=0;
				    int end=0;
				    WeiboURLSpan[] span = null;
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							span = spannableString.getSpans(0, spannableString.length(), WeiboURLSpan.class);
							for (WeiboURLSpan webSpan : span) {
			                    start=spannableString.getSpanStart(webSpan);
			                    end=spannableString.getSpanEnd(webSpan);
			                    // Both span ends count as hits, and start and end keep the matched
			                    // range for the highlight below.
			                    if (start <= offset && offset <= end) {
			                    	find = true;
			                    	break;
			                    }
			                    // no link under the touch point: highlight nothing
			                    start=0;
			                    end=0;
			                }
							// getOffsetForHorizontal snaps to the nearest character, so a touch to
							// the right of a short line's end would still land on its last
							// character; requiring the line width to reach x rejects such touches.
							find &= layout.getLineWidth(line) >= x;
			                if (find) {
			                	onTouchEvent(textView, spannableString, event);
			                	spannableString.setSpan(new BackgroundColorSpan(ContextHelper.getContext().getResources().getColor(R.color.player_progress)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			                    textView.setText(spannableString);
			                }
			                // Only DOWN can return true, and only when a link was hit; otherwise
			                // the event is left to the TextView's own handling.
			                isEventHandled = find;
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							if (find) {
			                	onTouchEvent(textView, spannableString, event);
			                }
							// Every BackgroundColorSpan in the text is removed, not just the one
							// added on DOWN.
							BackgroundColorSpan[] googleSpans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
							for(BackgroundColorSpan googleSpan: googleSpans) {
			                    spannableString.removeSpan(googleSpan);
							}
							textView.setText(spannableString);
							find = false;
							break;
						case MotionEvent.ACTION_MOVE:
							if (find) {
			                	onTouchEvent(textView, spannableString, event);
			                }
							break;
					}
				}
			}
		}
		
		return isEventHandled;
	}
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
	
        int action = event.getAction();
        boolean isEventHandled = false;
        switch(event.getAction()){
        	case MotionEvent.ACTION_UP:
        		int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-length range returns the spans covering that offset, and only the first
                // of them is clicked.
                WeiboURLSpan[] link = buffer.getSpans(off, off, WeiboURLSpan.class);
				if (link != null && link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    isEventHandled = true;
                    break;
                }
				// no link hit: fall through to the default handling
        	default:
        		// Non-UP actions, and an UP with no link under it, get the inherited scrolling
        		// behaviour.
        		isEventHandled = super.onTouchEvent(widget, buffer, event);
        		break;
        }
        return isEventHandled;
    }
}
