/*
 * Runs on the UI thread after VitamioInitRunnable. Unless the PlayActivity is destroyed, it sends
 * LOADING to the controller and resumes the player when Vitamio initialized and a player exists;
 * otherwise it finishes the activity. Any failure is logged and the activity is finished if still
 * alive, with a second catch logging a failure of finish itself.
 */
package com.dorvitra.android.activity;

import android.util.Log;

import com.dorvitra.android.view.player.PlayerCommand;

final class VitamioInitCallbackRunnable implements Runnable {
    final VitamioInitRunnable parent;

    VitamioInitCallbackRunnable(VitamioInitRunnable dialog) {
        this.parent = dialog;
    }

    @Override
    public final void run() {
        try {
            if (!this.parent.activity.isActivityDestroyed()) {
                // libsInitialized holds the result of Vitamio.initialize; a false value there, or
                // no player, closes the screen.
                if (this.parent.activity.libsInitialized
                        && (this.parent.activity.player != null)) {
                    // LOADING is sent before resume, so the controller shows it first.
                    if (this.parent.activity.playerController != null) {
                        this.parent.activity.playerController
                                .onAction(PlayerCommand.LOADING);
                    }
                    this.parent.activity.player.resume();
                } else {
                    this.parent.activity.finish();
                }
            }
        } catch (final Throwable e) {
            Log.e("VitamioInitCallback", "Player start-up failed", e);
            try {
                if (!this.parent.activity.isActivityDestroyed()) {
                    this.parent.activity.finish();
                }
            } catch (final Throwable finishError) {
                Log.e("VitamioInitCallback", "Closing the player failed", finishError);
            }
        }
    }
}
