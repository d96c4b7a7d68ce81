/*
 * Posted by the manager after playback completes; it plays the given item through playItem without
 * clearing the parsed-flag map.
 */
package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

final class PlayItemStartTask implements Runnable{
	final VideoPlayerManager manager;
	final PlayItem item;
	PlayItemStartTask(VideoPlayerManager m,PlayItem i)
	{
		manager=m;
		item=i;
	}
	@Override
	public final void run() {
		manager.playItem(item,false);
	}
}
