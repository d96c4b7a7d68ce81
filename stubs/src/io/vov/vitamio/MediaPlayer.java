/*
 * Stand-in for the Vitamio SDK's io.vov.vitamio.MediaPlayer. Vitamio's own decoder is native code
 * that cannot be had here, so this player hands every call on to android.media.MediaPlayer and
 * passes its events back with this player as the source. Only the members the app calls.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class MediaPlayer {

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	/**
	 * One track of the opened source: its type (1 video, 2 audio, 3 timed text, as the platform
	 * numbers them) and its format.
	 */
	public static class TrackInfo {
		final int type;
		final c format;

		TrackInfo(int type, c format) {
			this.type = type;
			this.format = format;
		}
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private OnInfoListener infoListener;
	private boolean buffering = false;
	private String metaEncoding;
	private String timedTextPath;

	public MediaPlayer(Context context) {
		// Buffering state follows the platform's buffering info events.
		player.setOnInfoListener((mp, what, extra) -> {
			if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START)
				buffering = true;
			else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END)
				buffering = false;
			return infoListener != null ? infoListener.onInfo(this, what, extra) : false;
		});
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
	}

	public void setOnErrorListener(OnErrorListener l) {
		player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h));
	}

	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		player.setDataSource(context, uri, headers);
	}

	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	/** Detaches the surface, so the player can go on without a display. */
	public void releaseDisplay() {
		player.setDisplay(null);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		buffering = false;
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	/** Width over height, 0 while the size is unknown. */
	public float getVideoAspectRatio() {
		int height = player.getVideoHeight();
		return height > 0 ? (float) player.getVideoWidth() / height : 0f;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	/** The platform player keeps its own buffer, so the size is not used. */
	public void setBufferSize(long size) {
	}

	/** The platform player picks its own output format and quality. */
	public void setVideoChroma(int chroma) {
	}

	public void setVideoQuality(int quality) {
	}

	public String getMetaEncoding() {
		return metaEncoding;
	}

	public void setMetaEncoding(String encoding) {
		metaEncoding = encoding;
	}

	/** Remembers the subtitle file chosen; it is read back by getTimedTextPath. */
	public void addTimedTextSource(String path) {
		timedTextPath = path;
	}

	public String getTimedTextPath() {
		return timedTextPath;
	}

	/** The platform player draws no subtitle file, so these settings have nothing to act on. */
	public void setTimedTextEncoding(String encoding) {
	}

	public void setTimedTextShown(boolean shown) {
	}

	/** Subtitles are drawn at the default place, the bottom (0). */
	public int getTimedTextLocation() {
		return 0;
	}

	public int getTimedTextTrack() {
		return selectedTrack(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
	}

	public int getAudioTrack() {
		return selectedTrack(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
	}

	public void selectTrack(int index) {
		player.selectTrack(index);
	}

	/**
	 * The tracks of the opened source, or null when none is open yet.
	 */
	public TrackInfo[] getTrackInfo(String encoding) {
		android.media.MediaPlayer.TrackInfo[] tracks;
		try {
			tracks = player.getTrackInfo();
		} catch (IllegalStateException e) {
			return null;
		}
		if (tracks == null)
			return null;
		TrackInfo[] result = new TrackInfo[tracks.length];
		for (int i = 0; i < tracks.length; i++)
			result[i] = new TrackInfo(tracks[i].getTrackType(), new c(tracks[i].getLanguage()));
		return result;
	}

	/**
	 * Maps track index to format for the tracks of the given type.
	 */
	public SparseArray<c> findTrackFromTrackInfo(int type, TrackInfo[] infos) {
		SparseArray<c> found = new SparseArray<c>();
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				if (infos[i] != null && infos[i].type == type)
					found.put(i, infos[i].format);
			}
		}
		return found;
	}

	private int selectedTrack(int type) {
		try {
			return player.getSelectedTrack(type);
		} catch (IllegalStateException e) {
			return -1;
		}
	}
}
