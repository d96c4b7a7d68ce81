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

/**
 * Adapts the platform MediaPlayer to the MRPlayer interface and registers itself for every
 * platform callback, so events reach the MRPlayer listeners with this wrapper as the source.
 */
public final class b extends MRPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener{

	/**
	 * Set in the constructor and cleared only by release(). Every method checks it, so after
	 * release() calls do nothing and getters return 0, false or null.
	 */
	private MediaPlayer a = null;

	public b() {
		a = new MediaPlayer();
		a.setOnPreparedListener(this);
		a.setOnVideoSizeChangedListener(this);
		a.setOnCompletionListener(this);
		a.setOnErrorListener(this);
		a.setOnInfoListener(this);
		a.setOnSeekCompleteListener(this);
		// The audio stream type is set before any data source, while the player is still idle.
		a.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public long getCurrentPosition() {
		return a != null ? a.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return a != null ? a.getDuration() : 0;
	}

	@Override
	public boolean isBuffering() {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (onCompletionListener != null && mp == a)
			if (a != null)
				onCompletionListener.onCompletion(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// When the event is not forwarded, true is returned. This marks the error as handled, so
		// the platform does not follow it with onCompletion.
		return (onErrorListener != null && mp == a) && a != null ? onErrorListener.onError(this, what, extra) : true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return (onInfoListener != null && mp == a) && a != null ? onInfoListener.onInfo(this, what, extra) : true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (onPreparedListener != null && mp == a)
			if (a != null)
				onPreparedListener.onPrepared(this);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (onSeekCompleteListener != null && mp == a)
			if (a != null)
				onSeekCompleteListener.onSeekComplete(this);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (onVideoSizeChangedListener != null && mp == a)
			if (a != null)
				onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
	}

	/**
	 * This method and the other empty ones below accept the option and ignore it.
	 */
	@Override
	public void releaseDisplay() {

	}

	@Override
	public void setBufferSize(long bytes) {

	}

	@Override
	public void setDataSource(Context context, String uri, Map<String, String> headers) throws IOException {
		// Only the URI string is passed on; the context and headers are not used.
		if (a != null)
			a.setDataSource(uri);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		if (a != null)
			a.setDisplay(sh);
	}

	@Override
	public void setVideoQuality(int quality) {

	}

	@Override
	public void setVideoChroma(int chroma) {

	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (a != null)
			a.setVolume(leftVolume, rightVolume);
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
		// Always 1.0; the real shape comes from getVideoWidth() and getVideoHeight().
		return 1.0f;
	}

	@Override
	public int getVideoHeight() {
		return a != null ? a.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return a != null ? a.getVideoWidth() : 0;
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
		return a != null ? a.isPlaying() : false;
	}

	@Override
	public void pause() {
		if (a != null)
			a.pause();
	}

	@Override
	public void prepareAsync() {
		if (a != null)
			a.prepareAsync();
	}

	@Override
	public void release() {
		if (a != null)
			a.release();
		// Nulling the field makes a second release() a no-op.
		a = null;
	}

	@Override
	public void reset() {
		if (a != null)
			a.reset();
	}

	@Override
	public void seekTo(long msec) {
		// The platform takes int milliseconds. The cast keeps only the low 32 bits, so values
		// above Integer.MAX_VALUE (about 24.8 days) do not arrive unchanged.
		if (a != null)
			a.seekTo((int) msec);
	}

	@Override
	public void selectTrack(int i) {
		if (a != null)
			a.selectTrack(i);
	}

	@Override
	public void setMetaEncoding(String encoding) {

	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (a != null)
			a.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setTimedTextShown(boolean shown) {

	}

	@Override
	public void setTimedTextEncoding(String encoding) {

	}

	@Override
	public void start() {
		if (a != null)
			a.start();
	}

	@Override
	public void stop() {
		if (a != null)
			a.stop();
	}

	@Override
	public SparseArray<c> findTrackFromTrackInfo(int trackid, TrackInfo[] trackinfo) {
		return null;
	}
}
