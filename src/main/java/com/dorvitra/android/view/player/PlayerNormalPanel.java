/*
 * Normal-mode control panel built from a PlayerTopView and a PlayerBottomView: it passes the
 * player control and item data down to them, slides them in and out, and hands time updates to the
 * bottom bar. Hiding finishes in TopHideListener and BottomHideListener, which set each bar GONE
 * and hide the panel once both bars are GONE. The base class's auto-hide task calls
 * setControlsShown(false) 10 seconds after a show or showMessage.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.android.libs.model.PlayItem;
import com.dorvitra.android.R;

public class PlayerNormalPanel extends PlayerPanelView {
	
	//播放控件
	PlayerTopView topView;
	/**
	 * Both bars are package-private because TopHideListener and BottomHideListener set them GONE
	 * and read their visibility.
	 */
	PlayerBottomView bottomView;

	public PlayerNormalPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerNormalPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerNormalPanel(Context context) {
		super(context);
	}
	
	/**
	 * 播放视频的时候屏幕上方播放控件UI变化
	 */
	private void animateTop(boolean visiable) {

		// Unlike a plain visibility test, this does not skip a VISIBLE bar that still has an
		// animation such as a slide-out, so showing during a hide starts a slide-in.
		if (topView == null || (visiable && topView.getVisibility() == View.VISIBLE && topView.getAnimation() == null) || (!visiable && topView.getVisibility() == View.GONE))
			return;
		topView.clearAnimation();
		if (visiable) {
			topView.setVisibility(View.VISIBLE);
			TranslateAnimation ta = new TranslateAnimation(0, 0, -topView.getHeight(), 0);  //设定initDelta参数：0（横坐标），-topView控件的高度，（纵坐标）
			ta.setDuration(150L);
			topView.startAnimation(ta);
		} else {
			// Slides up by its own height; the view turns GONE only when TopHideListener runs at
			// the end.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -topView.getHeight());
			ta.setDuration(150L);
			ta.setAnimationListener(new TopHideListener(this));
			topView.startAnimation(ta);
		}
	}

	/**
	 * 播放视频的时候屏幕底部UI变化
	 */
	private void animateBottom(boolean visiable) {
		
		//如果底部视频控件为空，则不作处理。如果参数为真且底部视频控件可见且不在动画中，则不作处理
		if (bottomView == null || (visiable && bottomView.getVisibility() == View.VISIBLE && bottomView.getAnimation() == null) || (!visiable && bottomView.getVisibility() == View.GONE))
			return;
		bottomView.clearAnimation();
		
		//根据参数值，做不同的动画处理
		if (visiable) {
			bottomView.setVisibility(View.VISIBLE);
			TranslateAnimation ta = new TranslateAnimation(0, 0, bottomView.getHeight(), 0);
			ta.setDuration(150L);
			bottomView.startAnimation(ta);
		} else {
			// Slides down by its own height; BottomHideListener sets it GONE afterwards.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, bottomView.getHeight());
			ta.setDuration(150L);
			ta.setAnimationListener(new BottomHideListener(this));
			bottomView.startAnimation(ta);
		}
		
	}

	/**
	 * 取消界面自动隐藏
	 */
	@Override
	public final void cancelAutoHide() {
		removeCallbacks(autoHideTask);
	}
	
	/**
	 * 更新当前播放时间
	 */
	@Override
	public final void updateProgress(long playbackTime) {
		//设置底部已经播放的时间
		if (bottomView != null) {
			// Only the bottom bar shows the time.
			bottomView.setPlaybackTime(playbackTime);
		}
	}
	
	/**
	 * 更新顶部和底部控件的视频信息
	 */
	@Override
	public final void updateItem(PlayItem item) {
		if (topView != null)
			topView.updateItem(item);
		if (bottomView != null)
			bottomView.updateItem(item);
		
	}
	
	/**
	 * 设置播放器控件回调
	 */
	@Override
	public final void bindPlayer(PlayItem item, PlayerControl cntl) {
		playerControl = cntl;
		if (topView != null)
			topView.setPlayerControl(playerControl);
		if (bottomView != null)
			bottomView.setPlayerControl(playerControl);
		// The top bar gets updateTitle (title and decode icon), while the bottom bar gets
		// updateItem.
		if (topView != null)
			topView.updateTitle(item);
		if (bottomView != null)
			bottomView.updateItem(item);
		
	}
	
	/**
	 * 设置播放器控件接口，播放、暂停、是否锁屏
	 */
	@Override
	public final void setPlayerControl(PlayerControl cntl) {
		playerControl = cntl; //设置播放控制器
		if (topView != null)
			topView.setPlayerControl(playerControl);
		if (bottomView != null)
			bottomView.setPlayerControl(playerControl);
	}
	
	/**
	 * 显示或隐藏播放控件，显示时启动定时任务确保在规定时间内自动关闭播放控件UI
	 */
	@Override
	public final void setControlsShown(boolean shown) {
		
		//是否显示控件
		if (shown) {
			this.setVisibility(VISIBLE); //外层控件显示，里面的具体控件如果不显示也无效果
			
			animateTop(true);//顶部播放控件
			animateBottom(true);//底部播放控件
			postDelayed(autoHideTask, 10000L);//10秒后自动隐藏
			
			if(playerControl!=null)//通知播放器控件已显示
				playerControl.onControlsShown();
			
		} else {
			
			// The panel stays VISIBLE until both hide listeners have run.
			if(playerControl!=null) //通知播放器控件已隐藏
				playerControl.onControlsHidden();
			
			animateTop(false);//顶部控件隐藏
			animateBottom(false);//底部控件隐藏
		}

	}
	
	/**
	 * 显示控件并在底部显示缓冲提示
	 */
	@Override
	public final void showMessage(boolean hasmessage, String message) {
		
		// Cancels the pending hide and any running slide, then makes the panel and both bars
		// visible without animation so the buffering text shows at once.
		removeCallbacks(autoHideTask);
		if(topView!=null)
			topView.clearAnimation();
		if(bottomView!=null)
			bottomView.clearAnimation();
			
		if(getVisibility()!=View.VISIBLE)
			setVisibility(VISIBLE);
		if(topView!=null && topView.getVisibility()!=View.VISIBLE)
			topView.setVisibility(VISIBLE);
		
		if(bottomView!=null){
			if(bottomView.getVisibility()!=View.VISIBLE)
				bottomView.setVisibility(VISIBLE);
			bottomView.showBuffering(hasmessage,message);
		}
			
		// The 10-second countdown starts over from here.
		postDelayed(autoHideTask, 10000L);
	}
	
	
	/**
	 * 切换播放控件的显示和隐藏
	 */
	@Override
	public final void toggleControls() {
		removeCallbacks(autoHideTask);
		// The panel turns GONE only after both bar slides end, so a toggle during a slide-out
		// hides again rather than showing.
		setControlsShown(getVisibility() == GONE);
	}
	
	/**
	 * 更新视频名称，同时更新硬解码状态
	 */
	@Override
	public final void updateTitle(PlayItem item) {
		if (topView != null)
			topView.updateTitle(item);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		// Slides are stopped before the base class cancels the timer and drops the control.
		if(topView!=null){
			topView.clearAnimation();
		}
		if(bottomView!=null){
			bottomView.clearAnimation();
		}
		super.onDetachedFromWindow();
		
	}

	/**
	 * 初始化界面元素
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) { //非编辑模式
			// The casts require those layout ids to be a PlayerTopView and a PlayerBottomView, or
			// a ClassCastException is thrown.
			topView = (PlayerTopView) findViewById(R.id.playerTopView); //更新头部
			bottomView = (PlayerBottomView) findViewById(R.id.playerBottomView); //更新底部
		}
	}

}
