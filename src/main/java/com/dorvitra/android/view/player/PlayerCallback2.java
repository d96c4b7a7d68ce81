package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

/**
 * UI callbacks: onProgressJump receives the info code (701/702) and onAction a command code.
 */
public interface PlayerCallback2 {
	public void onStatus(int what, String message);
	public void onItemChanged(PlayItem item);
	public void onProgressJump(int position);
	public void onAction(int command);
}
