package com.dorvitra.android.view.player;

/**
 * PlayerControl关联播放器的视频/音频控件
 */
public interface PlayerControl {
	/**
	 * 播放器的时长
	 * @return
	 */
	public long getDuration();
	
	/**
	 * 开始播放
	 * @param videoPath
	 * @param softDecode
	 */
	public void startPlayback(String videoPath, boolean softDecode);
	
	/**
	 * 加载进度
	 * @param showIndicator
	 * @param loadingText
	 */
	public void setLoadingState(boolean showIndicator, String loadingText);
	
	/**
	 * 事件处理
	 * @param command
	 */
	public void performAction(int command);
	
	/**
	 * 进度条拖动的时候移动
	 * @param pos
	 */
	public void seekTo(long pos);
	
	/**
	 *获得当前播放的位置 
	 *
	 */
	public long getCurrentPosition();
	
	/**
	 * 暂停播放
	 */
	public void pausePlayback();
	
	/**
	 * 继续播放
	 */
	public void resumePlayback();
	
	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying();
	
	/**
	 * 播放控件显示时调用
	 */
	public void onControlsShown();
	
	/**
	 * 播放控件隐藏时调用
	 */
	public void onControlsHidden();
	
	/**
	 * 是否锁模式
	 * @return
	 */
	public boolean isLocked();
	
}
