/*
 * Lock-mode control panel that slides its top, left and bottom strips in and out, moves a time
 * stamp along its own progress bar, and swaps the play/pause icon on "notify_playing_changed"
 * events. The base class owns playerControl and the 10-second auto-hide task; setControlsShown
 * posts that task on each show, and toggleControls cancels it before switching. bindPlayer and
 * setPlayerControl both attach listeners to the play and unlock buttons, so the one called last
 * decides which listener those buttons get.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.libs.model.PlayItem;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;

import io.vov.vitamio.utils.StringUtils;

public class PlayerLockedPanelView extends PlayerPanelView implements MRObserver {
	
	private TextView titleText = null;						//视频标题
	private ImageView decodeImage = null;					//硬解码、软解码的图标
	/**
	 * updateProgress moves this time stamp's left margin so the text follows the playback
	 * position.
	 */
	private TextView positionText = null;					//锁模式下的时间截
	private ProgressBar progressBar = null;					//锁模式下的进度条
	View topView = null;									//屏幕顶部控件
	View bottomView = null;									//屏幕底部控件
	View leftView = null;									//屏幕左侧控件

	public PlayerLockedPanelView(Context context) {
		super(context);
	}
	public PlayerLockedPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PlayerLockedPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 顶部、底部、左侧控件都隐藏后，隐藏整个面板，否则显示面板
	 */
	void onChildViewHidden() {
		// The panel stays VISIBLE while any one strip is not GONE; a missing strip counts as
		// hidden.
		if ((topView != null && topView.getVisibility() != View.GONE)
				|| (bottomView != null && bottomView.getVisibility() != View.GONE)
				|| (leftView != null && leftView.getVisibility() != View.GONE))
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}
		
	/**
	 * 在锁屏模式下显示或隐藏左侧控件
	 */
	private void animateLeft(boolean visiable){
		// Returns when the strip is missing or already in the requested state, so a repeated show
		// or hide starts no new slide.
		if(leftView==null || (visiable && leftView.getVisibility()==View.VISIBLE) ||(!visiable && leftView.getVisibility()==View.GONE))
			return;
		leftView.clearAnimation();
		if(visiable){
			leftView.setVisibility(View.VISIBLE);
			// The slide starts one full width to the left, past the strip's own edge, and moves
			// into place in 150 ms.
			TranslateAnimation ta = new TranslateAnimation(-leftView.getWidth(),0,0, 0);
			ta.setDuration(150L);
			leftView.startAnimation(ta);
		}else{
			// The view stays VISIBLE here; hiding it after the slide is left to the animation
			// listener.
			TranslateAnimation ta = new TranslateAnimation(0,-leftView.getWidth(),0, 0);
			ta.setDuration(150L);
			ta.setAnimationListener(new LockedUnlockAnimationListener(this));
			leftView.startAnimation(ta);
		}
	}
	
	/**
	 * 设置在锁屏模式下顶部视频控件的位置（隐藏或显示）
	 */
	private void animateTop(boolean visiable){
		if(topView==null || (visiable && topView.getVisibility()==View.VISIBLE) ||(!visiable && topView.getVisibility()==View.GONE))
			return;
		topView.clearAnimation();
		if(visiable){
			topView.setVisibility(View.VISIBLE);
			TranslateAnimation ta = new TranslateAnimation(0, 0, -topView.getHeight(),0);
			ta.setDuration(150L);
			topView.startAnimation(ta);			
		}else{
			TranslateAnimation ta = new TranslateAnimation(0, 0,0,-topView.getHeight());
			ta.setDuration(150L);
			ta.setAnimationListener(new LockedPanelAnimationListener(this));
			topView.startAnimation(ta);
		}
	}

	/**
	 * 设置在锁屏模式下底部控件的位置（隐藏或显示）
	 */
	private void animateBottom(boolean visiable){
		if(bottomView==null || (visiable && bottomView.getVisibility()==View.VISIBLE) ||(!visiable && bottomView.getVisibility()==View.GONE))
			return;
		bottomView.clearAnimation();
		if(visiable){
			bottomView.setVisibility(View.VISIBLE);
			// The slide starts one full height below the strip's place and moves up; the hide path
			// mirrors this downwards.
			TranslateAnimation ta = new TranslateAnimation(0,0,bottomView.getHeight(),0);
			ta.setDuration(150L);
			bottomView.startAnimation(ta);			
		}else{
			TranslateAnimation ta = new TranslateAnimation(0,0,0,bottomView.getHeight());
			ta.setDuration(150L);
			ta.setAnimationListener(new LockedHideAnimationListener(this));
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
	 * 更新进度条和当前播放时间
	 */
	@Override
	public final void updateProgress(long playbackTime) {
		
		// playbackTime is cast to int, matching the max that updateItem and bindPlayer set from
		// getDuration.
		if (progressBar != null)
			progressBar.setProgress((int) playbackTime);
		
		//设置当前播放时间，并让时间文本跟随播放进度移动
		if(positionText!=null){
			positionText.setText(StringUtils.generateTime(playbackTime));
			if(playerControl!=null && playerControl.getDuration()> 0){
				// The cast requires positionText's parent to be a LinearLayout; when the text has
				// no layout params, the margin is left unchanged.
				LinearLayout.LayoutParams layoutParms = (LinearLayout.LayoutParams)positionText.getLayoutParams();
				if(layoutParms==null)
					return;
				int half = positionText.getWidth()/2;
				int total = this.getWidth();
				// Centres the text on the played fraction of the panel width. For example, with
				// width 1000, text width 100 and position 300 of 1200, the margin is 0.25*1000-50
				// = 200. The fraction uses getCurrentPosition, not playbackTime.
				int ofss = (int)((playerControl.getCurrentPosition()*1.0f/playerControl.getDuration()*total))- half;
				if(ofss< 0)
					ofss=0;
				// Beyond total minus the text width, the method returns and keeps the old margin.
				// For example, 1150 of 1200 gives 908, which is more than 900, so the text stays
				// where it was.
				if(ofss>(total-half-half))
					return;			
				layoutParms.leftMargin = ofss;
				positionText.setLayoutParams(layoutParms);
			}
		}
	}
		
	/**
	 * 设置当前硬解码状态，同时更新播放时间和进度条最大值
	 */
	@Override
	public final void updateItem(PlayItem item) {
		if (item != null && decodeImage != null)
			decodeImage.setImageResource(item.getDecodeType() == 0 ? R.drawable.btn_video_navbar_hw : R.drawable.btn_video_navbar_sw);
		if (playerControl != null && positionText != null)
			positionText.setText(StringUtils.generateTime(playerControl.getCurrentPosition()));
		if (playerControl != null && progressBar != null)
			progressBar.setMax((int) playerControl.getDuration());
	}
	
	/**
	 * 绑定播放控制器和当前视频
	 */
	@Override
	public final void bindPlayer(PlayItem item, PlayerControl cntl) {
		this.playerControl = cntl;
		// One listener serves both buttons; findViewById must find playBtn and unlockBtn, or this
		// call throws NullPointerException.
		LockedPanelUnlockClickListener clickListener = new LockedPanelUnlockClickListener(this);
		findViewById(R.id.playBtn).setOnClickListener(clickListener);
		findViewById(R.id.unlockBtn).setOnClickListener(clickListener);
		if (item != null && decodeImage != null)
			decodeImage.setImageResource(item.getDecodeType() == 0 ? R.drawable.btn_video_navbar_hw : R.drawable.btn_video_navbar_sw);		
		if (playerControl != null && positionText != null)
			positionText.setText(StringUtils.generateTime(playerControl.getCurrentPosition()));		
		if (playerControl != null && progressBar != null)
			progressBar.setMax((int) playerControl.getDuration());		
		if(titleText!=null && item!=null)
			titleText.setText(item.title);
	}
	
	@Override
	public final void setPlayerControl(PlayerControl cntl) {
		
		playerControl = cntl; //设置播放控制器
		// Replaces whatever listener bindPlayer installed on the same two buttons.
		LockedPanelPlayClickListener clickListener = new LockedPanelPlayClickListener(this);
		findViewById(R.id.playBtn).setOnClickListener(clickListener);
		findViewById(R.id.unlockBtn).setOnClickListener(clickListener);
		
	}
	
	/**
	 * 显示或隐藏播放控件
	 */
	@Override
	public final void setControlsShown(boolean shown) {
	
		//是否显示控件
		if (shown) {
			this.setVisibility(VISIBLE);
			
			//锁模式下
			animateTop(true);//顶部
			animateLeft(true);//左侧
			animateBottom(true);//底部
			if(playerControl!=null)
				playerControl.onControlsShown();
			// Hides automatically after 10 s; this post does not remove a task already pending,
			// which toggleControls does before calling here.
			postDelayed(autoHideTask, 10000L);
			
		} else {
			
			// The control is notified before the slides start; the panel's own visibility is not
			// changed here.
			if(playerControl!=null)
				playerControl.onControlsHidden();
			
			//锁模式下
			animateTop(false);//顶部
			animateLeft(false);//左侧
			animateBottom(false);//底部
		}

	}
	
	/**
	 * 切换播放控件的显示和隐藏
	 */
	@Override
	public final void toggleControls() {
		removeCallbacks(autoHideTask);
		// The panel's visibility sets the direction: GONE means show, while VISIBLE or INVISIBLE
		// means hide.
		setControlsShown(getVisibility() == GONE); //如果不显示，则反转方向，显示控件
	}
	
	/**
	 * 更新视频名称，同时更新硬解码状态
	 */
	@Override
	public final void updateTitle(PlayItem item) {
		if (item == null) 
			return;		
		if (titleText != null)
			titleText.setText(item.title);		
		if (decodeImage != null)
			decodeImage.setImageResource(item.getDecodeType() == 0 ? R.drawable.btn_video_navbar_hw : R.drawable.btn_video_navbar_sw);
	}
	
	/**
	 * 切换播放按钮的显示状态，播放/暂停
	 */
	@Override
	public void notify(String channel, Object fromOjbect, Object anyobject){
		// The instanceof test also rejects null; true shows the pause icon and false the play
		// icon.
		if("notify_playing_changed".equals(channel) && anyobject!=null && anyobject instanceof Boolean){
			ImageButton btn = (ImageButton) findViewById(R.id.playBtn);
			if (btn != null) {
				btn.setImageResource((Boolean) anyobject ? R.drawable.video_lock_pause : R.drawable.video_lock_play);
			}
		}		
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Registers before calling super, whose onAttachedToWindow creates and posts the auto-hide
		// task.
		ObserverManager.getInstance().addObserver("notify_playing_changed", this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the animations are cleared.
		ObserverManager.getInstance().removeObserver(this);
		if(progressBar!=null){
			progressBar.clearAnimation();
		}
		if(topView!=null){
			topView.clearAnimation();
		}
		if(bottomView!=null){
			bottomView.clearAnimation();
		}
		if(leftView!=null){
			leftView.clearAnimation();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		//初始化UI控件
		if (!isInEditMode()) {
			// Lookups are skipped in the layout editor, which leaves these fields null.
			titleText = (TextView) findViewById(R.id.videoTitle);
			decodeImage = (ImageView) findViewById(R.id.decodeImage);
			positionText = (TextView) findViewById(R.id.lockPos);
			progressBar = (ProgressBar) findViewById(R.id.lockProgress);
			topView = findViewById(R.id.topView);
			leftView = findViewById(R.id.leftview);
			bottomView = findViewById(R.id.bottomView);
		}
	}


}
