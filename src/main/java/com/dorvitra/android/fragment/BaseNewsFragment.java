/*
 * Base fragment for the news screens that wires up optional shared views and a progress spinner.
 * Once the activity exists it creates a FragmentHandler and looks up, by id, a top bar, a loading
 * spinner, an empty-data view and a network-error layout. onDestroyView removes every queued
 * handler task and drops those references. Progress display uses the spinner when the layout has
 * one, and otherwise uses the hosting BaseActivity's progress bar. showProgressBar and
 * hideProgressBar share pendingHide, which links a delayed HideLoadingTask to later show calls.
 */
package com.dorvitra.android.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.BaseActivity;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.widget.MREmptyView;
import com.dorvitra.android.widget.MRTextView;

public class BaseNewsFragment extends Fragment {

	/** Handler */
	public FragmentHandler handler = null;
	/** 顶部布局UI */
	protected CustomTopView topView = null;
	/** 在Fragment中用于呈现加载动画的图片控件 */
	protected ImageView loadingView = null;
	/** 空数据布局 */
	protected MREmptyView emptyView;
	/** 网络错误布局 */
	protected View errorNetLayout;
	/** Hide task waiting on the handler, if any */
	private volatile Runnable pendingHide = null;

	public static void doNothing() {
		// nothing
	}

	/**
	 * 开始Fragment页面的加载动画效果
	 */
	void playLoadingAnimation() {
		// If loading the animation throws, the Throwable is swallowed after the view was already
		// made VISIBLE, so the spinner may show without rotating.
		try {
			if (loadingView != null) {
				loadingView.clearAnimation();
				loadingView.setFocusable(false);
				loadingView.setVisibility(View.VISIBLE);
				Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_loading);
				rotate.setInterpolator(new LinearInterpolator());
				// INFINITE repeats keep the rotation going until HideLoadingTask or onDestroyView
				// clears it.
				rotate.setRepeatCount(Animation.INFINITE);
				loadingView.startAnimation(rotate);
			}
		} catch (Throwable e) {
			// nothing
		}
	}

	/**
	 * Returns null while the fragment has no view, so callers must null-check unless the view
	 * surely exists.
	 */
	public final View findView(final int id) {
		return getView() == null ? null : getView().findViewById(id);
	}

	protected final void setEmptyViewVisible(final boolean visibility) {
		// Does nothing when the layout has no empty view. The two early returns skip redundant
		// calls, and an INVISIBLE view matches neither, so it is changed either way.
		if (emptyView == null) return;

		// 之前已经显示不需要再做
		if (visibility && emptyView.getVisibility() == View.VISIBLE) return;
		// 之前隐藏不需要再做
		if (!visibility && emptyView.getVisibility() == View.GONE) return;

		if (visibility) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 1 shows the no-network text and any other type the request-failed text; the result
	 * handlers choose 1 or 2 from NetworkUtil.checkRealNetwork().
	 */
	protected final void showNetworkError(boolean visibility, final int type) {
		if (errorNetLayout == null) return;
		if (visibility) {
			errorNetLayout.setVisibility(View.VISIBLE);
			if (type == 1) {
				((MRTextView) findView(R.id.errornettitle)).setText(R.string.emptytips_errornet);
			} else {
				((MRTextView) findView(R.id.errornettitle)).setText(R.string.emptytips_errorrequest);
			}
		} else {
			errorNetLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示进度条
	 */
	public final void showProgressBar() {
		if (loadingView != null) {
			// A hide still waiting on the handler is dropped, so the spinner keeps running.
			Runnable hide = pendingHide;
			if (hide != null && handler != null) handler.removeCallbacks(hide);
			pendingHide = null;
			// The early return avoids restarting the rotation, and the pending hide was already
			// cancelled above, so the visible spinner stays.
			if (loadingView.getVisibility() == View.VISIBLE) return;
			// Views are touched only on the main thread, so a call from another thread posts
			// ShowLoadingTask to the front of the handler queue. With no handler, the request is
			// dropped.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				if (handler != null) handler.postAtFrontOfQueue(new ShowLoadingTask(this));
			} else {
				playLoadingAnimation();
			}
		} else {
			// The cast assumes the host is a BaseActivity. Only exceptions from its
			// showProgressBar are swallowed.
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				try {
					activity.showProgressBar();
				} catch (Throwable e) {
					// nothing
				}
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	public final void hideProgressBar() {
		if (loadingView != null) {
			if (loadingView.getVisibility() == View.GONE) return;
			// Hiding always goes through the handler with a 100 ms delay, even on the main thread.
			// A showProgressBar call within that window drops the pending hide.
			if (handler != null) {
				// At most one hide stays queued, so each call pushes the hide out again: calls at
				// 0 ms and 50 ms hide the spinner at 150 ms.
				Runnable previous = pendingHide;
				if (previous != null) handler.removeCallbacks(previous);
				Runnable hide = new HideLoadingTask(this);
				pendingHide = hide;
				handler.postDelayed(hide, 100);
			}
		} else {
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				try {
					activity.closeProgressBar();
				} catch (Throwable e) {
					// nothing
				}
			}
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler exists before subclasses, after calling super, start the loading animation
		// or post tasks.
		this.handler = new FragmentHandler(this);
		// Each lookup may be null when the subclass layout lacks that id; the methods above treat
		// a null view as absent.
		topView = (CustomTopView) findView(R.id.topView);
		loadingView = (ImageView) findView(R.id.PopupLoading);
		emptyView = (MREmptyView) findView(R.id.emptyView);
		errorNetLayout = findView(R.id.errornetlayout);
		// Logs one event per activity creation, tagged with the concrete subclass name, such as
		// HealthChannelFragment.
		AnalyticsHelper.onEvent(this.getActivity(), "event_fragment", this.getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		if (this.handler != null) {
			// A null token removes every callback and message, including a waiting HideLoadingTask
			// or ShowLoadingTask, so none runs against the destroyed view.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		if (loadingView != null) {
			loadingView.clearAnimation();
			loadingView = null;
		}
		emptyView = null;
		topView = null;
		errorNetLayout = null;
		super.onDestroyView();
	}
}
