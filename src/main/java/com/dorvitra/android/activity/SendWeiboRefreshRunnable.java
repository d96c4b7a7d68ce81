package com.dorvitra.android.activity;

/**
 * Runnable form of SendWeiboMessageActivity.initViews for the given activity, so it can be posted.
 */
final class SendWeiboRefreshRunnable implements Runnable {
    final SendWeiboMessageActivity activity;

    SendWeiboRefreshRunnable(SendWeiboMessageActivity weiboMessageActivity) {
        this.activity = weiboMessageActivity;
    }

    @Override
    public final void run() {
        activity.initViews();
    }
}
