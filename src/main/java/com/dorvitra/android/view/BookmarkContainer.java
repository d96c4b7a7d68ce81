/*
 * Frame layout that stacks bookmark pages. Pushed views are appended to viewStack and added as
 * children, and only the top one stays visible. Popping removes the top and reveals the page
 * beneath it. While attached to a window, it listens through ObserverManager for the
 * bookmark-changed notification and reloads each BookmarkView in the stack. On detach it
 * unregisters and sets the stack to null, so later show calls skip the stack and getTopView
 * returns null.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;

import java.util.ArrayList;

public class BookmarkContainer extends FrameLayout implements MRObserver {
	
	private boolean active = true;
	public final boolean isActive() { return active; }
	
    /**
     * Package-visible so the page views' show methods can append themselves. The last element is
     * the visible top.
     */
    ArrayList<View> viewStack = new ArrayList<View>();
    public final View getTopView() {
    	return viewStack != null && viewStack.size() > 0 ? viewStack.get(viewStack.size() - 1) : null;
    }
    
    /**
     * Removes the top view from both the stack and the layout. It then makes the new top visible
     * again, because show hid it when pushing.
     */
    public final void popView() {
    	View view = getTopView();
    	if (view == null)
    		return;
    	
    	// remove from stack
    	if (viewStack != null)
    		viewStack.remove(view);
    	removeView(view);
    	
    	view = getTopView();
    	if (view != null) {
    		view.setVisibility(View.VISIBLE);
    		// bottom bar
    		if (view instanceof BookmarkView) {
    			// When the revealed page is a BookmarkView, the parent's bottom bar is hidden
    			// while that page is editing and shown otherwise, matching toggleEdit.
    			boolean editing = ((BookmarkView)view).editing;
    			View bottomBar = ((ViewGroup)getParent()).findViewById(R.id.BookmarkPopBottomBar);
    			if (bottomBar != null)
    				bottomBar.setVisibility(editing ? View.GONE : View.VISIBLE);
    		}
    	}
    }

	public BookmarkContainer(Context context) {
		super(context);
	}
	
	public BookmarkContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// implements MRObserver
	@Override
	public void notify(String name, Object object, Object data) {
		// Notifications with any other name are ignored.
		if (name.equals("notify_bookmark_changed")) {
			if (viewStack != null && viewStack.size() != 0) {
				for (View view : viewStack) {
					if (view instanceof BookmarkView)
						((BookmarkView)view).reload();
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Registration is tied to attachment, so a detached container gets no notifications.
		ObserverManager.getInstance().addObserver(
				"notify_bookmark_changed", this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(this);;
		if (viewStack != null) {
			// From here on viewStack is null. getTopView, popView and both show methods check for
			// that.
			viewStack.clear();
			viewStack = null;
		}
		super.onDetachedFromWindow();
	}

}
