/*
 * Adapts Android's MediaPlayer to the MRPlayer interface. The constructor creates one platform
 * player and registers this object for all six of its callbacks. Those callbacks are relayed to
 * the listeners inherited from MRPlayer, passing this wrapper instead of the platform instance.
 * Control and query calls delegate directly while the field is non-null. After release() clears
 * it, every call does nothing, and getters fall back to 0, false or fixed values. Features with no
 * counterpart here, such as buffering, timed text, quality and chroma, are empty or return
 * constants.
 */
package io.vov.vitamio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer.TrackInfo;
import io.vov.vitamio.c;

import java.io.IOException;
import java.util.Map;

public final class PlatformPlayer extends MRPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener{

	private MediaPlayer player = null;

	public PlatformPlayer() {
		// Registering every callback on this object is what lets the on* methods below relay
		// platform events. The audio stream type is set before any data source is given.
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnSeekCompleteListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	public boolean isBuffering() {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The mp == player check drops events from any instance other than the current one. The
		// inner null check stops forwarding once release() has cleared the field.
		if (onCompletionListener != null && mp == player)
			if (player != null)
				onCompletionListener.onCompletion(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true when nothing is forwarded (no listener, foreign instance or released
		// player) tells MediaPlayer the error was handled, so it does not go on to call
		// onCompletion.
		return (onErrorListener != null && mp == player) && player != null ? onErrorListener.onError(this, what, extra) : true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Same gating as onError; true is returned whenever the event is not forwarded.
		return (onInfoListener != null && mp == player) && player != null ? onInfoListener.onInfo(this, what, extra) : true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (onPreparedListener != null && mp == player)
			if (player != null)
				onPreparedListener.onPrepared(this);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (onSeekCompleteListener != null && mp == player)
			if (player != null)
				onSeekCompleteListener.onSeekComplete(this);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (onVideoSizeChangedListener != null && mp == player)
			if (player != null)
				onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
	}

	@Override
	public void releaseDisplay() {

	}

	@Override
	public void setBufferSize(long bytes) {

	}

	@Override
	public void setDataSource(Context context, String uri, Map<String, String> headers) throws IOException {
		// Only the URI string reaches MediaPlayer; context and headers are not passed on.
		if (player != null)
			player.setDataSource(uri);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		if (player != null)
			player.setDisplay(sh);
	}

	@Override
	public void setVideoQuality(int quality) {

	}

	@Override
	public void setVideoChroma(int chroma) {

	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (player != null)
			player.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void addTimedTextSource(String path) {

	}

	@Override
	public int getAudioTrack() {
		return 0;
	}

	@Override
	public float getVideoAspectRatio() {
		// Constant ratio, independent of what getVideoWidth and getVideoHeight report.
		return 1.0f;
	}

	@Override
	public int getVideoHeight() {
		return player != null ? player.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return player != null ? player.getVideoWidth() : 0;
	}

	@Override
	public String getMetaEncoding() {
		return null;
	}

	@Override
	public int getTimedTextLocation() {
		return 0;
	}

	@Override
	public String getTimedTextPath() {
		return null;
	}

	@Override
	public int getTimedTextTrack() {
		return 0;
	}

	@Override
	public TrackInfo[] getTrackInfo(String encoding) {
		return null;
	}

	@Override
	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	@Override
	public void pause() {
		if (player != null)
			player.pause();
	}

	@Override
	public void prepareAsync() {
		if (player != null)
			player.prepareAsync();
	}

	@Override
	public void release() {
		if (player != null)
			player.release();
		// Clearing the field makes every later call a no-op rather than touching a released
		// MediaPlayer; getters then return 0 or false.
		player = null;
	}

	@Override
	public void reset() {
		if (player != null)
			player.reset();
	}

	@Override
	public void seekTo(long msec) {
		// MediaPlayer.seekTo takes an int, so msec is narrowed and only positions up to
		// Integer.MAX_VALUE milliseconds carry over unchanged.
		if (player != null)
			player.seekTo((int) msec);
	}

	@Override
	public void selectTrack(int i) {
		if (player != null)
			player.selectTrack(i);
	}

	@Override
	public void setMetaEncoding(String encoding) {

	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (player != null)
			player.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setTimedTextShown(boolean shown) {

	}

	@Override
	public void setTimedTextEncoding(String encoding) {

	}

	@Override
	public void start() {
		if (player != null)
			player.start();
	}

	@Override
	public void stop() {
		if (player != null)
			player.stop();
	}

	@Override
	public SparseArray<c> findTrackFromTrackInfo(int trackid, TrackInfo[] trackinfo) {
		return null;
	}
}
