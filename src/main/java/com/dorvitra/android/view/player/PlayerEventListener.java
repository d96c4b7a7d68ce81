package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

/**
 * Receives the player control, the prepared item (durations) and the changed item (title) from
 * the player.
 */
public interface PlayerEventListener {
	void setPlayerControl(PlayerControl controll);
	void updateItem(PlayItem item);
	void updateTitle(PlayItem item);
}
