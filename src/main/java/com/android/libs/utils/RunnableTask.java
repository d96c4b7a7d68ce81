/*
 * An AsyncTask wrapper that runs a plain Runnable on a worker thread and produces no result.
 */
package com.android.libs.utils;

import android.os.AsyncTask;

final class RunnableTask extends AsyncTask<Void, Void, Void> {
    final Runnable runnable;

    RunnableTask(Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    protected final Void doInBackground(Void... param) {
        runnable.run();
        return null;
    }

}
