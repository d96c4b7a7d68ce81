/*
 * Turns touches on the player surface into seek, brightness and volume gestures, reporting through
 * a PlayerControl callback. A down resets per-gesture state and records the start point. Moves
 * pick one mode once the finger passes the slop, then update it on each later move. Seek moves
 * only preview the target through setLoadingState. The real seek runs in a SeekRunnable that the
 * up posts on the activity handler one second later, and that runnable reads and resets the shared
 * seekOffset, seekStartPosition and seeking. Call release when done so a pending seek is removed.
 */
package com.dorvitra.android.view.player;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.BaseActivity;

import io.vov.vitamio.utils.StringUtils;

import java.util.Date;

public final class GestureTouchHandler {

	/**
	 * Null means no gesture is in progress, so MOVE and UP do nothing. In seek mode it moves to
	 * the latest point after each move, which makes each diff a per-move delta.
	 */
	private Point touchStartPoint;
	/**
	 * Bases passed to computeStep; the shown code only sets them to 0, on each down.
	 */
	private int accumulatedX;
	private int accumulatedY;
	/**
	 * Step counts already applied during this gesture, so only the change since the last move is
	 * sent to the managers.
	 */
	private int brightnessLevel, volumeLevel;
	private int gestureMode;
	private BaseActivity activity;
	PlayerControl callback;
	/**
	 * Time of the first counted seek move. Moves within 500 ms of it are dropped, and an up within
	 * 200 ms cancels the seek.
	 */
	Date lastSeekTime;
	/**
	 * Sum of per-move horizontal pixel deltas since the last applied seek. Down does not clear it,
	 * so it lasts until SeekRunnable, a quick up or a cancel resets it.
	 */
	int seekOffset = 0;
	private int moveCount = 0;
	
	private final int tapSlop = 10;
	/**
	 * An up after fewer moves than this counts as a tap.
	 */
	private final int minMoveCount = 3;
	private final int seekStepLarge = 5;
	private final int seekStepSmall = 2;
	private final int seekDivisor = 12;
	private final int volumeStepLarge = 5;
	private final int volumeStepSmall = 2;

	public GestureTouchHandler(BaseActivity baseActivity,PlayerControl callback) {
		activity = baseActivity;
		this.callback = callback;
		DisplayMetrics metrics = new DisplayMetrics();
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		
		//左边区域矩形
		this.leftRect = new Rect(0, 0, (int) (metrics.widthPixels * 0.5), screenHeight);
		//右边区域矩形
		this.rightRect = new Rect((int) (metrics.widthPixels * 0.5), 0, metrics.widthPixels, screenHeight);

		this.seekRunnable = new SeekRunnable(this);
	}

	boolean seeking = false;
	private Runnable seekRunnable = null;

	public final void release() {
		if (activity != null && activity.handler != null)
			activity.handler.removeCallbacks(seekRunnable);
		this.seekRunnable = null;
		this.activity = null;
		this.callback = null;
	}

	/**
	 * Base that the seek offset is added to. It is read from the player only while it is 0, so a
	 * drag started before the pending seek runs extends the same seek.
	 */
	long seekStartPosition = 0l;
	private long seekTargetPosition = 0l;
	// cached instance
	private Rect leftRect = null;
	private Rect rightRect = null;
	private int screenHeight = 0;

	/**
	 * 手势拦截控制台
	 * 
	 * @param view
	 *            手势监听控件
	 * @param event
	 *            触摸事件对象
	 * @return 是否继续向下传递事件
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		if (view == null || event == null|| this.callback==null)
			return false;

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartPoint = new Point(x, y);
			this.accumulatedX = 0;
			this.accumulatedY = 0;
			this.brightnessLevel = 0;
			this.volumeLevel = 0;
			this.gestureMode = GestureMode.INVALID;
			seeking = false;
			moveCount = 0;
			
			if (this.callback!=null)
				this.callback.pausePlayback();
			break;
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			
			if (this.callback!=null)
				this.callback.pausePlayback();
			
			// Gestures proceed only while isPlaying reports false.
			if (touchStartPoint == null || this.callback==null || this.callback.isPlaying())
				break;

			//非锁定状态或移动次数较少时返回
			if (!this.callback.isLocked() || moveCount < minMoveCount) {
				break;
			}
			//已经移动了一定的距离，再断根据方向进行操作
			if (Math.abs(x - touchStartPoint.x) > tapSlop
					|| Math.abs(y - touchStartPoint.y) > tapSlop) {
				//没有手势模式，根据开始的位置与当前位置的判断，决定是那种控制模式
				if (this.gestureMode == GestureMode.INVALID) {
					// Horizontal wins when dx exceeds five times dy on the play-position view,
					// e.g. dx 60, dy 10. Vertical wins when dy exceeds twice dx, e.g. dx 10, dy
					// 30. Anything between leaves the mode unset, and it is tried again on the
					// next move.
					if (seeking
							|| (Math.abs(x - touchStartPoint.x) > Math
									.abs(y - touchStartPoint.y) * 5
									&& view != null && view.getId() == R.id.GestureControllPlayPosView)) {
						this.gestureMode = GestureMode.SEEK;
						this.seekTargetPosition = this.callback.getCurrentPosition();
						if (seekStartPosition == 0)
							seekStartPosition = seekTargetPosition;
					} else if (Math.abs(y - touchStartPoint.y) > Math.abs(x
							- touchStartPoint.x) * 2) {
						// Uses the half-screen rectangles built from the display size at
						// construction.
						if (this.leftRect.contains(x, y)) {
							this.gestureMode = GestureMode.BRIGHTNESS;
						} else if (this.rightRect.contains(x, y)) {
							this.gestureMode = GestureMode.VOLUME;
						}
					}
				}
				if (this.gestureMode == GestureMode.SEEK)
				{
					//快进控制间隔控制
					if (this.lastSeekTime != null
							&& ((new Date()).getTime() - this.lastSeekTime.getTime()) < 500){
						break;
					}
					// Cancels a seek still pending from an earlier up, because this drag will
					// schedule a new one.
					if (this.activity!=null && this.activity.handler!=null)
						this.activity.handler.removeCallbacks(this.seekRunnable);
					int diff = x - touchStartPoint.x;
					if (lastSeekTime==null)
						lastSeekTime=new Date();
					
					// Shifts of 2 px or less are not added, though the start point still moves to
					// the current position below.
					if (isBeyondThreshold(diff,seekStepSmall)) {
						seeking = true;
						seekOffset += diff;
						long duration=this.callback.getDuration();
						// Example: a start of 60000 ms, an offset of 40 px and a divisor of 4 give
						// 60000 + 40000 / 4 = 70000 ms, which is then clamped to 0..duration.
						long loc = seekStartPosition+ 1000 * seekOffset/Utility.getPxPerSecond((int)(duration/1000l));
						if (loc < 0) {
							loc = 0;
						} else if (loc >= duration) {
							loc = duration;
						}
						
						//time播放时间
						String time = StringUtils.generateTime(loc);
						
						long percent=100l;
						if (duration>0)
							percent=100l*loc/duration;
						
						if (this.callback!=null)
						{
							// The flag is true when the preview lies before the position read when
							// seek mode was chosen.
							this.callback.setLoadingState(
									loc < seekTargetPosition,
									time
											+ String.format(" (%d%%)", percent));
						}
						
					}
					
						
					//***更新点，当前点
					touchStartPoint = new Point(x, y);
				} else if (this.gestureMode == GestureMode.BRIGHTNESS) {
					this.lastSeekTime=null;
					// Gives the vertical distance from the start as a percentage of screen height.
					// A 300 px drag down on a 1000 px screen gives 30, which computeStep maps to
					// -3.
					int value = (y - touchStartPoint.y) * 100 / screenHeight;
					if (isBeyondThreshold(value,volumeStepLarge))
					{
						int newValue=computeStep(value, this.accumulatedX);
						BrightnessManager.getInstance().adjustBrightness(newValue-this.brightnessLevel);
						this.brightnessLevel=newValue;
					}
				} else if (this.gestureMode == GestureMode.VOLUME) {
					this.lastSeekTime=null;
					int value = (y - touchStartPoint.y) * 100 / screenHeight;
					if (isBeyondThreshold(value,volumeStepLarge))
					{
						int newValue=computeStep(value, this.accumulatedY);
						VolumeManager.getInstance().adjustVolume(newValue-this.volumeLevel);
						this.volumeLevel=newValue;
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchStartPoint == null)
				break;
			//移动次数较少，或移动距离较小且没有手势模式时，按单击处理
			if ((this.callback!=null && moveCount < minMoveCount) 
				|| ( Math.abs(x - touchStartPoint.x) <= tapSlop && Math.abs(y - touchStartPoint.y) <= tapSlop 
				&& this.gestureMode == GestureMode.INVALID))
			{
				this.callback.resumePlayback();
			}
			
			if (this.gestureMode == GestureMode.SEEK)
			{
				//快进控制间隔控制
				if (this.lastSeekTime != null
						&& ((new Date()).getTime() - this.lastSeekTime.getTime()) < 200){
					this.lastSeekTime=new Date();
					touchStartPoint = null;
					seekOffset=0;
					seekStartPosition = 0;
					break;
				}
				if (seeking && this.activity!=null && this.activity.handler!=null)
				{
					this.activity.handler.removeCallbacks(this.seekRunnable);
					// Removing before posting restarts the one-second wait, so only the last of
					// several quick drags triggers the seek.
					this.activity.handler.postDelayed(this.seekRunnable, 1000l);
					touchStartPoint = null;
				}
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			if (this.gestureMode == GestureMode.SEEK)
			{
				seekOffset=0;
				seekStartPosition = 0l;
				this.lastSeekTime=null;
				seeking = false;
			}

			this.gestureMode = GestureMode.INVALID;
			touchStartPoint = null;
			moveCount = 0;
			break;
		}
		return false;
	}

	/**
	 * 判断是否超过一定的移动距离
	 */
	private static boolean isBeyondThreshold(int value,int step) {
		return Math.abs(value) > step;
	}

	/**
	 * Drops a 5-point dead zone, then counts steps of 12, rounded away from zero, and subtracts
	 * them from base. So 30 gives base - ceil(25/12) = base - 3, and -30 gives base + 3.
	 */
	private static int computeStep(int value, int base) {
		if (value > 0){
			value-=5;
		}else{
			value+=5;
		}
		if (value > 0){
			return base - (int) Math.ceil(1.0*value / 12);
		}else{ 
			return base - (int) Math.floor(1.0*value / 12);
		}
	}
}
