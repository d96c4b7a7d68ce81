/*
 * Calls play on the shared PlayManager with the stored item, getting the manager through
 * getInstance instead of the stored field.
 */
package com.dorvitra.android;

final class PlayNotifyTask implements Runnable {
    final PlayManager player;
    final Object item;

    PlayNotifyTask(PlayManager playManager, Object o) {
        player = playManager;
        item = o;
    }

    @Override
    public final void run() {
        PlayManager.getInstance().play(item);
    }
}
