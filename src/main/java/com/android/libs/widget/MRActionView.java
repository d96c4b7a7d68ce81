/*
 * Shows a full-screen PopupWindow whose container, inflated from mractionview, holds one content
 * view placed according to an MRActionViewStyle. The content is either supplied by the caller or
 * built from string resource ids as a column of buttons; a button click reports its id and the
 * associated object to the delegate, then dismisses. Each constructor inflates the container
 * first, then sets content and style, lays out, and only then wraps the container in the popup.
 * dismiss() drops the popup and most references, after which show() and showAsDropDown() do
 * nothing.
 */
package com.android.libs.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.R;

import java.util.ArrayList;

public class MRActionView {

	public static enum MRActionViewStyle {
		Bottom,
		Center,
		Right,
		CenterDropDownView,
		CenterWrapContent,
		BottomRightWrapContent
	}
	
	public interface MRActionViewDelegate {
		public void clickButtonWithTitle(int titleIndex, Object object);
	}
	
	MRActionViewDelegate _delegate;
	/**
	 * Entries are string resource ids; the delegate receives the id, not the button position.
	 */
	ArrayList<Integer> _buttonTitles; 
	private PopupWindow _popWindow;
	private String _title;
    Object _associatedObject;
    private RelativeLayout _containerView;
    private View _contentView; 
    private Context _context;
    private MRActionViewStyle _style;
    /**
     * Margins in pixels, used only by the Bottom style (top margin, when no height is set) and the
     * Center style (all four).
     */
    private int DefaultTopMargin = 40;
    private int DefaultBottomMargin = 40;
    private int DefaultRightMargin = 20; 
    private int DefaultLeftMargin = 20;
    
    /**
     * Fixed content height in pixels for the Bottom style; 0 means wrap content plus the default
     * top margin.
     */
    private int _height = 0;
    
    public MRActionView(Context context, MRActionViewDelegate delegate, String title, ArrayList<Integer> buttonTitles) {
    	_context = context;
    	_delegate = delegate;
    	_buttonTitles = buttonTitles;
    	_title = title;
    	_style = MRActionViewStyle.Bottom;
    	
    	// Order matters: layoutContentView needs both the container and the generated content, and
    	// initContentView's cancel styling reads _context and _contentView.
    	this.initContainerView();
    	this.initContentView();
    	this.layoutContentView();
    	
        _popWindow = new PopupWindow(_containerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A non-null background lets the popup react to the back key on older platform versions;
        // focusable lets it take key events.
        _popWindow.setBackgroundDrawable(new BitmapDrawable());
        _popWindow.setFocusable(true); 
    }
    
    public MRActionView(Context context, View contentView) {
    	_context = context;
    	
    	this.initContainerView();
    	
    	_contentView = contentView;
    	// Center sizes the content to the parent minus the default margins of 40 top, 40 bottom,
    	// 20 right and 20 left.
    	_style = MRActionViewStyle.Center;
    	
    	this.layoutContentView();
    	
        _popWindow = new PopupWindow(_containerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        _popWindow.setBackgroundDrawable(new BitmapDrawable());
        _popWindow.setFocusable(true); 
    }
    
    public MRActionView(Context context, View contentView, MRActionViewStyle style) {
    	// Height 0 means the Bottom style, if chosen, wraps its content.
    	this(context, contentView, 0, style);
	}
    
    public MRActionView(Context context, View contentView, int height, MRActionViewStyle style) {
    	_context = context;
    	
    	this.initContainerView();
    	
    	_contentView = contentView;
    	_style = style;
    	_height = height;
    	this.layoutContentView();
    	
        _popWindow = new PopupWindow(_containerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        _popWindow.setBackgroundDrawable(new BitmapDrawable());
        _popWindow.setFocusable(true); 
    }
   
    /**
     * The four margins replace the defaults and take effect through the Center style this
     * constructor fixes.
     */
    public MRActionView(Context context, View contentView, int topMargin, int bottomMargin, int rightMargin, int leftMagin) {
    	_context = context;
    	
    	this.initContainerView();
    	
    	_contentView = contentView;
    	_style = MRActionViewStyle.Center;
    	DefaultTopMargin = topMargin;
    	DefaultBottomMargin = bottomMargin;
    	DefaultRightMargin = rightMargin; 
        DefaultLeftMargin = leftMagin;
         
    	this.layoutContentView();
    	
        _popWindow = new PopupWindow(_containerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        _popWindow.setBackgroundDrawable(new BitmapDrawable());
        _popWindow.setFocusable(true); 
    }
    
    private void initContainerView() {
    	_containerView = (RelativeLayout)LayoutInflater.from(_context).inflate(R.layout.mractionview, null, false);
    }
    
    private void layoutContentView() {
		// Without content there is nothing to place, and no background-dismiss listener is
		// installed either.
		if (_contentView != null && _containerView != null) {
			RelativeLayout.LayoutParams params1 = null;

			if (_style == MRActionViewStyle.Bottom) {
				// Example: _height 300 gives a fixed 300 px sheet at the bottom with no top
				// margin; _height 0 wraps the content and keeps 40 px clear at the top.
				params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (_height > 0 ? _height : RelativeLayout.LayoutParams.WRAP_CONTENT));
				if (_height == 0) {
					params1.topMargin = DefaultTopMargin;
				}
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			} else if (_style == MRActionViewStyle.Center) {
				params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params1.topMargin = DefaultTopMargin;
				params1.bottomMargin = DefaultBottomMargin;
				params1.rightMargin = DefaultRightMargin; 
				params1.leftMargin = DefaultLeftMargin;
				params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			} else if (_style == MRActionViewStyle.Right) {
				params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			} else if (_style == MRActionViewStyle.CenterDropDownView) {
				params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			} else if (_style == MRActionViewStyle.CenterWrapContent) {
					params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			} else if (_style == MRActionViewStyle.BottomRightWrapContent) {
					// Only right alignment is set here; show() treats this style like Bottom when
					// picking gravity.
					params1 = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			
			// Every enum value is handled above, so params1 is set for any non-null style.
			_containerView.addView(_contentView, params1);
			
			{//添加背景点击事件
				// The container fills the whole popup, so a tap anywhere outside the content
				// dismisses it.
				_containerView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MRActionView.this.dismiss();
					}
				});
			}
			
			{//consume the user interaction
				// Making the content clickable keeps taps on its empty areas from falling through
				// to the container's dismiss listener.
				_contentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}    	
    }
    
    private void initContentView() {
    	OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The tag is the button's position: with titles [a, b], tapping the second gives
				// tag 1 and reports b. The delegate is called before dismiss(), which nulls it.
				int i = (Integer) view.getTag();
    			_delegate.clickButtonWithTitle(_buttonTitles.get(i), _associatedObject);
    			MRActionView.this.dismiss();
    		}
    	};

    	LayoutInflater inflater = LayoutInflater.from(_context);
    	{
	    	_contentView = inflater.inflate(R.layout.mractionview_buttons, null, false);
	
	    	TextView title = (TextView)_contentView.findViewById(R.id.ActionViewTitle);
	    	title.setText(_title);
    	}

    	LinearLayout layout = (LinearLayout)_contentView.findViewById(R.id.ActionViewButtons);
    	
    	int i = 0;
    	// i counts positions so each button's tag equals its index in _buttonTitles, which
    	// getButtonAtIndex relies on.
    	for (Integer buttonTitle : _buttonTitles) {
    		{
    			Button button = (Button)inflater.inflate(R.layout.mractionview_button, null);
    			// setText(int) resolves a string resource, so each entry must name one.
    			button.setText(buttonTitle);
    			button.setTag(i);
    			button.setOnClickListener(clickListener);
    			
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            	params.topMargin = 20;
            	
            	button.setBackgroundResource(R.drawable.popup_lightbrown_button);
    			layout.addView(button, params);
    		}

    		i = i + 1;
    	}
     	
        // The last button gets the cancel look; the list must not be empty, since index -1 matches
        // no button.
        this.setCancelButtonIndex(_buttonTitles.size()-1);
    }
    
    public void setOnkeyListener(final OnKeyListener listener){
    	if(null != _containerView){
    		_containerView.setOnKeyListener(listener);
    	}
    }
    
    public View getView() {
    	// Returns the full-screen container, not the content view.
    	return _containerView;
    }
    
    public View findViewById(int id) {
    	View view = null;
    	
    	if (_containerView != null) {
    		// Searches the container, so views inside the content are found too.
    		view = _containerView.findViewById(id);
    	}
    	
    	return view;
    }
    
    public boolean isShowing() {
    	if (_popWindow != null) {
    		// After dismiss the popup is null, so this reports false.
    		return _popWindow.isShowing(); 
    	} else {
    		return false;
    	}
    }
    
    public void show() {
    	if (_popWindow != null) {
    		// _context must be an Activity; the popup is attached to its window's root view.
    		View parentView = ((Activity)_context).findViewById(android.R.id.content).getRootView();
    		if (_style == MRActionViewStyle.Bottom || _style == MRActionViewStyle.BottomRightWrapContent) {
    			_popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    		} else {
    			_popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    		}
    	}
    }
    
    public void showAsDropDown(View anchor) {
    	// The isShowing check stops a second show; exceptions from showing are swallowed.
    	if (_popWindow != null && !_popWindow.isShowing()) {
			try {
				_popWindow.showAsDropDown(anchor);
			} catch (Exception e) {
			}
		}
    }
    
    public void dismiss() {
    	if (_popWindow != null && _popWindow.isShowing()) {
    		_popWindow.dismiss();
    	}

    	// Clearing these makes the instance unusable afterwards: the index setters fail on the
    	// null context or content.
    	_popWindow = null;
    	
    	_context = null;
    	_delegate = null;
    	_buttonTitles = null;
    	_title = null;
    	_contentView = null;
    	_associatedObject = null;
    }

    public void setDestructiveButtonIndex(int index) {
    	// index is the button's position among the titles, matching the tag set when it was built.
    	Button button = this.getButtonAtIndex(index);  
    	button.setBackgroundResource(R.drawable.popup_red_button);
    }
    
    public void setCancelButtonIndex(int index) {
    	Button button = this.getButtonAtIndex(index);
    	button.setBackgroundResource(R.drawable.popup_lightgray_button);
    	// Reads _context, so this cannot be called after dismiss().
    	button.setTextColor(_context.getResources().getColor(R.color.color_black));
    }

    public Button getButtonAtIndex(int index) {
    	LinearLayout layout = (LinearLayout)_contentView.findViewById(R.id.ActionViewButtons);
    	// findViewWithTag compares with equals, so the boxed index matches the boxed position
    	// stored as the tag.
    	return (Button)layout.findViewWithTag(index);
    }
    
    public void setAssociatedObject(Object object) {
    	// Passed to the delegate with every button click until dismiss() clears it.
    	_associatedObject = object;
    }
}
