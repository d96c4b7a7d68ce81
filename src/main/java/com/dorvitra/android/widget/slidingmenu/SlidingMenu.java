package com.dorvitra.android.widget.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content, on the left. Opening slides the content to the right until
 * only the behind offset of it stays on screen; closing slides it back. Besides the buttons, a
 * horizontal swipe on the content opens and closes it while sliding is enabled.
 */
public class SlidingMenu extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

	/** Touch modes: swipes start only near the left edge, anywhere, or never. */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View content;
	private View menu;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindTouchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private boolean menuShowing = false;
	private ValueAnimator animator;
	private float downX, downY;
	private boolean dragging;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	/** Touch mode of the content (TOUCHMODE_*). */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/** Touch mode over the shown menu (TOUCHMODE_*); NONE leaves its touches to the menu. */
	public void setTouchModeBehind(int mode) {
		behindTouchMode = mode;
	}

	/** Width of the content strip that stays on screen while the menu shows, in pixels. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
			menu.requestLayout();
		}
	}

	/** How far the menu fades while hidden: 0 none, 1 fully. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Sets the content view, which lies above the menu. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu view, which lies behind the content. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(view, 0, lp);
		menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	/** Whether the menu shows. */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Shows the content (closes the menu). */
	public void showContent(boolean animate) {
		slide(false, animate);
	}

	public void showMenu(boolean animate) {
		slide(true, animate);
	}

	public void toggle(boolean animate) {
		slide(!menuShowing, animate);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	private float openX() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slide(boolean show, boolean animate) {
		menuShowing = show;
		if (content == null) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
		}
		float target = show ? openX() : 0;
		if (animate) {
			animator = ValueAnimator.ofFloat(content.getTranslationX(), target);
			animator.setDuration(250);
			animator.addUpdateListener(this);
			animator.start();
		} else {
			moveContent(target);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		moveContent((Float) animation.getAnimatedValue());
	}

	private void moveContent(float x) {
		content.setTranslationX(x);
		if (menu != null) {
			float open = openX();
			float fraction = open > 0 ? x / open : (menuShowing ? 1 : 0);
			menu.setAlpha(1 - fadeDegree * (1 - fraction));
			menu.setVisibility(x > 0 || menuShowing ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (content != null && (animator == null || !animator.isRunning())) {
			moveContent(menuShowing ? openX() : 0);
		}
	}

	/** Takes a touch that starts a horizontal swipe, or a tap on the content strip of a shown menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// The content strip of a shown menu closes it on any touch.
			return menuShowing && downX >= openX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY) && allowed()) {
				dragging = true;
			}
			return dragging;
		default:
			return false;
		}
	}

	private boolean allowed() {
		int mode = menuShowing && downX < openX() ? behindTouchMode : touchMode;
		if (mode == TOUCHMODE_NONE) {
			return false;
		}
		return mode == TOUCHMODE_FULLSCREEN || menuShowing || downX < getWidth() / 10f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || content == null) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			float base = menuShowing ? openX() : 0;
			moveContent(Math.max(0, Math.min(openX(), base + ev.getX() - downX)));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (dragging) {
				slide(content.getTranslationX() > openX() / 2, true);
			} else if (menuShowing) {
				slide(false, true);
			}
			dragging = false;
		}
		return true;
	}
}
