/*
 * Posted task that flips the current item between decode types 0 and 1 and restarts playback at
 * its saved position; the UI listener, if set, gets SWITCH_DECODE first.
 */
package com.dorvitra.android.view.player;

/**
 * 切换硬解码和软解码播放
 */
final class SwitchDecodeRunnable implements Runnable {
	
	final VideoPlayerManager host;
	SwitchDecodeRunnable(VideoPlayerManager host) {
		this.host=host;
	}

	@Override
	public final void run() {
		
		//如果UI监听不为空，发命令
		if (host.uiListener != null) 
			host.uiListener.onAction(PlayerCommand.SWITCH_DECODE);
		
		//如果解码模式是硬解码，则设置为软解码，否则设置为硬解码
		int ntype = host.currentItem.getDecodeType() == 0 ? 1 : 0;
		host.currentItem.setDecodeType(ntype);
		
		//按当前播放位置和新的解码方式重新开始播放
		host.startPlayback(host.currentItem.videoPath, host.currentItem.position, host.currentItem.isSoftDecode());
	}
	
}
