/*
 * Base screen shared by the activities: it registers itself with ContextHelper for its lifetime,
 * forwards pause and resume to analytics and push, and passes activity results to mSsoHandler. It
 * also runs a full-window loading popup. showProgressBar shows the popup directly on the main
 * thread and posts the work to the handler from other threads. closeProgressBar posts a dismiss
 * 100 ms later, and a later showProgressBar cancels that pending dismiss. The handler exists only
 * from onCreate until onDestroy, so posted popup work is skipped outside that span.
 */
package com.dorvitra.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.ContextHelper;
import com.dorvitra.android.MRApplication;
import com.dorvitra.android.R;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.widget.MREmptyView;
import com.dorvitra.android.widget.slideingactivity.SlidingActivity;
import com.dorvitra.android.widget.slidingmenu.SlidingMenu;

public class BaseActivity extends SlidingActivity {
	private boolean destroyed = false;

	/**
	 * The flag turns true only after super.onDestroy returns, so callbacks that arrive late can
	 * check it and skip UI work.
	 */
	public final boolean isActivityDestroyed() {
		return destroyed;
	}

	protected SlidingMenu slidingMenu;
	protected MREmptyView emptyView;

	public final void setSlidingMenuEnabled(boolean enable) {
		if (slidingMenu != null)
			slidingMenu.setSlidingEnabled(enable);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		ContextHelper.addContext(this);
		super.onCreate(bundle);		
		// The handler is null until this point and again after onDestroy; showProgressBar from a
		// background thread then shows nothing.
		handler = new BaseActivityHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Any failure in the authorization callback is swallowed, so a bad result cannot crash
			// the screen.
			try {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Throwable e) {
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		ContextHelper.removeContext(this);
		if (handler != null){		
			// Removing every pending message stops a queued dismiss or show from touching a
			// destroyed window; nulling the handler makes later progress calls skip posting.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
						
		slidingMenu = null;
		emptyView = null;
		topView = null;
		
		super.onDestroy();
		destroyed = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		AnalyticsHelper.onPause(this);		
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		AnalyticsHelper.onResume(this);		
		JPushInterface.onResume(this);
	}

	public Handler handler;	
	@Override
	public void showMessage(String message, int duration) {
		try {
			Context context = getApplicationContext();
			if (context != null) {
				// If the application object is not an MRApplication, the cast throws, the catch
				// below absorbs it and the message is dropped.
				MRApplication application = (MRApplication) context;
				if (application != null) {
					application.showToastDelayed(message, duration);
				}
			}
		} catch (Throwable e) {
		}
	}		
	
	protected final void setEmptyViewVisible(boolean visible){
		if (emptyView != null){
			if (visible){
				// Visibility is only set when it differs from the current value, so repeated calls
				// are cheap.
				if (emptyView.getVisibility() != View.VISIBLE)
					emptyView.setVisibility(View.VISIBLE);
			}else{
				if (emptyView.getVisibility() != View.GONE)
					emptyView.setVisibility(View.GONE);
			}
		}
	}

	
	PopupWindow popupWindow;
	
	static void showLoadingPopup(BaseActivity activity) {
		activity.showLoadingPopup();
	}
	
	private void showLoadingPopup(){
		// The content view's root is the window's decor view, and a MATCH_PARENT popup anchored
		// there covers the whole window.
		View decorView = findViewById(android.R.id.content).getRootView();
		if (decorView != null)
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupView = inflater.inflate(R.layout.refresh_popup, null, false);			
			popupWindow = new PopupWindow(decorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
			popupWindow.setContentView(popupView);
			
			try{
				popupWindow.setFocusable(false);
				// A popup that is neither focusable nor touchable lets touches pass to the window
				// behind it, so the screen stays usable while loading.
				popupWindow.setTouchable(false);
				popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
				
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_loading);
				hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
				// The loading animation repeats until the popup is dismissed.
				hyperspaceJumpAnimation.setRepeatCount(Animation.INFINITE);
				
				View elementView = popupView.findViewById(R.id.PopupLoading);
				elementView.startAnimation(hyperspaceJumpAnimation);	
			}catch (Throwable e) {}
		}
	}
	
	/**
	 * Drops the reference without dismissing the window, and always returns null.
	 */
	static PopupWindow clearPopupWindow(BaseActivity activity) {
		activity.popupWindow = null;
		return null;
	}
	
	private void dismissLoadingPopup(){
		try{
			// The field is cleared after dismiss, so a second call does nothing; any error from
			// dismiss is swallowed.
			if (popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
		}catch (Throwable e) {}
	}
	
	private boolean isLoadingPopupShowing(){
		// The popup counts as showing only when it exists and the window reports it is showing. If
		// showAtLocation failed, the field is still set but isShowing is false.
		return popupWindow != null && popupWindow.isShowing();
	}
		
	/** Dismiss task waiting on the handler, if any */
	private Runnable pendingDismiss = null;

	@Override
	public void showProgressBar() {		
		// A dismiss still waiting on the handler is dropped, so the popup stays up.
		if (handler != null && pendingDismiss != null)
			handler.removeCallbacks(pendingDismiss);
		// Finishing screens get no popup, and an already showing popup is not stacked a second
		// time.
		if (!isFinishing() && !isLoadingPopupShowing())		
		{
			// Off the main thread, the show is posted to the front of the handler queue so it runs
			// before other pending messages.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				if (handler != null)
					handler.postAtFrontOfQueue(new BaseActivityRefreshRunnable(this));
			}else{
				showLoadingPopup();
			}
		}
	}

	@Override
	public void closeProgressBar() {
		if (isLoadingPopupShowing())
		{
			long delayMillis = 100;
			// delayMillis is fixed at 100, so the immediate dismiss happens only when handler is
			// null. Example: close at t posts the dismiss for t+100 ms; a showProgressBar at t+50
			// ms removes it and the popup stays.
			if (delayMillis > 0 && handler != null){
				// Only the latest task is kept in pendingDismiss; if close runs twice,
				// showProgressBar can remove just the second one.
				pendingDismiss = new ActivityDismissTask(this);
				handler.postDelayed(pendingDismiss, delayMillis);
			}else{
				dismissLoadingPopup();
			}	
		}
	}

	protected CustomTopView topView = null;

	@Override
	public void finish() {
		// The popup is dismissed before the window goes away, so it does not outlive the activity.
		dismissLoadingPopup();
		super.finish();
	}
	
}
