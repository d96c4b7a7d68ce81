/*
 * Coordinates the video player screen between the VideoPlayerManager engine given through
 * setEngine, the current panel and the info overlay. Controls such as the bottom bar call
 * performAction with numeric action codes (for example 1008 and 1009 during a seek drag). They
 * read position and duration, and request seeks, through the PlayerControl methods here. The
 * engine reports its states through onAction, onStatus and onBufferingInfo, which become panel or
 * overlay messages and error dialogs. The playing flag is broadcast as "notify_playing_changed"
 * whenever it changes. onControlsShown and onControlsHidden start and stop the progressRunnable
 * posted on the current panel.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.libs.model.PlayItem;
import com.android.libs.model.PlayListProvider;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.BaseActivity;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;

/**
 * Hosts a panel that can be swapped between normal and locked, plus the info overlay. It
 * forwards user actions and player events to and from VideoPlayerManager.
 */
public class PlayerController extends FrameLayout implements PlayerCallback2,
		PlayerControl {
	public PlayerController(Context context) {
		super(context);
	}

	public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Selects which panel refreshPanel builds; action 1003 flips it, and each attach resets it to
	 * false.
	 */
	private boolean locked = false;

	@Override
	public final boolean isPlaying() {
		return locked;
	}

	/**
	 * Starts as true; action 1000 toggles it, and the PLAY and PAUSE states set it.
	 */
	private boolean playing = true;

	/**
	 * Posted on the current panel one second after onControlsShown. Detach sets it to null, so
	 * onAttachedToWindow recreates it.
	 */
	private Runnable progressRunnable = new ControllerAutoHideTask(this);
	private VideoPlayerManager engine;
	PlayerPanelView panelView;

	@Override
	protected void onAttachedToWindow() {
		if (progressRunnable == null) {
			progressRunnable = new ControllerAutoHideTask(this);
		}
		if (!isInEditMode()) {
			// The panel built during inflation gets this controller as its PlayerControl.
			if (panelView != null) {
				panelView.setPlayerControl(this);
			}
			// The context must be a BaseActivity, or this cast throws.
			this.gestureController = new GestureTouchHandler(
					(BaseActivity) getContext(), this);
			View surface = findViewById(R.id.GestureControllPlayPosView);
			surface.setOnTouchListener(new ControllerTouchListener(this));

			this.locked = false;
			// Starts the progress runnable on the panel built at inflation.
			onControlsShown();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Runs before panelView is cleared, because the runnable must be removed from the panel it
		// was posted on.
		onControlsHidden();
		progressRunnable = null;
		if (gestureController != null) {
			gestureController.release();
			gestureController = null;
		}
		engine = null;
		panelView = null;
		super.onDetachedFromWindow();
	}

	private PlayerInfoView infoView;
	private LinearLayout panelContainer;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode()) {
			return;
		}

		infoView = (PlayerInfoView) findViewById(R.id.playerInfoView);
		panelContainer = (LinearLayout) findViewById(R.id.playerpanelview);

		// Needs panelContainer from the line above. It builds the first panel using the current
		// locked flag.
		refreshPanel();

	}

	GestureTouchHandler gestureController;

	/**
	 * Seeks one configured step from the current position and clamps the result to the item's
	 * length. With the default of 10 seconds the step is 10000 ms. From 4000 ms backward gives
	 * -6000, which clamps to 0. From 95000 ms forward in a 100000 ms item gives 105000, which
	 * clamps to 100000. Nothing happens without an engine, a current item, or a ready engine.
	 */
	private void seekBy(boolean forward) {
		if (engine == null) {
			return;
		}
		if (engine.getCurrentItem() == null) {
			return;
		}
		if (!engine.isReady()) {
			return;
		}
		// seek step in seconds, converted to milliseconds
		int interval = UpgradeSettings.getConfigInt(
				"config_player_interval", 10) * 1000;
		long currentPosition = getCurrentPosition();
		long duration = getDuration();
		currentPosition = forward ? currentPosition + interval
				: currentPosition - interval;
		if (currentPosition < 0) {
			currentPosition = 0;
		}
		if (currentPosition > duration) {
			currentPosition = duration;
		}
		// The panel shows the target position at once instead of waiting for the engine.
		if (panelView != null) {
			panelView.updateProgress(currentPosition);
		}
		if (engine != null) {
			engine.seekTo(currentPosition);
		}
	}

	@Override
	public final void performAction(int action) {
		if (engine == null) {
			return;
		}
		// Codes run from 1000 to 1011; 1001 and any unknown code fall through to default and do
		// nothing.
		switch (action) {
		case 1000:
			// play / pause
			if (panelView != null) {
				panelView.restartAutoHide();
			}

			// Pausing also stops the progress runnable and resuming restarts it. The new state is
			// then broadcast to observers such as the bottom bar.
			if (playing) {
				engine.pause();
				onControlsHidden();
				playing = false;
			} else {
				engine.resume();
				onControlsShown();
				playing = true;
			}
			ObserverManager.getInstance().notify(
					"notify_playing_changed", null,
					Boolean.valueOf(playing));
			break;
		case 1002:
			// switch decoder
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			// The runnable stays stopped during the decoder switch; when the engine later reports
			// READY, that case restarts it.
			onControlsHidden();
			engine.playerSwithDecode();
			break;
		case 1003:
			// toggle locked panel
			onControlsHidden();
			if (locked) {
				this.locked = false;
				refreshPanel();
			} else {
				this.locked = true;
				refreshPanel();
			}
			if (panelView != null) {
				// The new panel is bound to the current item and to this controller, and then the
				// runnable is posted on it.
				panelView.bindPlayer(engine.getCurrentItem(), this);
				onControlsShown();
			}
			break;
		case 1004:
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			seekBy(true);
			break;
		case 1005:
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			seekBy(false);
			break;
		case 1006:
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			engine.updateVideoLayout();
			break;
		case 1007:
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			break;
		case 1008:
			// user started dragging the seek bar
			if (panelView != null) {
				panelView.cancelAutoHide();
			}
			break;
		case 1009:
			// user stopped dragging the seek bar
			if (panelView != null) {
				panelView.restartAutoHide();
			}
			break;
		case 1010:
		case 1011:
			// previous / next item in the play list
			PlayListProvider p = engine != null ? engine.getPlayList() : null;
			if (p != null && p.getPlayItems() != null
					&& p.getPlayItems().size() != 0) {
				// Passes true for 1011 and false for 1010; nothing happens while the play list is
				// missing or empty.
				engine.playAdjacent(action == 1011);
			}
			break;
		default:
			break;
		}
	}

	private void showPanelMessage(boolean showloading, String message) {

		// A null panel also fails the instanceof test, so only a normal panel shows the message
		// itself. Otherwise the info overlay shows or hides its buffering spinner.
		if (panelView != null && panelView instanceof PlayerNormalPanel) {
			panelView.showMessage(showloading, message);
		} else if (infoView != null) {
			if (showloading) {
				infoView.showBuffering(message);
			} else {
				infoView.setLoading(false);
			}
		}
	}

	@Override
	public final void onControlsHidden() {
		if (panelView != null) {
			panelView.removeCallbacks(progressRunnable);
		}
	}

	@Override
	public final void onControlsShown() {
		if (panelView != null) {
			// Removing the runnable first keeps repeated calls from queuing extra copies.
			panelView.removeCallbacks(progressRunnable);
			// Without an engine the panel shows position 0.
			long progress = engine == null ? 0 : engine.getCurrentPosition();
			panelView.updateProgress(progress);
			panelView.postDelayed(progressRunnable, 1000);
		}
	}

	@Override
	public final void onAction(int action) {
		if (engine == null) {
			return;
		}
		// Action is 1-based, so 1 reads STATES[0]. A value of 0, or one past the table's length,
		// throws ArrayIndexOutOfBoundsException.
		switch (PlayerStateMap.STATES[action - 1]) {
		case PlayerCommand.PARSING:
			if (infoView != null) {
				infoView.showBuffering(getContext().getString(
						R.string.player_parsing));
			}
			break;
		case PlayerCommand.PARSE_FAILED:
			try {
				// The loading message is cleared before the dialog opens. The same listener is
				// passed both to the button and to show. Any exception while building or showing
				// the dialog is ignored.
				showPanelMessage(false, "");

				ControllerCloseClickListener listener = new ControllerCloseClickListener(
						this);
				new DialogBuilder(getContext())
						.setTitle(R.string.player_playIteminvalid_title)
						.setContentId(R.string.player_playIteminvalid_msg)
						.setButton(R.id.DialogButton1, R.string.ok, listener)
						.show(listener).show();
			} catch (Exception e) {
			}
			break;
		case PlayerCommand.LOADING:
			showPanelMessage(true, getContext().getString(
					R.string.player_opening));
			break;
		case PlayerCommand.SWITCH_DECODE:
			showPanelMessage(true, getContext().getString(
					R.string.player_switchingdecode));
			break;
		case PlayerCommand.ERROR:
			try {
				showPanelMessage(false, "");

				// Follows the parse-failure case, but uses a ControllerExitClickListener in place
				// of the close listener.
				ControllerExitClickListener exitListener = new ControllerExitClickListener(
						this);
				new DialogBuilder(getContext())
						.setTitle(R.string.player_playerror_title)
						.setContentId(R.string.playerplayerror_msg)
						.setButton(R.id.DialogButton1, R.string.ok,
								exitListener).show(exitListener).show();
			} catch (Exception e) {

			}
			break;
		case PlayerCommand.READY:
			// Hides any message and the overlay spinner, then shows the new item in the panel and
			// restarts the progress runnable.
			showPanelMessage(false, "");
			if (infoView != null) {
				infoView.setLoading(false);
			}
			if (engine != null && panelView != null) {
				panelView.updateItem(engine.getCurrentItem());
				onControlsShown();
			}
			break;
		case PlayerCommand.PLAY:
			// Broadcasts the same way action 1000 does, so the bar's icon also follows changes
			// that come from the engine.
			playing = true;
			ObserverManager.getInstance().notify(
					"notify_playing_changed", null,
					Boolean.valueOf(playing));
			break;
		case PlayerCommand.PAUSE:
			playing = false;
			ObserverManager.getInstance().notify(
					"notify_playing_changed", null,
					Boolean.valueOf(playing));
			break;
		default:

			break;
		}
	}

	@Override
	public final void onStatus(int arg, String title) {
		// The title passed with the status becomes the message shown while buffering.
		if (arg == PlayerCommand.BUFFERING_START) {
			showPanelMessage(true, title);
		} else if (arg == PlayerCommand.BUFFERING_END) {
			showPanelMessage(false, title);
		}
	}

	@Override
	public final void onBufferingInfo(int what) {
		// 701 / 702: buffering started / finished
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			showPanelMessage(true, "");
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			showPanelMessage(false, "");
		}
	}

	public final void setEngine(VideoPlayerManager engine) {
		this.engine = engine;
	}

	@Override
	public final long getCurrentPosition() {
		// Returns 0 while no engine is set.
		return engine != null ? engine.getCurrentPosition() : 0;
	}

	@Override
	public final long getDuration() {
		return engine != null ? engine.getDuration() : 0;
	}

	@Override
	public final boolean isLocked() {
		return engine != null ? engine.isReady() : false;
	}

	@Override
	public final void startPlayback(String contentId, boolean startFromBeginning) {
		if (infoView != null) {
			// Passes the text and the flag to the overlay toast: true shows the toast, and false
			// hides the whole overlay.
			infoView.showToast(contentId, startFromBeginning);
		}
	}

	@Override
	public final void pausePlayback() {
		if (panelView != null) {
			panelView.cancelAutoHide();
		}
	}

	@Override
	public final void resumePlayback() {
		if (panelView != null) {
			panelView.toggleControls();
		}
	}

	@Override
	public final void setLoadingState(boolean loading, String position) {
		if (infoView != null) {
			// The flag selects both the rewind or fast-forward icon in the overlay and the
			// matching tip string, which is formatted with the position text.
			infoView.showSeekHint(loading, getContext().getString(
					loading ? R.string.playerpfastback_tips
							: R.string.playerpfastforward_tips, position));
		}
	}

	@Override
	public final void onItemChanged(PlayItem item) {
		if (item != null && panelView != null) {
			panelView.updateTitle(item);
		}
	}

	@Override
	public final void seekTo(long progress) {
		// Negative targets are ignored.
		if (engine != null && progress >= 0) {
			engine.seekTo(progress);
		}
	}

	private void refreshPanel() {

		// The container is emptied either way, but panelView changes only when createPanel returns
		// a panel.
		if (panelContainer != null && panelContainer.getChildCount() > 0) {
			panelContainer.removeAllViews();
		}
		PlayerPanelView panel = PlayerPanelView.createPanel(this.locked,
				getContext());
		if (panel != null) {
			panelView = panel;
			panelContainer.addView(panelView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureController != null) {
			gestureController.onTouch(this, event);
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
