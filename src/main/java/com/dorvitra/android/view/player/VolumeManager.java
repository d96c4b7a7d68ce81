/*
 * Process-wide volume helper around a VolumeController that changes volume by a delta, clamped to
 * 0..max, and toggles mute while remembering the volume to restore. Changes are announced on
 * "notify_player_volume_changed" through ObserverManager. release drops the singleton and the
 * controller, so the next getInstance starts fresh with muted false.
 */
package com.dorvitra.android.view.player;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.model.VolumeController;

public class VolumeManager {
	
	private static VolumeManager instance = null;
	private VolumeController volumeController = null;
	/**
	 * True after toggleMute has muted or setVolume has reached 0; savedVolume holds the level to
	 * restore, or 0 when there is none.
	 */
	private boolean muted = false;
	private int savedVolume = 0;
	
	private VolumeManager(){
		volumeController = new VolumeController();
	}
	
	public static VolumeManager getInstance(){
		if(instance==null){
			synchronized (VolumeManager.class) {
				if(instance==null){
					instance = new VolumeManager();
				}
			}
		}
		return instance;
	}
	
	public final void adjustVolume(int volumeToAdd){
		
		if(volumeController==null)
			return;
		
		int currentVolume = volumeController.getCurrentVolume();  //得到当前音量值
		// There is no clamping here: for example, 2 plus -5 gives -3, which setVolume stores as 0.
		// A delta of 0 only re-announces the current value.
		int targetVolume = currentVolume + volumeToAdd;//目的音量值
		
		/**
		 * 音量值是否改变
		 */
		if(currentVolume != targetVolume){
			setVolume(targetVolume);//设置新的音量
		}else
			//如果音量没有变化，则直接用当前音量值发信号
			ObserverManager.getInstance().notify("notify_player_volume_changed", Integer.valueOf(targetVolume), volumeController.toString());
	}
	
	public final void release(){
		instance = null;
		volumeController = null;
	}
	
	public final int getVolume(){
		return volumeController==null ? 0 : volumeController.getCurrentVolume();
	}
	
	public final void syncVolume(){
		
		if(volumeController==null)
			return ;
		volumeController.syncVolume();
		// Announces 0 only when the synced volume is 0 and muted is false, with null as the third
		// argument.
		if(volumeController.getCurrentVolume()==0 && !muted)
			ObserverManager.getInstance().notify("notify_player_volume_changed", 0, null);
	}
	
	/**
	 * 静音和还原原音的切换
	 */
	public final int  toggleMute(){
		
		/**
		 * 控制器为空，或已静音但没有保存的音量时，不切换
		 */
		if(volumeController==null || (muted && savedVolume==0))
			return 0;
		
		// Returns 1 after muting, 2 after restoring and 0 for no change. For example, volume 7 is
		// saved and set to 0 (returns 1); the next call restores 7 and clears the saved value
		// (returns 2).
		int toggled = 0;
		
		//从非静音状态切换到静音
		if(!muted){
			muted = true;
			savedVolume = volumeController.getCurrentVolume(); //获取当前音量值
			volumeController.setCurrentVolume(0);
			toggled = 1;
			
		}else{//反之
			muted = false;
			volumeController.setCurrentVolume(savedVolume);
			savedVolume = 0;
			toggled = 2;
		}
		
		return toggled;
		
	}
	
	/**
	 * 设置当前的音量值，范围在0到最大值之间
	 */
	private void setVolume(int newVolume){
		if(null==volumeController)
			return;
		if(newVolume < 0)
			newVolume = 0;
		else if(newVolume > volumeController.getMaxVolume())
			newVolume = volumeController.getMaxVolume();
		
		// Reaching 0 sets muted but saves no volume, so toggleMute then returns 0. Any non-zero
		// volume clears muted.
		muted = newVolume==0;
		
		volumeController.setCurrentVolume(newVolume);
		
		//发布音量改变的事件消息
		ObserverManager.getInstance().notify("notify_player_volume_changed", Integer.valueOf(newVolume), volumeController.toString());
	}

}
