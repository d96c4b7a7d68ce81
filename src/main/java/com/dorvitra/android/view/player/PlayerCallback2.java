package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

/**
 * UI callbacks: onBufferingInfo receives the info code (701/702) and onAction a command code.
 */
public interface PlayerCallback2 {
	public void onStatus(int what, String message);
	public void onItemChanged(PlayItem item);
	public void onBufferingInfo(int what);
	public void onAction(int command);
}
