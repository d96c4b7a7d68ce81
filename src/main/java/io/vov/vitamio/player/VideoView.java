/*
 * A SurfaceView that owns one MRPlayer at a time and creates it only once both a video path and a
 * surface exist. It keeps two state codes: the player's actual state and the state the caller
 * asked for. Calls such as start, pause and seekTo made before preparation only record the request
 * in mTargetState and mSeekWhenPrepared; onPrepared and surfaceChanged act on it later. Player
 * callbacks are checked against the current player, then update state, resize the view through
 * setVideoLayout and notify the optional PlayerCallback. Surface destruction and stopPlayback tear
 * the player down, and most player calls swallow exceptions and return a default.
 */
package io.vov.vitamio.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.c;

import java.util.Map;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MRPlayer.OnCompletionListener, MRPlayer.OnErrorListener, MRPlayer.OnInfoListener, MRPlayer.OnPreparedListener, MRPlayer.OnSeekCompleteListener, MRPlayer.OnVideoSizeChangedListener {
    /**
     * Video size as last read from the player; it is 0 until preparation, and layout and onMeasure
     * skip their scaling while either value is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private float mVideoAspectRatio;
    /**
     * Surface size, set by surfaceChanged and overwritten with the video size by setVideoLayout.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private Context mContext;
    // 'mCurrentState' reflects the actual player state;
    // 'mTargetState' reflects a state that the controller (client) wants the player to be in.
    // They may be different in some cases.

    private int mCurrentState = STATE_IDLE;
    /**
     * Set by start, pause, completion and errors even when no player exists, so a request made
     * before preparation is carried out once onPrepared or surfaceChanged runs.
     */
    private int mTargetState = STATE_IDLE;
    //data source
    private String mVideoFile;
    private Map<String, String> mHeaders;
    /**
     * Cached duration, where -1 means unknown; it is reset by each openVideo and whenever
     * getDuration is called outside a playback state.
     */
    private long mDuration;
    //seek
    private long mSeekWhenPrepared;  // recording the seek position while preparing

    /**
     * The surface that the media player uses for playing the video
     * We need to keep a reference and pass it to mMediaPlayer again
     * if we left the app and came back. This is also used for checking
     * whether the surface is valid or not
     */
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Only tested for non-zero when a player is opened, which decides the value passed to
     * setVideoChroma.
     */
    private int mVideoChroma = PixelFormat.RGBA_8888;
    /**
     * Read by openVideo to pick the surface type and, negated, as the argument to
     * creatMediaPlayer; creatPlayerFaild also reads it to choose which callback reports a failure.
     */
    private boolean mHardwareDecoder = false;
    private MRPlayer mMediaPlayer = null;
    //layout
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    /**
     * Optional receiver of ready, complete, info and failure events; stopPlayback clears it.
     */
    private PlayerCallback _playerCallback;

    public VideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Puts both states into error, which makes isInPlaybackState false, so later start, seek and
     * query calls do nothing until openVideo runs again.
     */
    private void creatPlayerFaild() {
        mTargetState = STATE_ERROR;
        mCurrentState = STATE_ERROR;
        if (_playerCallback == null) {
            return;
        }
        // With hardware decoding on, a failure is reported through playerSwithDecode rather than
        // playerError, giving the callback a separate path for that case.
        if (mHardwareDecoder) {
            _playerCallback.playerSwithDecode();
        } else {
            _playerCallback.playerError();
        }

    }

    /**
     * Starts both states at IDLE and registers this view for surface callbacks; surfaceCreated is
     * what later calls openVideo once a surface exists.
     */
    private void initVideoView(Context context) {
        mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().addCallback(this);
        if (mHardwareDecoder) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    private void openVideo() {
        // Opening needs a path, a surface and an initialized Vitamio, so whichever of setVideoPath
        // or surfaceCreated comes last performs the real open; earlier calls return here.
        if (TextUtils.isEmpty(mVideoFile) || mSurfaceHolder == null || !Vitamio.isInitialized(mContext)) {
            return;
        }

        // Tell the music playback service to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);

        // release without clearing the target state
        release(false);
        // The previous player was just released with the target state kept, so a start requested
        // before this open still runs when the new player is prepared.
        try {
            mDuration = -1;
            try {
                if (mHardwareDecoder)
                    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                else
                    getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            } catch (Exception e) {
            }
            // The player is created, wired and prepared in this order; a throw from creation,
            // setDataSource or prepareAsync lands in the catch below and marks the view as failed
            // instead of propagating.
            mMediaPlayer = MRPlayer.creatMediaPlayer(mContext, !mHardwareDecoder);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setDataSource(mContext, mVideoFile, mHeaders);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setBufferSize(0);
            // Passes 1 when the stored pixel format is non-zero and 0 otherwise; with the default
            // RGBA_8888 this passes 1.
            mMediaPlayer.setVideoChroma(mVideoChroma != 0 ? 1 : 0);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returns; PREPARED is set later by
            // onPrepared.
            mCurrentState = STATE_PREPARING;
        } catch (Throwable ex) {
            creatPlayerFaild();
        }
    }

    /**
     * Set the display options
     *
     * @param layout     <ul>
     *                   <li>{@link #VIDEO_LAYOUT_ORIGIN}
     *                   <li>{@link #VIDEO_LAYOUT_SCALE}
     *                   <li>{@link #VIDEO_LAYOUT_STRETCH}
     *                   </ul>
     */
    public void setVideoLayout(int layout) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
        int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
        mSurfaceHeight = mVideoHeight;
        mSurfaceWidth = mVideoWidth;
        // Recomputes the ratio from the pixel size when the reported ratio is 1.0 or below; for
        // example, a reported 0 on a 1280x720 video becomes 1280/720 ≈ 1.78.
        if (mVideoAspectRatio <= 1.0) {//mVideoAspectRatio异常
            mVideoAspectRatio = (mVideoWidth * 1.0f / mVideoHeight);
        }
        if (VIDEO_LAYOUT_ORIGIN == layout) {
            // ORIGIN keeps the video's height and derives the width from the ratio, so a
            // 720-pixel-high stream at 1.78 gets a 1280x720 view.
            lp.width = (int) (mSurfaceHeight * mVideoAspectRatio);
            lp.height = mSurfaceHeight;
        } else if (layout == VIDEO_LAYOUT_SCALE) {
            // SCALE fits the video inside the screen. On a 1080x1920 screen the ratio is 0.5625,
            // below 1.78, so the width stays 1080 and the height becomes 1080 / 1.78 ≈ 607; a
            // wider screen would keep the full height instead.
            float windowRatio = windowWidth / (float) windowHeight;
            if (windowRatio > mVideoAspectRatio) {
                lp.width = (int) (windowHeight * mVideoAspectRatio);
                lp.height = windowHeight;
            } else {
                lp.width = windowWidth;
                lp.height = (int) (windowWidth / mVideoAspectRatio);
            }
        } else if (layout == VIDEO_LAYOUT_STRETCH) {
            lp.width = windowWidth;
            lp.height = windowHeight;
        }

        setLayoutParams(lp);
        // The surface buffer is fixed to the video's pixel size, whatever view size was chosen
        // above, so the view's layout size decides how that buffer is shown.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        mVideoLayout = layout;
    }

    /**
     * Switches to the next display option and returns it.
     */
    public int setVideoLayout() {
        // Cycles ORIGIN, SCALE, STRETCH and back to ORIGIN (1, 2, 3, 1); before the video size is
        // known, the current layout is returned unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoLayout += 1;
            if (mVideoLayout > VIDEO_LAYOUT_STRETCH) {
                mVideoLayout = VIDEO_LAYOUT_ORIGIN;
            }
            this.setVideoLayout(mVideoLayout);
        }
        return mVideoLayout;
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    public void setVideoPath(String path) {
        mVideoFile = path;
        mHeaders = null;
        // A new path drops the headers and any pending seek; openVideo then opens at once if a
        // surface exists, or later from surfaceCreated.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Adds an external subtitle file to the media source
     * <p/>
     * This method should be called before {@link #stopPlayback}.
     *
     * @param path The path of external subtitle file.
     */
    public void addTimedTextSource(String path) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.addTimedTextSource(path);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Selects an audio stream.
     * <p/>
     * This method should be called before {@link #stopPlayback}.
     *
     * @param index The index of the audio stream in available audio tracks.
     */
    public void setAudioTrack(int index) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.selectTrack(index);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gets current audio stream index.
     */
    public int getAudioTrack() {
        // Returns -1 both when there is no player and when the call throws.
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getAudioTrack();
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * Gets audio tracks map.
     */
    public SparseArray<c> getAudioTrackMap(String encoding) {
        if (mMediaPlayer != null) {
            try {
                // Reads the track info with the given encoding and filters it by type 2; a missing
                // player or any exception yields null.
                return mMediaPlayer.findTrackFromTrackInfo(2, mMediaPlayer.getTrackInfo(encoding));
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Gets the embedded subtitle tracks map
     */
    public SparseArray<c> getSubTrackMap(String encoding) {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.findTrackFromTrackInfo(3, mMediaPlayer.getTrackInfo(encoding));
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Selects embedded subtitle track.
     * <p/>
     * You may get available subtitle tracks via calling {@link #getSubTrackMap}.
     *
     * @param index The index of the subtitle in subtitle tracks map.
     */
    public void setSubTrack(int index) {
        // Uses the same selectTrack call as setAudioTrack, so only the index decides which track
        // is chosen.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.selectTrack(index);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gets current embedded subtitle index.
     */
    public int getTimedTextTrack() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getTimedTextTrack();
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * Gets the location of the current subtitle.
     *
     * @return -1 if no player is available.
     */
    public int getTimedTextLocation() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getTimedTextLocation();
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * Determines whether to shown the timed text.
     *
     * @param shown true - to show the text, false otherwise.
     */
    public void setTimedTextShown(boolean shown) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setTimedTextShown(shown);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gets current text track path.
     */
    public String getTimedTextPath() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getTimedTextPath();
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Specifies the encoding of the timed text.
     *
     * @param encoding the encoding of the timed text
     */
    public void setTimedTextEncoding(String encoding) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setTimedTextEncoding(encoding);
            } catch (Exception e) {

            }
        }
    }

    public void setMetaEncoding(String encoding) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMetaEncoding(encoding);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gets the encoding of the metadata.
     */
    public String getMetaEncoding() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getMetaEncoding();
            } catch (Exception e) {

            }
        }
        return null;
    }


    /**
     * Select quality of the video
     */
    public void setVideoQuality(int quality) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVideoQuality(quality);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets the playback volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVolume(leftVolume, rightVolume);
            } catch (Exception e) {

            }
        }
    }

    public void setHardwareDecoder(boolean decoder) {
        mHardwareDecoder = decoder;
    }

    @Override
    public void onPrepared(MRPlayer mp) {
        // Ignores events from any player other than the current one, so a callback from a replaced
        // or released player cannot change this view's state.
        if (mMediaPlayer == null || mMediaPlayer != mp) {
            return;
        }
        mCurrentState = STATE_PREPARED;
        if (_playerCallback != null) {
            // The callback learns of readiness before the video size is read and before any queued
            // start or seek runs.
            _playerCallback.playerReady();
        }
        try {
            mVideoWidth = mp.getVideoWidth();
        } catch (Exception e) {
        }
        try {
            mVideoHeight = mp.getVideoHeight();
        } catch (Exception e) {
        }
        try {
            mVideoAspectRatio = mp.getVideoAspectRatio();
        } catch (Exception e) {
        }
        // Read into a local before start is called, so the queued position is applied after
        // playback has begun.
        long seekToPosition = mSeekWhenPrepared;

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            setVideoLayout(mVideoLayout);

            // We didn't actually change the size (it was already at the size
            // we need), so we won't get a "surface changed" callback, so
            // start the video here instead of in the callback.
            if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
        } else {
            // With a zero width or height there is no layout to wait for, so a pending start runs
            // at once.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
        // The state is now PREPARED, so seekTo passes the position to the player and clears
        // mSeekWhenPrepared.
        if (seekToPosition != 0) {
            seekTo(seekToPosition);
        }
    }

    @Override
    public void onVideoSizeChanged(MRPlayer mp, int width, int height) {
        if (mMediaPlayer == null || mMediaPlayer != mp) {
            return;
        }
        try {
            mVideoWidth = mp.getVideoWidth();
        } catch (Exception e) {
        }
        try {
            mVideoHeight = mp.getVideoHeight();
        } catch (Exception e) {
        }
        try {
            mVideoAspectRatio = mp.getVideoAspectRatio();
        } catch (Exception e) {
        }

        // The layout is reapplied, in the current mode, only for a known non-zero size.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            setVideoLayout(mVideoLayout);
        }
    }

    /**
     * Called when playback of the media is complete.
     */
    @Override
    public void onCompletion(MRPlayer mp) {
        if (mMediaPlayer == null || mMediaPlayer != mp) {
            return;
        }
        // Both states become completed; isInPlaybackState still holds, so start and seekTo keep
        // reaching the player.
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
        if (_playerCallback != null) {
            _playerCallback.playerComplete();
        }
    }

    /**
     * Called when an error has occurred during an asynchronous operation.
     */
    @Override
    public boolean onError(MRPlayer mp, int what, int extra) {
        if (mMediaPlayer == null || mMediaPlayer != mp) {
            return true;
        }
        // Every error from the current player goes through the failure path, and true is returned
        // in all cases, so the player sees the error as handled.
        creatPlayerFaild();
        return true;
    }

    /**
     * Called when an info/warning is available.
     */
    @Override
    public boolean onInfo(MRPlayer mp, int what, int extra) {
        if (mMediaPlayer == null || mMediaPlayer != mp) {
            return true;
        }
        if (_playerCallback != null) {
            _playerCallback.playerOnInfo(what, extra);
        }
        return true;
    }

    /**
     * Called when a seek operation has been completed.
     */
    @Override
    public void onSeekComplete(MRPlayer mp) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize starts from the video size and the parent's spec, then the side that is
        // too long is cut to keep the video's proportion. For example, a 1920x1080 video offered
        // 1080x1920 gives 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 当前是否正在播放
     */
    public boolean isPlaying() {
        boolean bRet = false;
        try {
            // The player is only consulted in a playback state; in any other state, or on an
            // exception, the answer is false.
            if (isInPlaybackState()) {
                bRet = mMediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    /**
     * 是否正在暂停态
     */
    public boolean isPausing() {
        boolean bRet = false;
        try {
            if (mMediaPlayer != null) {
                // Requires both the PAUSED state and the player itself reporting that it is not
                // playing.
                if (mCurrentState == STATE_PAUSED && mCurrentState == STATE_PAUSED) {
                    if (!mMediaPlayer.isPlaying()) {
                        bRet = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    public void start() {
        // In a playback state the player is started and the state becomes PLAYING; the target
        // becomes PLAYING in every case, so onPrepared or surfaceChanged can start playback later.
        if (isInPlaybackState()) {
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
            }
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState()) {
            try {
                // Pauses only a player that is actually playing, so only then does the current
                // state become PAUSED; the target is set to PAUSED regardless.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCurrentState = STATE_PAUSED;
                }
            } catch (Exception e) {
            }
        }
        mTargetState = STATE_PAUSED;
    }

    public void resume() {
        // Acts only on the suspended cases: without a surface it records the request in the target
        // state, and after suspend it reopens the video from the stored path.
        if ((mSurfaceHolder == null) && (mCurrentState == STATE_SUSPEND)) {
            mTargetState = STATE_RESUME_UNSUPPORTED;
        } else if (mCurrentState == STATE_SUSPEND_UNSUPPORTED) {
            openVideo();
        }
    }

    /**
     * 关闭播放视频，不清理状态，方便回来继续恢复
     */
    public void suspend() {
        // Releases the player but keeps the path, headers and target state, then marks
        // SUSPEND_UNSUPPORTED so resume knows to call openVideo.
        if (isInPlaybackState()) {
            release(false);
            mCurrentState = STATE_SUSPEND_UNSUPPORTED;
        }
    }

    public long getDuration() {
        if (isInPlaybackState()) {
            // Only a positive duration is cached; 0 or -1 from the player is not, so the player is
            // asked again on the next call.
            if (mDuration > 0) {
                return mDuration;
            }
            try {
                mDuration = mMediaPlayer.getDuration();
            } catch (Exception e) {
            }
            return mDuration;
        }
        mDuration = -1;
        return mDuration;
    }

    public long getCurrentPosition() {
        long curPos = 0;
        if (isInPlaybackState()) {
            try {
                curPos = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
            }
        }
        return curPos;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            try {
                mMediaPlayer.seekTo(msec);
            } catch (Exception e) {
            }
            // Once a seek reaches the player, any pending position is dropped; outside a playback
            // state the position is stored and applied by onPrepared or surfaceChanged.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and the suspend codes all count as
        // playback states, as long as a player exists.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }


    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public float getVideoAspectRatio() {
        return mVideoAspectRatio;
    }

    public PlayerCallback getPlayerCallback() {
        return _playerCallback;
    }

    public void setPlayerCallback(PlayerCallback _playerCallback) {
        this._playerCallback = _playerCallback;
    }

    public boolean isBuffering() {
        boolean bRet = false;
        try {
            if (mMediaPlayer != null) {
                bRet = mMediaPlayer.isBuffering();
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    public boolean isValid() {
        // Also checks the Surface itself, since a holder can still be referenced after its surface
        // has become invalid.
        return mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Records the new surface size; playback starts here only if start was requested and the
        // surface exactly matches the video size, for example a 1280x720 video on a 1280x720
        // surface.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        boolean isValidState = (mTargetState == STATE_PLAYING);
        boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);
        if (mMediaPlayer != null && isValidState && hasValidSize) {
            start();
            // Applies any seek still pending from before preparation.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // Only the suspended-with-resume-request case reuses the existing player by giving it the
        // new surface; every other surface creation goes through openVideo, which replaces any
        // player.
        if ((mMediaPlayer != null) && (mCurrentState == STATE_SUSPEND) && (mTargetState == STATE_RESUME_UNSUPPORTED)) {
            try {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            } catch (Exception e) {
            }
            resume();
        } else {
            openVideo();
        }
    }

    /*
     * release the media player in any state
     */
    public void stopPlayback() {
        // Path, callback and holder are cleared first, so a later surfaceCreated finds no path and
        // openVideo returns without reopening.
        mHeaders = null;
        mVideoFile = null;
        _playerCallback = null;
        mSurfaceHolder = null;

        // Here stop and release are called directly, so their exceptions reach the caller; only
        // the two display calls between them are guarded, and the states are reset only when a
        // player existed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            try {
                mMediaPlayer.releaseDisplay();
            } catch (Exception e) {
            }
            try {
                mMediaPlayer.setDisplay(null);
            } catch (Exception e) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        mSurfaceHolder = null;
        // The holder field is cleared before the surface is released, so no later call hands the
        // dead surface to a player.
        if (holder != null) {
            try {
                holder.getSurface().release();
            } catch (Throwable ex) {
            }
        }
        // Passing true also clears the target state, so the player opened for a new surface will
        // not start playback until start is called again.
        release(true);
    }

    /*
    * release the media player in any state
    */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            // Each teardown step is guarded separately, so one failing step does not skip the
            // rest; stop, display release, display detach and reset all run before the final
            // release.
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
            }
            try {
                mMediaPlayer.releaseDisplay();
            } catch (Exception e) {
            }
            try {
                mMediaPlayer.setDisplay(null);
            } catch (Exception e) {
            }
            try {
                mMediaPlayer.reset();
            } catch (Exception e) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            // openVideo and suspend pass false to keep a pending request, while surfaceDestroyed
            // passes true.
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Layout modes; setVideoLayout() relies on them running consecutively from 1 to 3 when it
     * cycles through them.
     */
    private static final int VIDEO_LAYOUT_ORIGIN = 1;
    private static final int VIDEO_LAYOUT_SCALE = 2;
    private static final int VIDEO_LAYOUT_STRETCH = 3;

    /**
     * State codes shared by mCurrentState and mTargetState; the code compares them only for
     * equality, never by order.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME_UNSUPPORTED = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;
}
