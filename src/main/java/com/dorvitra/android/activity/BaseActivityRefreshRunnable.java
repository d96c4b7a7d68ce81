/*
 * Runnable that calls BaseActivity.showLoadingPopup for the activity it holds, so showing the
 * popup can be posted to run later.
 */
package com.dorvitra.android.activity;

final class BaseActivityRefreshRunnable implements Runnable {
    private final BaseActivity activity;

    BaseActivityRefreshRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseActivity.showLoadingPopup(activity);
    }
}
