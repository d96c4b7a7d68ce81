/*
 * Click handler for the bottom bar's buttons that forwards each click to the bound PlayerControl
 * as a command code; it acts only while the control reports isLocked(), and a null control makes
 * every click do nothing.
 */
package com.dorvitra.android.view.player;

import android.view.View;

import com.dorvitra.android.R;

/**
 * 底部控件的点击处理
 */
final class BottomViewClickListener implements View.OnClickListener {
	
	final PlayerBottomView bottomView;
	
	BottomViewClickListener(PlayerBottomView view) {
		this.bottomView=view;
	}
	
	@Override
	public final void onClick(View v) {
		
		if(bottomView.listener==null)
			return;
		
		if(bottomView.listener.isLocked()){
			
			switch (v.getId()) {
			
			case R.id.fastbackBtn://快退按钮
				// tracking is true only while performAction runs and is reset right after it
				// returns.
				bottomView.tracking = true;
				bottomView.listener.performAction(1005);
				bottomView.tracking = false;
				break;
			case R.id.fastforwardBtn://快进按钮
				bottomView.tracking = true;
				bottomView.listener.performAction(1004);
				bottomView.tracking = false;
				break;
			case R.id.silenBtn://静音
				if (bottomView.muteButton != null) {
					// toggleMute returns 1 when it muted and 2 when it restored; on 0 (no change)
					// the icon and tag are left as they are.
					int toggled = VolumeManager.getInstance().toggleMute();
					if (toggled == 1) { //如果是静音
						bottomView.muteButton.setTag(null);
						bottomView.muteButton.setImageResource(R.drawable.video_panel_mute);//静音图标
					} else if (toggled == 2) { //不静音
						bottomView.muteButton.setTag(Integer.valueOf(toggled)); //设置图标
						bottomView.muteButton.setImageResource(R.drawable.video_panel_volume); //原声图标
					}
				}
				break;
			case R.id.playBtn://播放按钮
				bottomView.listener.performAction(1000);
				break;
				
			case R.id.frameBtn://帧按钮
				bottomView.listener.performAction(1006);
				break;
				
			default:
				break;
			}
			
		}
	}
	
	
}
