/*
 * Initializes Vitamio with the raw resource named libarm from the app package and stores the
 * result in libsInitialized. It then posts VitamioInitCallbackRunnable to the UI thread, which
 * reads that flag.
 */
package com.dorvitra.android.activity;

import io.vov.vitamio.Vitamio;

final class VitamioInitRunnable implements Runnable {
    final PlayActivity activity;

    VitamioInitRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.libsInitialized = Vitamio.initialize(this.activity,
                this.activity.getResources().getIdentifier(
                        "libarm", "raw", this.activity.getPackageName()));
        this.activity.runOnUiThread(new VitamioInitCallbackRunnable(this));
    }
}
