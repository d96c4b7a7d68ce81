package io.vov.vitamio.player;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer.TrackInfo;
import io.vov.vitamio.c;

import java.io.IOException;
import java.util.Map;

/**
 * Base for the player implementations. It stores the listeners here, while playback and track
 * control are left to subclasses.
 */
public abstract class MRPlayer {

	/**
	 * 视频色彩模式：RGB565
	 * 
	 * @see #setVideoChroma(int)
	 */
	public static final int VIDEOCHROMA_RGB565 = 0;

	/**
	 * 视频色彩模式：RGBA
	 * 
	 * @see #setVideoChroma(int)
	 */
	public static final int VIDEOCHROMA_RGBA = 1;
	
	/**
	 * These stay null until set; subclasses can read them directly.
	 */
	protected OnCompletionListener onCompletionListener;
	protected OnErrorListener onErrorListener;
	protected OnInfoListener onInfoListener;
	protected OnPreparedListener onPreparedListener;
	protected OnSeekCompleteListener onSeekCompleteListener;
	protected OnVideoSizeChangedListener onVideoSizeChangedListener;

	/**
	 * Register a callback to be invoked when end-of-file have been reached during playback.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
		this.onCompletionListener = l;
	}

	/**
	 * Register a callback to be invoked when an error has happened during an asynchronous operation.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener l) {
		this.onErrorListener = l;
	}

	/**
	 * Register a callback to be invoked when an info/warning is available.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnInfoListener(OnInfoListener l) {
		this.onInfoListener = l;
	}

	/**
	 * Register a callback to be invoked when the media source is ready for playback.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		this.onPreparedListener = l;
	}

	/**
	 * Register a callback to be invoked when a seek operation has been completed.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		this.onSeekCompleteListener = l;
	}

	/**
	 * Register a callback to be invoked when the video size is known or updated.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		this.onVideoSizeChangedListener = l;
	}
	
	/**
	 * Returns null if no listener was registered.
	 */
	public OnCompletionListener getOnCompletionListener() {
		return onCompletionListener;
	}
	
	public OnErrorListener getOnErrorListener() {
		return onErrorListener;
	}
	
	public  OnInfoListener getOnInfoListener() {
		return onInfoListener;
	}
	
	public OnPreparedListener getOnPreparedListener() {
		return onPreparedListener;
	}
	
	public OnSeekCompleteListener getOnSeekCompleteListener() {
		return onSeekCompleteListener;
	}

	public OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
		return onVideoSizeChangedListener;
	}

	/**
	 * Interface definition of a callback to be invoked when playback of a media source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		void onCompletion(MRPlayer mp);
	}

	/**
	 * Interface definition of a callback to be invoked when there has been an error during an asynchronous operation.
	 */
	public interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 * 
		 * @param mp
		 *            the MediaPlayer the error pertains to
		 * @param what
		 *            the type of error that has occurred
		 * @param extra
		 *            an extra code, specific to the error.
		 * @return True if the method handled the error, false if it didn't.
		 */
		boolean onError(MRPlayer mp, int what, int extra);
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some info and/or warning about the media or its playback.
	 */
	public interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 * 
		 * @param mp
		 *            the MediaPlayer the info pertains to.
		 * @param what
		 *            the type of info or warning.
		 * @param extra
		 *            an extra code, specific to the info.
		 * @return True if the method handled the info, false if it didn't.
		 */
		boolean onInfo(MRPlayer mp, int what, int extra);
	}

	/**
	 * Interface definition of a callback to be invoked when the media source is ready for playback.
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that is ready for playback
		 */
		void onPrepared(MRPlayer mp);
	}

	/**
	 * Interface definition of a callback to be invoked indicating the completion of a seek operation.
	 */
	public interface OnSeekCompleteListener {
		/**
		 * Called to indicate the completion of a seek operation.
		 * 
		 * @param mp
		 *            the MediaPlayer that issued the seek operation
		 */
		void onSeekComplete(MRPlayer mp);
	}

	/**
	 * Interface definition of a callback to be invoked when the video size is known or updated.
	 */
	public interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size
		 * 
		 * @param mp
		 *            the MediaPlayer associated with this callback
		 * @param width
		 *            the width of the video
		 * @param height
		 *            the height of the video
		 */
		void onVideoSizeChanged(MRPlayer mp, int width, int height);
	}
	
	/**
	 * Sets the network buffer size.
	 * 
	 * @param size
	 *            the buffer size
	 */
	public abstract void setBufferSize(long size);
	
	public abstract void release();
	
	public abstract void reset();
	
	/**
	 * The headers map is passed along with the path for the subclass to use when opening the
	 * source.
	 */
	public abstract void setDataSource(Context context, String path,Map<String, String> headers) throws IOException;
	
	public abstract void setDisplay(SurfaceHolder sh);
	
	/**
	  * Sets the data source for subtitle to use.
	  * 
	  * @see #setTimedTextEncoding(String)
	  */
	public abstract void addTimedTextSource(String path);
	
	/**
	 * Sets whether the screen should stay on while playing or not
	 * 
	 * @param screenOn
	 *            Supports <code>true</code> and <code>false</code>
	 */
	public abstract void setScreenOnWhilePlaying(boolean screenOn);
	
	/**
	 * @return the duration in milliseconds
	 */
	public abstract long getDuration();

	/**
	 * @return the current position in milliseconds
	 */
	public abstract long getCurrentPosition() ;
	
	/**
	 * Set the charset for timed text.
	 * 
	 * @param encoding
	 *            Supports charset name, like "GBK", "UTF-8", "EUC-JP" etc.
	 */
	public abstract void setTimedTextEncoding(String encoding);
	
	public abstract float getVideoAspectRatio();

	public abstract int getVideoHeight();

	public abstract int getVideoWidth();
	
	public abstract void selectTrack(int index);
	
	public abstract int getAudioTrack();
	
	/**
	 * Gets the index of the timed text track.
	 */
	public abstract int getTimedTextTrack();
	
	/**
	 * Gets the path to the timed text file chosen.
	 */
	public abstract String getTimedTextPath();
	
	/**
	 * Gets the selected timed text track.
	 */
	public abstract int getTimedTextLocation();
	
	public abstract void setTimedTextShown(boolean shown);

	public abstract void start();

	public abstract void stop();

	public abstract void prepareAsync();

	public abstract void pause();
	
	public abstract boolean isPlaying();

	/**
	 * Position in milliseconds, the same unit as getDuration() and getCurrentPosition().
	 */
	public abstract void seekTo(long msec);
	
	public abstract void setVideoQuality(int quality);
	
	/**
	 * Takes VIDEOCHROMA_RGB565 (0) or VIDEOCHROMA_RGBA (1).
	 */
	public abstract void setVideoChroma(int chroma);
	
	public abstract boolean isBuffering();
	
	public abstract void setVolume(float leftVolume, float rightVolume);
	
	public abstract String getMetaEncoding();
	
	public abstract void setMetaEncoding(String encoding);
	
	public abstract TrackInfo[] getTrackInfo(String encoding);
	 
	public abstract void releaseDisplay();
	
	/**
	 * Finds the tracks of the given types among the given track infos.
	 * 
	 * @param trackType the track type to look for
	 * @param trackInfo the tracks returned by getTrackInfo
	 */
	public abstract SparseArray<c> findTrackFromTrackInfo(int trackType, TrackInfo[] trackInfo);

	/**
	 * Returns the Vitamio-backed MediaPlayerWrapper, built with the context, when softwareDecode is
	 * true (VideoView passes true for the software decoder); otherwise returns PlatformPlayer, built
	 * without a context.
	 */
	public static MRPlayer creatMediaPlayer(Context context,boolean softwareDecode){
		if (softwareDecode) {
			return new MediaPlayerWrapper(context);
		}else {
			return new PlatformPlayer();
		}
	}

}
