/*
 * Calls play on the shared PlayManager with the stored item when posted as a delayed retry,
 * getting the manager through getInstance.
 */
package com.dorvitra.android;

final class PlayRetryTask implements Runnable {
    final PlayManager player;
    final Object item;

    PlayRetryTask(PlayManager playManager, Object o) {
        player = playManager;
        item = o;
    }

    @Override
    public final void run() {
        PlayManager.getInstance().play(item);
    }
}
