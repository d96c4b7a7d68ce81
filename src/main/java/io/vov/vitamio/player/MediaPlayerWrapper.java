/*
 * Adapts a Vitamio MediaPlayer to the MRPlayer type, so callers such as VideoView can drive it
 * through one interface. The constructor registers the wrapper as all six of the player's
 * listeners. Each player event therefore arrives here first and is re-sent to the matching
 * listener field inherited from MRPlayer, with the wrapper, not the raw player, as the source.
 * Every control and query method first checks the wrapped player. Once release has nulled it,
 * commands do nothing and queries return 0, false or null instead of throwing.
 */
package io.vov.vitamio.player;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.c;

import java.io.IOException;
import java.util.Map;

public final class MediaPlayerWrapper extends MRPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The wrapped player, non-null from construction until release; every method tests it before
     * use, so a released wrapper stays callable.
     */
    private MediaPlayer player;

    public MediaPlayerWrapper(Context context) {
        // Listeners are registered right after creation and before any data source is set, so no
        // prepare, size or error event from this player can arrive unobserved.
        this.player = new MediaPlayer(context);
        this.player.setOnPreparedListener(this);
        this.player.setOnVideoSizeChangedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnSeekCompleteListener(this);
    }

    @Override
    public final void addTimedTextSource(String path) {
        if (player != null)
            player.addTimedTextSource(path);

    }

    @Override
    public final SparseArray<c> findTrackFromTrackInfo(int type, MediaPlayer.TrackInfo[] probe) {
        // Returns null once released, the same value getTrackInfo gives in that state, so the two
        // calls can be chained without an extra check.
        return player != null ? player.findTrackFromTrackInfo(type, probe) : null;
    }

    @Override
    public final int getAudioTrack() {
        return player != null ? player.getAudioTrack() : 0;
    }

    @Override
    public final long getCurrentPosition() {
        // A released wrapper reports position 0 rather than failing; the other numeric getters
        // fall back to 0 and the boolean ones to false in the same way.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public final long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public final String getMetaEncoding() {
        return player != null ? player.getMetaEncoding() : null;
    }

    @Override
    public final int getTimedTextLocation() {
        return player != null ? player.getTimedTextLocation() : 0;
    }

    @Override
    public final String getTimedTextPath() {
        return player != null ? player.getTimedTextPath() : null;
    }

    @Override
    public final int getTimedTextTrack() {
        return player != null ? player.getTimedTextTrack() : 0;
    }

    @Override
    public final MediaPlayer.TrackInfo[] getTrackInfo(String data) {
        if (player != null)
            return player.getTrackInfo(data);
        return null;
    }

    @Override
    public final float getVideoAspectRatio() {
        return player != null ? player.getVideoAspectRatio() : 0;
    }

    @Override
    public final int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public final int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public final boolean isBuffering() {
        return player != null ? player.isBuffering() : false;
    }

    @Override
    public final boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Forwards without comparing mp to the wrapped player, as onPrepared and
        // onVideoSizeChanged also do; onError, onInfo and onSeekComplete add that identity check.
        if (this.onCompletionListener != null)
            this.onCompletionListener.onCompletion(this);
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Forwards only when a listener is set and the event comes from the current player; in
        // every other case it returns false, which tells the MediaPlayer the error was not
        // handled.
        return onErrorListener != null && mp == this.player && this.player != null ? onErrorListener.onError(this, what, extra) : false;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Uses the same filter as onError, but the fallback is true, so an info event with no
        // listener, or from another player, counts as handled.
        return onInfoListener != null && mp == this.player && this.player != null ? onInfoListener.onInfo(this, what, extra) : true;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (this.onPreparedListener != null)
            this.onPreparedListener.onPrepared(this);
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if (this.onSeekCompleteListener != null && mp == this.player && this.player != null)
            this.onSeekCompleteListener.onSeekComplete(this);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.onVideoSizeChangedListener != null)
            this.onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
    }

    @Override
    public final void pause() {
        if (player != null)
            this.player.pause();
    }

    @Override
    public final void prepareAsync() {
        if (player != null)
            this.player.prepareAsync();

    }

    @Override
    public final void release() {
        // Releases the player, then nulls the field even if it was already null, so repeated
        // release calls are harmless and every later call becomes a no-op.
        if (player != null)
            this.player.release();
        player = null;
    }

    @Override
    public final void releaseDisplay() {
        if (player != null)
            this.player.releaseDisplay();

    }

    @Override
    public final void reset() {
        if (player != null)
            this.player.reset();

    }

    @Override
    public final void seekTo(long timeMillis) {
        if (player != null)
            this.player.seekTo(timeMillis);

    }

    @Override
    public final void selectTrack(int index) {
        if (player != null)
            this.player.selectTrack(index);
    }

    @Override
    public final void setBufferSize(long timeMillis) {
        if (player != null)
            this.player.setBufferSize(timeMillis);
    }

    @Override
    public final void setDataSource(Context context, String uri, Map<String, String> headers) throws IOException {
        // MRPlayer takes the address as a String; it is turned into a Uri here, and the headers
        // map is passed through as given, including null.
        if (player != null)
            this.player.setDataSource(context, Uri.parse(uri), headers);
    }

    @Override
    public final void setDisplay(SurfaceHolder sh) {
        if (player != null)
            this.player.setDisplay(sh);
    }

    @Override
    public final void setMetaEncoding(String encoding) {
        if (player != null)
            this.player.setMetaEncoding(encoding);

    }

    @Override
    public final void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null)
            this.player.setScreenOnWhilePlaying(screenOn);

    }

    @Override
    public final void setTimedTextEncoding(String encoding) {
        if (player != null)
            this.player.setTimedTextEncoding(encoding);

    }

    @Override
    public final void setTimedTextShown(boolean show) {
        if (player != null)
            this.player.setTimedTextShown(show);

    }

    @Override
    public final void setVideoChroma(int chroma) {
        if (player != null)
            this.player.setVideoChroma(chroma);

    }

    @Override
    public final void setVideoQuality(int quality) {
        if (player != null)
            this.player.setVideoQuality(quality);

    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        if (player != null)
            this.player.setVolume(leftVolume, rightVolume);

    }

    @Override
    public final void start() {
        if (player != null)
            this.player.start();

    }

    @Override
    public final void stop() {
        if (player != null)
            this.player.stop();

    }
}
