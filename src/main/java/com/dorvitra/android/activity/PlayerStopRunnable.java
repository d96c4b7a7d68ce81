package com.dorvitra.android.activity;

import com.dorvitra.android.view.player.VolumeManager;

/**
 * Stops the VolumeManager singleton; it does not touch the activity it holds.
 */
final class PlayerStopRunnable implements Runnable {
    private final PlayActivity activity;

    PlayerStopRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VolumeManager.getInstance().stop();
    }
}
