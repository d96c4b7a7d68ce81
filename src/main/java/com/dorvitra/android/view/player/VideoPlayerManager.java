/*
 * Drives one Vitamio VideoView for the player screen and reports to a PlayerCallback2 UI listener.
 * setPlayData stores an item or playlist as pending. resume or playItem then either starts the
 * video directly or, for WeiboVideo items that need parsing, starts a VideoParseTask; its
 * ParseResultListener later posts a task that calls startCurrentItem. VideoView callbacks (ready,
 * error, buffering, completion, decoder switch) become runnables posted on mainHandler, and those
 * task classes read this class's package-visible fields.
 */
package com.dorvitra.android.view.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.android.libs.model.LockHashMap;
import com.android.libs.model.PlayItem;
import com.android.libs.model.PlayList.PlayListStyle;
import com.android.libs.model.PlayListProvider;
import com.android.libs.share.weibo.model.WeiboVideo;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.VideoParseTask;

import io.vov.vitamio.player.PlayerCallback;
import io.vov.vitamio.player.VideoView;

public final class VideoPlayerManager implements PlayerCallback {
	PlayerCallback2 uiListener;
	VideoView videoView = null;
	private PlayListProvider playList = null;
	PlayItem currentItem = null;
	private PlayItem pendingItem = null;
	Handler mainHandler = null;
	/**
	 * A true entry for an item makes playItem skip parsing it. The map is cleared after each parse
	 * decision and whenever playItem is called with clear set.
	 */
	private LockHashMap<PlayItem,Boolean> parsedFlags = new LockHashMap<PlayItem,Boolean>();
	
	public VideoPlayerManager(VideoView view) {
		videoView = view;
		if (videoView != null)
			videoView.setPlayerCallback(this);
		// Created on the constructing thread, so every posted task runs on that thread's looper.
		this.mainHandler = new Handler();
	}

	
	/**
	 * Always releases the previous playback first, which saves its position and drops queued
	 * handler tasks. Hardware decoding is used unless softDecode is set, and seek is applied only
	 * when positive.
	 */
	final void startPlayback(String path,int seek,boolean softDecode)
	{
		if ((videoView == null) || StringUtil.stringIsEmpty(path))
			return ;
		savePositionAndRelease();
		videoView.setHardwareDecoder(!softDecode);
		videoView.setVideoPath(path);
		videoView.start();
		if (seek>0)
			videoView.seekTo(seek);
	}
	private void savePositionAndRelease() {
		if (videoView!=null)
		{
			// Saves the position into currentItem, or into pendingItem when there is none, before
			// the player is released.
			this.setPosition((int) videoView.getCurrentPosition());
			videoView.release(true);
		}
		if (this.mainHandler!=null)
			this.mainHandler.removeCallbacksAndMessages(null);
	}
	
	final void startCurrentItem()
	{
		// Does nothing while the view is already in playback state, so a repeated parse result
		// does not restart a running video.
		if ((this.videoView == null) || this.videoView.isInPlaybackState())
			return ;
		
		if ((this.currentItem == null) || StringUtil.stringIsEmpty(this.currentItem.videoPath))
			return ;
		
		if (uiListener!=null)
			uiListener.onStatus(PlayerCommand.LOADING, this.currentItem.getTitle());
		startPlayback(currentItem.videoPath,currentItem.getPostion(),currentItem.isSoftDecode());
	}
	public final void setPosition(int position) {
		// Falls back to pendingItem so a position saved before any item starts is kept; with
		// neither item set, the position is ignored.
		if (this.currentItem != null)
			this.currentItem.position = position;
		else if (this.pendingItem != null)
			this.pendingItem.position = position;
	}
	
	public final void seekTo(long position) {
		if (this.videoView != null) {
			this.videoView.seekTo(position);
		}
	}

	public final void playItem(PlayItem item, boolean clear) {
		if (item == null)
			return;
		// Skips the call when the item is the current one, or when both are WeiboVideo with equal
		// pageUrl, so selecting the same page again keeps playback.
		if ((this.currentItem == null)||
				(	(this.currentItem != item)
					&&
					!( item instanceof WeiboVideo && 
							this.currentItem instanceof WeiboVideo && 
							((WeiboVideo)this.currentItem).pageUrl.equals(((WeiboVideo)item).pageUrl)
					)
				)
			)
		{	
			if (clear && this.parsedFlags != null && this.parsedFlags.size()>0)
			{
				this.parsedFlags.clear();
			}
			
			if (this.currentItem!=null)
				this.savePositionAndRelease();
			
			if ((uiListener!=null) &&(item!=null))
			{
				int cmd=PlayerCommand.LOADING;
				if (item.isForParser())
					cmd=PlayerCommand.PARSING;
				uiListener.onAction(cmd);
			}
			// With no network for a URL item, this returns after the old playback was released and
			// LOADING or PARSING was sent, leaving currentItem unchanged.
			if (!NetworkUtil.checkNetwork() && item.isURL()) {
				UiHelper.showConnectError();
				return;
			}
			
			this.currentItem = item;
			if (uiListener!=null)
				uiListener.onItemChanged(currentItem);

			if (this.currentItem.isForParser()) {
				if (this.currentItem instanceof WeiboVideo) {
					WeiboVideo videoWeibo = (WeiboVideo) this.currentItem;
					boolean parsed = true;
					
					// Parsing runs unless the map holds true for this item; when it runs, the
					// item's sources are cleared first.
					if (this.parsedFlags.containsKey(videoWeibo))
						parsed = !this.parsedFlags.get(videoWeibo);

					if (parsed) {
						if (videoWeibo != null)
						{
							videoWeibo.clearSources();
							new VideoParseTask(new ParseResultListener(this,videoWeibo), videoWeibo).startParsing();
						}
					}
					this.parsedFlags.clear();
				}
			} else {
				this.parsedFlags.clear();
				// Items that need no parser start at once unless the view is already in playback
				// state.
				if ((this.videoView == null) || !this.videoView.isInPlaybackState())
					startCurrentItem();
			}
		}
	}

	/**
	 * Only stores data and calls onItemChanged; playback begins later through resume. An object
	 * that is neither a PlayItem nor a PlayListProvider leaves pendingItem unchanged.
	 */
	public final void setPlayData(Object obj, PlayerCallback2 uiListener) {
		this.uiListener = uiListener;
		if (obj != null) {
			if (obj instanceof PlayItem) {
				this.pendingItem = (PlayItem) obj;
			} else if (obj instanceof PlayListProvider) {
				PlayListProvider list = (PlayListProvider) obj;
				this.pendingItem = list.getStartItem();
				this.playList = list;
			}
			if (this.uiListener != null && this.pendingItem != null) {
				this.uiListener.onItemChanged(pendingItem);
			}
		}
	}

	public final boolean hasPendingItem() {
		return (this.pendingItem != null);
	}

	/**
	 * Returns false without a playlist, or when the playlist has no item in that direction.
	 * Otherwise it plays that item with the parsed-flag map cleared.
	 */
	public final boolean playAdjacent(boolean next) {
		if (playList!=null)
		{
			PlayItem item=null;
			if (next)
				item=this.playList.getNext();
			else
				item=this.playList.getPreview();
			if (item!=null)
			{
				playItem(item,true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Afterwards mainHandler and parsedFlags are null, so no queued or later-posted task runs.
	 */
	public final void release() {
		if (this.videoView != null) {
			this.videoView.stopPlayback();
			this.videoView = null;
		}

		if (this.mainHandler != null) {
			this.mainHandler.removeCallbacksAndMessages(null);
			this.mainHandler = null;
		}
		if (this.parsedFlags != null) {
			this.parsedFlags.clear();
			this.parsedFlags = null;
		}

		this.uiListener = null;
		this.playList = null;
		this.currentItem = null;
		this.pendingItem = null;
	}

	public final void resume() {
		// Sends PLAY first, then continues a paused view. With pending data and a listener, it
		// either restarts the current item from its saved position or starts the pending item. Any
		// Throwable is swallowed.
		try {
			if (this.uiListener!=null)
				this.uiListener.onAction(PlayerCommand.PLAY);
			
			if (this.videoView != null && this.videoView.isPausing()) {
				this.videoView.start();
			} else if (this.pendingItem != null && this.uiListener != null) {
				if(this.currentItem!=null && !StringUtil.stringIsEmpty(this.currentItem.videoPath))
				{
					this.savePositionAndRelease();
					this.startPlayback(this.currentItem.videoPath,this.currentItem.position,this.currentItem.isSoftDecode());
				}else
				{
					if (this.pendingItem!=null)
						this.playItem(this.pendingItem,true);
				}
			}
		} catch (Throwable e) {
		}
	}

	public final void pause() {
		// PAUSE is sent only when a view exists; pauseVideo pauses without notifying the UI.
		if (this.videoView != null) {
			if (this.uiListener!=null)
				this.uiListener.onAction(PlayerCommand.PAUSE);
			this.videoView.pause();
		}
	}

	public final boolean isReady() {
		return (this.videoView != null && this.videoView.isInPlaybackState());
	}

	public final long getCurrentPosition() {
		return (this.videoView == null ? 0 : this.videoView.getCurrentPosition());
	}

	public final long getDuration() {
		return (this.videoView == null ? 0 : this.videoView.getDuration());
	}

	public final void pauseVideo() {
		if (this.videoView != null) {
			this.videoView.pause();
		}
	}

	public final void startVideo() {
		if (this.videoView != null) {
			this.videoView.start();
		}
	}

	public final void updateVideoLayout() {
		if (this.videoView != null) {
			this.videoView.setVideoLayout();
		}
	}

	public final PlayListProvider getPlayList() {
		return this.playList;
	}

	public final PlayItem getCurrentItem() {
		return this.currentItem;
	}

	public final boolean isPlaying() {
		return (this.videoView != null) ? this.videoView.isInPlaybackState() : false;
	}
	//
	// PlayerCallback callbacks
	//
	@Override
	public final void playerComplete() {
		// 网络错误不播放下一项
		boolean played = (this.currentItem != null && this.currentItem.isURL() && !NetworkUtil.checkNetwork()) ? false : true;

		// Plays the next item in sequence order through a posted PlayItemStartTask. With no next
		// item, or a URL item without network, it finishes the Activity hosting the video view.
		if (played) 
		{
			PlayItem item = (this.playList == null ? null : this.playList.getNext(PlayListStyle.Sequence, true));
			if (item != null) {
				if (this.mainHandler != null)
					this.mainHandler.post(new PlayItemStartTask(this, item));
			} else {
				played = false;
			}
		}
		if (!played && this.videoView != null) {
			((Activity) this.videoView.getContext()).finish();
		}
	}

	@Override
	public final void playerError() 
	{
		// Posted only when a UI listener is set, so the notification runs on the handler's thread.
		if (this.uiListener!=null && this.mainHandler != null)
			this.mainHandler.post( new ErrorNotifyRunnable(this));
	}

	@Override
	public final void playerOnInfo(int what, int extra) 
	{
		// Only buffering start and end are forwarded; other info codes are dropped.
		if ((what==MediaPlayer.MEDIA_INFO_BUFFERING_START || what==MediaPlayer.MEDIA_INFO_BUFFERING_END) && this.uiListener!=null && this.mainHandler != null)
			this.mainHandler.post( new BufferingInfoRunnable(this,what,extra));
	}

	@Override
	public final void playerReady() {
		if ((this.uiListener != null) && (this.mainHandler != null))
			this.mainHandler.post(new PlayerReadyTask(this));
	}

	@Override
	public final void playerSwithDecode() {
		// Release must run before the post, because it empties mainHandler's queue and would
		// remove a SwitchDecodeRunnable posted earlier.
		this.savePositionAndRelease();
		if (this.mainHandler!=null && this.videoView!=null && this.currentItem!=null && !StringUtil.stringIsEmpty(currentItem.videoPath))
			this.mainHandler.post(new SwitchDecodeRunnable(this));		
	}

}
