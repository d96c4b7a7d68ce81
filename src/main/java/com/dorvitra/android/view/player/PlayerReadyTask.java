/*
 * Posted from playerReady so that READY reaches the manager's uiListener on the handler's thread,
 * if a listener is still set.
 */
package com.dorvitra.android.view.player;

final class PlayerReadyTask implements Runnable
{
	final VideoPlayerManager manager;
	PlayerReadyTask(VideoPlayerManager m)
	{
		manager=m;
	}
	@Override
	public final void run() {
		if (this.manager.uiListener!=null)
			this.manager.uiListener.onAction(PlayerCommand.READY);
	}
}
