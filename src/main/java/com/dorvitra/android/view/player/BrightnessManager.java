/*
 * Process-wide holder of a Brightness object that applies brightness changes clamped to 0..max and
 * announces them on the "notify_player_brightness_changed" channel through ObserverManager.
 * getInstance creates it lazily. release drops both the singleton and the Brightness, after which
 * an instance still held elsewhere ignores every call.
 */
package com.dorvitra.android.view.player;

import android.app.Activity;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.model.Brightness;

public class BrightnessManager {

	private static BrightnessManager instance = null;
	private Brightness brightnessControl = null;
	
	/**
	 * 构造函数
	 */
	private BrightnessManager(){
		brightnessControl = new Brightness();
	}

	/**
	 * 获取单例
	 */
	public static BrightnessManager getInstance() {
		if (instance == null) {
			synchronized (BrightnessManager.class) {
				if (instance == null) {
					instance = new BrightnessManager();
				}
			}
		}
		return instance;
	}

	
	/**
	 * 设置调节亮度
	 */
	private void applyBrightness(boolean dispatchEvent, int newBrightness) {
		
		if (brightnessControl == null)
			return;
		
		//范围控制在0到最大值之间
		if(newBrightness < 0)
			newBrightness = 0;
		else if(newBrightness > brightnessControl.getMaxBrightness())
			newBrightness = brightnessControl.getMaxBrightness();
		brightnessControl.setBrightness(newBrightness);//设置亮度
		
		//发事件通知，说明亮度已经改变，更新进度条
		if (dispatchEvent)
			ObserverManager.getInstance().notify("notify_player_brightness_changed", Integer.valueOf(newBrightness), brightnessControl.toString());
		
	}

	/**
	 * 设置亮度调整的大小
	 */
	public final void adjustBrightness(int brightnessToAdd) {

		if (brightnessControl == null)
			return;
		
		//获取当前的亮度，计算新的亮度值
		int currentBrightness = brightnessControl.getBrightness(); 
		// There is no bounds check here because applyBrightness clamps: for example, current 5
		// plus -8 gives -3, which is stored and announced as 0. A delta of 0 skips the setter and
		// only re-announces the current value.
		int newBrightness = currentBrightness + brightnessToAdd;
		
		//亮度有变化则调整并发事件通知，否则直接发出当前亮度的消息
		if (currentBrightness != newBrightness)
			applyBrightness(true, newBrightness);
		else
			ObserverManager.getInstance().notify("notify_player_brightness_changed", Integer.valueOf(newBrightness), brightnessControl.toString());
		
	}

	/**
	 * 将亮度设置为初始值，不发事件通知
	 */
	public final void applyDefaultBrightness(Activity act) {
		
		if (brightnessControl == null || act == null)
			return;
		
		// Applies the fixed value 10, clamped to max, without sending an event; act is only
		// checked for null.
		applyBrightness(false, 10);
	}
	
	public final void release() {
		instance = null;
		brightnessControl = null;
	}

}
