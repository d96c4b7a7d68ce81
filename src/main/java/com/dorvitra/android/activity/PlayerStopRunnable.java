package com.dorvitra.android.activity;

import com.dorvitra.android.view.player.VolumeManager;

/**
 * Re-reads the volume the system has just changed; it does not touch the activity it holds.
 */
final class PlayerStopRunnable implements Runnable {
    private final PlayActivity activity;

    PlayerStopRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VolumeManager.getInstance().syncVolume();
    }
}
