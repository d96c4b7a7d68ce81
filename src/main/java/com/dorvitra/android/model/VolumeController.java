/*
 * Reads and sets the music stream volume through the system audio service and formats it as a
 * percentage. The maximum is fetched once and cached. The current volume is cached too and re-read
 * from the system only while it is 0 or below, so call syncVolume to pick up changes made
 * elsewhere. Without a context, every value stays 0.
 */
package com.dorvitra.android.model;

import android.content.Context;
import android.media.AudioManager;

import com.android.libs.utils.ContextHelper;
import com.dorvitra.android.R;

public final class VolumeController {
	private int maxVolume = 0;
	private int currentVolume = 0;
	private AudioManager audioManager = null;

	public VolumeController() {
		final Context context = ContextHelper.getContext();
		if (context != null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * 
	 * @return 最大的硬音量
	 */
	public int getMaxVolume() {
		// 0 means not yet fetched, so the system is asked only until a nonzero maximum is stored.
		if (maxVolume == 0 && audioManager != null) {
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		return maxVolume;
	}

	/**
	 * 设置当前的硬音量
	 * 
	 * @param volume
	 */
	public void setCurrentVolume(int volume) {
		currentVolume = volume;
		if (audioManager != null) {
			// Flags 0, so no volume panel or sound comes with the change.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		}
	}

	/**
	 * 获取当前的硬音量
	 * 
	 * @return
	 */
	public int getCurrentVolume() {
		// After setCurrentVolume with a positive value, the cached value is returned without
		// asking the system.
		if (currentVolume <= 0 && audioManager != null) {
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return currentVolume;
	}

	public void syncVolume() {
		final Context context = ContextHelper.getContext();
		if (context != null) {
			// Fetches the audio service again, in case no context was available when the object
			// was built.
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (audioManager != null) {
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

	}

	@Override
	protected void finalize() throws Throwable {
		audioManager = null;
		super.finalize();
	}

	@Override
	public String toString() {
		final Context context = ContextHelper.getContext();
		if (context != null) {
			// Percentage of the maximum, truncated: 7 of 15 gives 46; a volume of 0 shows the
			// silent text.
			if (currentVolume > 0) {
				return String.format(context
						.getString(R.string.volume_title),
						(int) (currentVolume * 100.0f / getMaxVolume()));
			} else {
				return context
						.getString(R.string.volume_title_slient);
			}
		} else {
			return "";
		}

	}
}
