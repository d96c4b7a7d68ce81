/*
 * Runnable that calls setEmptyViewVisible(true) on the held PicDetailActivity to show its empty
 * view.
 */
package com.dorvitra.android.activity;

final class ShowEmptyViewRunnable implements Runnable {
    private final PicDetailActivity activity;

    ShowEmptyViewRunnable(PicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setEmptyViewVisible(true);
    }
}
