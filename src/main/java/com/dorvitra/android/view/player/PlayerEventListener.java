package com.dorvitra.android.view.player;

import com.android.libs.model.PlayItem;

/**
 * Receives control changes, and item selection and completion, from the player.
 */
public interface PlayerEventListener {
	void onControlChanged(PlayerControl controll);
	void onItemSelected(PlayItem item);
	void onItemCompleted(PlayItem item);
}
