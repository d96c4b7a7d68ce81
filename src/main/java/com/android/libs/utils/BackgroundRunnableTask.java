/*
 * Wraps a BackgroundRunnable in an AsyncTask so that the runnable it holds runs on a worker
 * thread, with no progress updates and a null result.
 */
package com.android.libs.utils;

import android.os.AsyncTask;

final class BackgroundRunnableTask extends AsyncTask<Void, Void, Void> {
    final BackgroundRunnable backgroundRunnable;

    BackgroundRunnableTask(BackgroundRunnable backgroundRunnable) {
        super();
        this.backgroundRunnable = backgroundRunnable;
    }

    protected final Void doInBackground(Void... param) {
        backgroundRunnable.runnable.run();
        return null;
    }
}
