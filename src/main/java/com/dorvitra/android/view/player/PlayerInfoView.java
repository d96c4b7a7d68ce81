/*
 * Info overlay over the video, showing a short-lived icon and message for volume, brightness and
 * seek hints, a looping loading spinner, and a toast line. Each hint cancels hideRunnable and
 * reposts it one second out, so repeated hints restart the delay. showBuffering cancels it, and
 * the spinner stays until setLoading(false). While attached, the view listens for volume and
 * brightness broadcasts from ObserverManager; a brightness broadcast also changes the activity
 * window's screen brightness. The three child views are looked up in onFinishInflate, and each
 * method sets their visibility so that only the relevant ones show.
 */
package com.dorvitra.android.view.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;

public class PlayerInfoView extends LinearLayout implements MRObserver {

	public PlayerInfoView(Context context) {
		super(context);

	}

	public PlayerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ImageView icon;
	private TextView messageView;
	private TextView toastView;

	@Override
	protected void onAttachedToWindow() {
		// Detach sets the task to null, so a reattached view needs a new one.
		if (hideRunnable == null) {
			hideRunnable = new InfoHideTask(this);
		}
		ObserverManager.getInstance().addObserver(
				"notify_player_volume_changed", this);
		ObserverManager.getInstance().addObserver(
				"notify_player_brightness_changed", this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters and drops the pending task, so no notification or delayed task reaches the
		// detached view.
		ObserverManager.getInstance().removeObserver(this);
		removeCallbacks(hideRunnable);
		hideRunnable = null;
		if (icon != null) {
			icon.clearAnimation();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		icon = (ImageView) findViewById(R.id.infoImage);
		messageView = (TextView) findViewById(R.id.infomessage);
		toastView = (TextView) findViewById(R.id.toast);
	}

	/**
	 * Type 0 sets the volume icon and type 1 the brightness icon; any other type keeps the current
	 * image. The toast is hidden, the overlay is shown, and the hide task restarts one second out.
	 */
	private void showIcon(int type, String message) {
		removeCallbacks(hideRunnable);
		if (icon != null) {
			if (icon.getVisibility() != View.VISIBLE) {
				icon.setVisibility(View.VISIBLE);
			}
			icon.clearAnimation();
			if (type == 0) {
				icon.setImageResource(R.drawable.btn_video_panel_volume);
			} else if (type == 1) {
				icon.setImageResource(R.drawable.icon_video_brightness);
			}
		}
		if (messageView != null) {
			if (messageView.getVisibility() == View.GONE) {
				messageView.setVisibility(View.VISIBLE);
			}
			messageView.setText(message);
		}
		if (icon != null) {
			icon.clearAnimation();
		}

		if (toastView != null) {
			if (toastView.getVisibility() == View.VISIBLE) {
				toastView.setVisibility(View.GONE);
			}
		}
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		postDelayed(hideRunnable, 1000);
	}

	public final void showBuffering(String message) {
		removeCallbacks(hideRunnable);
		// setLoading clears the message text, so the buffering message is set after it.
		setLoading(true);
		if (StringUtil.stringIsEmpty(message)) {
			message = getContext().getString(R.string.player_buffering);
		}
		if (messageView != null) {
			if (messageView.getVisibility() == View.GONE) {
				messageView.setVisibility(View.VISIBLE);
			}
			messageView.setText(message);
		}

		if (toastView != null) {
			if (toastView.getVisibility() == View.VISIBLE) {
				toastView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All of the work needs the icon view; without it the call does nothing. With show set to
	 * false the whole overlay is hidden, which is how the bottom bar clears it after a drag.
	 */
	public final void showToast(String title, boolean show) {
		if (icon != null) {
			icon.clearAnimation();
			if (toastView != null) {
				if (toastView.getVisibility() == View.GONE) {
					toastView.setVisibility(View.VISIBLE);
				}
				toastView.setText(title);
			}
			if (messageView != null) {
				if (messageView.getVisibility() == View.VISIBLE) {
					messageView.setVisibility(View.GONE);
				}
			}
			setVisibility(show ? View.VISIBLE : View.GONE);
			if (icon != null) {
				if (icon.getVisibility() != View.GONE) {
					icon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Example: a call with true while the overlay and icon are both visible and animating returns
	 * at once, so the spinner keeps turning without restarting.
	 */
	public final void setLoading(boolean loading) {
		// nothing to do without an icon or when already in the requested state
		if (icon == null
				|| (loading && getVisibility() == View.VISIBLE
						&& icon.getVisibility() == View.VISIBLE
						&& icon.getAnimation() != null)
				|| (!loading && getVisibility() == View.GONE
						&& icon.getVisibility() == View.GONE)) {
			return;
		}
		icon.clearAnimation();
		if (messageView != null) {
			// Any earlier message is cleared, whether the call shows or hides the spinner.
			messageView.setText("");
		}
		if (loading) {
			setVisibility(View.VISIBLE);

			icon.setImageResource(R.drawable.icon_loading);
			icon.setVisibility(View.VISIBLE);
			Animation loadAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.popup_loading);
			try {
				// A drawable that is not a bitmap fails this cast; the error is ignored and the
				// spinner still starts.
				BitmapDrawable d = (BitmapDrawable) icon.getDrawable();
				if (d != null) {
					d.setAntiAlias(true);
				}
			} catch (Throwable e) {
			}
			loadAnim.setInterpolator(new LinearInterpolator());
			loadAnim.setRepeatCount(Animation.INFINITE);
			icon.startAnimation(loadAnim);

		} else {
			icon.setVisibility(View.GONE);
			setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same steps as showIcon; the flag selects the rewind icon when true and
	 * fast-forward when false.
	 */
	public final void showSeekHint(boolean backward, String message) {
		removeCallbacks(hideRunnable);
		if (icon != null) {
			if (icon.getVisibility() != View.VISIBLE) {
				icon.setVisibility(View.VISIBLE);
			}
			icon.clearAnimation();
			icon.setImageResource(backward ? R.drawable.btn_video_panel_rew
					: R.drawable.btn_video_panel_ff);
		}
		if (messageView != null) {
			if (messageView.getVisibility() == View.GONE) {
				messageView.setVisibility(View.VISIBLE);
			}
			messageView.setText(message);
		}
		if (icon != null) {
			icon.clearAnimation();
		}

		if (toastView != null) {
			if (toastView.getVisibility() == View.VISIBLE) {
				toastView.setVisibility(View.GONE);
			}
		}
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		postDelayed(hideRunnable, 1000);
	}

	/**
	 * Created with the view and posted one second out by showIcon and showSeekHint.
	 */
	private Runnable hideRunnable = new InfoHideTask(this);

	@Override
	public void notify(String action, Object data, Object message) {
		// Any pending hide is cancelled first. showIcon reposts it for a handled broadcast, so an
		// ignored broadcast leaves it cancelled.
		removeCallbacks(hideRunnable);

		if ("notify_player_volume_changed".equals(action)) {

			if (message != null && message instanceof String) {

				showIcon(0, (String) message);
			}

		} else if ("notify_player_brightness_changed"
				.equals(action)) {
			if (message != null && message instanceof String) {

				try {
					Activity context = (Activity) getContext();
					Window w = context.getWindow();
					WindowManager.LayoutParams lp = w.getAttributes();
					// The level is divided by 10 to give the window's 0 to 1 brightness: 5 gives
					// 0.5 and 10 gives 1.0. A level of 0 is replaced by 0.1, which gives 0.01
					// instead of 0.
					int d = ((Integer) data).intValue();
					float factor = (float) (d == 0 ? 0.1 : d) / 10f;
					lp.screenBrightness = factor;
					w.setAttributes(lp);
				} catch (Throwable e) {
				}
				showIcon(1, (String) message);
			}
		}
	}

}
