package com.android.libs.utils;

/**
 * Started on the UI thread, it hands its runnable to a BackgroundRunnableTask worker.
 */
final class BackgroundRunnable implements Runnable {
    final Runnable runnable;

    BackgroundRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public final void run() {
        new BackgroundRunnableTask(this).execute();
    }
}
