package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

/**
 * UI callbacks: onProgressJump receives a position and onAction receives a command code.
 */
public interface PlayerCallback2 {
	public void onMessage(int what, String message);
	public void onItemChanged(PlayItem item);
	public void onProgressJump(int position);
	public void onAction(int command);
}
