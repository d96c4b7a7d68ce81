/*
 * Abstract base for the locked and normal control panels. It holds the PlayerControl and the
 * auto-hide task; the task is created and posted for 10 seconds on attach, and on detach it is
 * removed along with the control.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.libs.model.PlayItem;
import com.dorvitra.android.R;

public abstract class PlayerPanelView extends RelativeLayout implements PlayerEventListener {
	
	protected PlayerControl playerControl; //播放控制接口
	/**
	 * Null before attach and after detach; subclasses post it again on each show.
	 */
	protected Runnable autoHideTask = null;//自动隐藏播放控件的任务
	
	/**
	 * 返回锁屏模式或普通模式的播放控件面板
	 */
	public static PlayerPanelView createPanel(boolean mode, Context ct) {
		
		//判断使用什么模式的播放控件，并且渲染出来
		return mode ? (PlayerPanelView) LayoutInflater.from(ct).inflate(R.layout.playerlockedpanelview_layout, null) : (PlayerPanelView) LayoutInflater.from(ct).inflate(R.layout.playernormalpanelview_layout, null);
	}
	
	/**
	 * 重置定时关闭任务
	 */
	public final void restartAutoHide() {
		// Removing first leaves a single pending post from this path, so the 10 s countdown starts
		// over.
		removeCallbacks(autoHideTask);
		postDelayed(autoHideTask, 10000L);
	}
	
	/**
	 * 开启定时任务，确保一定时间范围内自动关闭播放控件
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			autoHideTask = new AutoHideRunnable(this);
			// Posted right away, so a newly attached panel hides itself after 10 s even if it was
			// never shown.
			postDelayed(autoHideTask, 10000L);
		}
	}

	/**
	 * 停止定时任务
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (autoHideTask != null) {
			removeCallbacks(autoHideTask);
			autoHideTask = null;
		}
		playerControl = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public abstract void bindPlayer(PlayItem item, PlayerControl cntl);
	
	public abstract void setControlsShown(boolean shown);
	
	/**
	 * The default does nothing; PlayerNormalPanel overrides it and the locked panel does not.
	 */
	public void showMessage(boolean hasmessage, String message) {
	}
	
	public abstract void toggleControls();
	
	public abstract void updateProgress(long playbackTime);
	
	public abstract void cancelAutoHide();
	
	public PlayerPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerPanelView(Context context) {
		super(context);
	}
	
}
