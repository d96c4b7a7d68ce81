/*
 * Bottom control bar of the video player: a seek bar with position and duration text, play and
 * mute buttons, and a buffering indicator. It reads playback state from a PlayerControl given
 * through setPlayerControl and sends user actions to it. While attached, it updates its icons from
 * "notify_playing_changed" and "notify_player_volume_changed" broadcasts received through
 * ObserverManager. Views are looked up in onFinishInflate and wired in onAttachedToWindow, and the
 * seek bar stays disabled until updateItem runs. The tracking flag links the seek listener to
 * setPlaybackTime, so periodic position updates stop while the user drags.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.libs.model.PlayItem;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;

import io.vov.vitamio.utils.StringUtils;

public class PlayerBottomView extends LinearLayout implements
		SeekBar.OnSeekBarChangeListener, MRObserver, PlayerEventListener {
	private SeekBar seekBar = null;
	private TextView positionView = null;
	private TextView durationView = null;
	private ImageButton playButton = null;
	ImageButton muteButton = null;
	PlayerControl listener = null;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; setPlaybackTime returns early
	 * while it is set.
	 */
	boolean tracking = false;

	private ImageView infoImage;
	private TextView infoMessage;

	public final void showBuffering(boolean show, String message) {
		if (infoImage != null && infoMessage != null) {
			// Stopped on every call, so hiding leaves no spinner running and showing starts it
			// from the beginning.
			infoImage.clearAnimation();
			if (show) {
				if (StringUtil.stringIsEmpty(message)) {
					message = getContext().getString(R.string.player_buffering);
				}
				// The icon and the message share one parent, and that parent's visibility shows or
				// hides the whole indicator.
				View v = (View) infoImage.getParent();
				v.setVisibility(View.VISIBLE);
				infoMessage.setText(message);

				Animation loadAnim = AnimationUtils.loadAnimation(getContext(),
						R.anim.popup_loading);
				try {
					// Anti-aliasing applies only to bitmap drawables. Any other drawable makes the
					// cast fail, the error is ignored, and the animation still starts.
					BitmapDrawable d = (BitmapDrawable) infoImage.getDrawable();
					if (d != null) {
						d.setAntiAlias(true);
					}
				} catch (Throwable e) {
				}
				loadAnim.setInterpolator(new LinearInterpolator());
				// Keeps spinning until the next call clears the animation.
				loadAnim.setRepeatCount(Animation.INFINITE);
				infoImage.startAnimation(loadAnim);

			} else {
				View v = (View) infoImage.getParent();
				v.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void notify(String action, Object data, Object message) {
		if ("notify_playing_changed".equals(action)
				&& playButton != null) {

			// The message carries the new playing state: true shows the pause icon and false shows
			// the play icon. A missing or non-Boolean value leaves the icon unchanged.
			if (message != null && message instanceof Boolean) {
				boolean playing = ((Boolean) message).booleanValue();
				int resId = playing ? R.drawable.video_panel_pause
						: R.drawable.video_panel_play;
				playButton.setImageResource(resId);

			}

		} else if ("notify_player_volume_changed"
				.equals(action) && muteButton != null) {
			if (data != null && data instanceof Integer) {
				int volume = ((Integer) data).intValue();
				updateVolumeIcon(volume);
			}
		}
	}

	private void updateVolumeIcon(int volume) {
		if (volume == 0) {
			// The tag records whether the volume icon is already set. It is null after a mute, so
			// the next non-zero volume switches the icon back. For volumes 0, 5 and 7 in turn: the
			// mute icon with the tag cleared, then the volume icon with tag 5, then no change.
			muteButton.setTag(null);
			muteButton.setImageResource(R.drawable.video_panel_mute);
		} else {
			if (muteButton.getTag() == null) {
				muteButton.setTag(Integer.valueOf(volume));
				muteButton.setImageResource(R.drawable.video_panel_volume);
			}
		}

	}

	public PlayerBottomView(Context context) {
		super(context);
	}

	public PlayerBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isInEditMode()) {
			return;
		}

		ObserverManager.getInstance().addObserver(
				"notify_playing_changed", this);
		ObserverManager.getInstance().addObserver(
				"notify_player_volume_changed", this);

		// This local variable shadows the PlayerControl field, which keeps whatever
		// setPlayerControl set; one click handler serves all the buttons.
		BottomViewClickListener listener = new BottomViewClickListener(this);
		if (playButton != null) {
			playButton.setOnClickListener(listener);
		}

		findViewById(R.id.fastbackBtn).setOnClickListener(listener);
		findViewById(R.id.fastforwardBtn).setOnClickListener(listener);

		findViewById(R.id.frameBtn).setOnClickListener(listener);

		if (muteButton != null) {
			muteButton.setOnClickListener(listener);
			// Shows the correct icon at once from the current volume, before any volume broadcast
			// arrives.
			int volume = VolumeManager.getInstance().getVolume();
			updateVolumeIcon(volume);
		}

		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(this);
		}

		this.seekBar.setOnTouchListener(new BottomViewTouchListener(this));

	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters first so no notification reaches the view after its control is cleared.
		ObserverManager.getInstance().removeObserver(this);
		listener = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}

		seekBar = (SeekBar) findViewById(R.id.PlayseekBar);
		positionView = (TextView) findViewById(R.id.playerpos);
		durationView = (TextView) findViewById(R.id.playerduration);

		playButton = (ImageButton) findViewById(R.id.playBtn);
		muteButton = (ImageButton) findViewById(R.id.silenBtn);
		
		// Seeking stays disabled until updateItem runs with a control set.
		if (seekBar != null) {
			seekBar.setEnabled(false);
		}
		this.infoImage = (ImageView) findViewById(R.id.infoImage);
		this.infoMessage = (TextView) findViewById(R.id.infomessage);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (!fromUser) {
			// We're not interested in programmatically generated changes to
			// the progress bar's position.
			return;
		}
		// The progress value is formatted with StringUtils.generateTime and passed with true to
		// startPlayback, which in PlayerController shows it as visible toast text on the info view
		// while the thumb moves.
		String text = StringUtils.generateTime(progress);
		if (positionView != null) {
			positionView.setText(text);
		}
		if (listener != null) {
			listener.startPlayback(text, true);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// Action 1008 cancels the panel's auto-hide, so the controls stay up during the drag.
		tracking = true;
		if (listener != null) {
			listener.performAction(1008);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		if (listener != null) {
			// Seeks once, on release, to the final thumb position. startPlayback with an empty
			// text and false then hides the info view that showed the time while dragging.
			listener.seekTo(bar.getProgress());
			listener.startPlayback("", false);
		}
		// Cleared before action 1009, so position updates resume at the same time as the auto-hide
		// timer restarts.
		tracking = false;
		if (listener != null) {
			listener.performAction(1009);
		}
	}

	public final void setPlaybackTime(long time) {
		// Skipped while dragging, so playback progress does not move the thumb under the user's
		// finger.
		if (tracking) {
			return;
		}
		if (positionView != null) {
			positionView.setText(StringUtils.generateTime(time));
		}
		if (seekBar != null) {
			seekBar.setProgress((int) time);
		}
	}

	@Override
	public final void setPlayerControl(PlayerControl listener) {
		this.listener = listener;
	}

	@Override
	public final void updateItem(PlayItem playItem) {
		// Without a control there is no position or duration to read, so the bar stays disabled.
		if (listener == null) {
			return;
		}
		if (seekBar != null) {
			seekBar.setEnabled(true);
		}
		if (positionView != null) {
			positionView.setText(StringUtils.generateTime(listener.getCurrentPosition()));
		}
		if (durationView != null) {
			durationView.setText(StringUtils.generateTime(listener.getDuration()));
		}
		if (seekBar != null) {
			// Max is set before progress because SeekBar clamps progress to the current max; the
			// reverse order could cut a position short against an older, smaller max.
			seekBar.setMax((int) listener.getDuration());
			seekBar.setProgress((int) listener.getCurrentPosition());
		}
	}

	@Override
	public final void updateTitle(PlayItem playItem) {

	}
}
