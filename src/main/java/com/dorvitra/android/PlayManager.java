/*
 * Starts media playback from a single item or a playlist provider by storing the list and
 * launching PlayActivity, which can read it back through getPlayList. A single shared instance
 * registers itself for the "notify_playactivity_begin" tag when created, and each such
 * notification becomes a play call on the UI thread. While a player screen is running, play
 * finishes it and posts itself again 50 ms later so the new request starts after the old screen
 * closes. Once playback starts, the playing flag makes play ignore requests while no PlayActivity
 * instance exists, until reset clears it.
 */
package com.dorvitra.android;

import android.content.Context;
import android.content.Intent;

import com.android.libs.model.PlayItem;
import com.android.libs.model.PlayList;
import com.android.libs.model.PlayListProvider;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.activity.PlayActivity;

public class PlayManager implements MRObserver {
    /**
     * Set to true only when a list is handed to PlayActivity, and cleared only by reset.
     */
    private boolean playing;
    /**
     * Sender of the latest begin notification, kept until reset clears it.
     */
    private Object sender = null;
    /**
     * Either null or a PlayListProvider whose play count is not zero, stored just before
     * PlayActivity is started.
     */
    private Object playList = null;

    private static PlayManager instance = null;

    /**
     * Registering here means every "notify_playactivity_begin" sent after the first getInstance
     * call reaches notify.
     */
    private PlayManager() {
        ObserverManager.getInstance().addObserver("notify_playactivity_begin", this);
    }

    /**
     * Creates the instance on the first call, which also subscribes it to begin notifications.
     */
    public static PlayManager getInstance() {
        if (instance == null) {
            synchronized (PlayManager.class) {
                if (instance == null) {
                    instance = new PlayManager();
                }
            }
        }

        return instance;
    }

    /**
     * Accepts a PlayItem, which is wrapped in a one-item PlayList positioned at 0, or a
     * PlayListProvider; any other object, including null, returns without starting anything.
     */
    public final void play(Object playItem) {
        // The old list is cleared unless the request will be ignored, so it stays null whenever an
        // accepted call does not start playback.
        if (!playing || PlayActivity.getInstance() != null) {
            playList = null;
        }

        // Without a current context nothing starts, although the list may already have been
        // cleared above.
        Context context = ContextHelper.getCurrentContext();
        if (context != null) {
            if (!playing || PlayActivity.getInstance() != null) {
                if (PlayActivity.getInstance() != null) {
                    // Close the running player first, then retry shortly after.
                    if (!PlayActivity.getInstance().isFinishing()) {
                        PlayActivity.getInstance().finish();
                    }

                    // The retry runs on the UI thread after 50 ms and calls play again through
                    // getInstance; if PlayActivity.getInstance still returns a screen then, the
                    // finish-and-retry happens again.
                    Utility.postInUIThread(new PlayRetryTask(this,
                            playItem), 50);
                } else {
                    PlayListProvider provider = null;
                    if (playItem instanceof PlayItem) {
                        provider = new PlayList();
                        ((PlayList) provider).add((PlayItem) playItem);
                        provider.setCurrentPos(0);
                    } else {
                        if (playItem instanceof PlayListProvider) {
                            provider = (PlayListProvider) playItem;
                        } else {
                            return;
                        }
                    }

                    // An empty provider is dropped, so the playing flag is unchanged and playList
                    // stays null.
                    if (provider != null && provider.getPlayCount() != 0) {
                        // A start item that is a URL needs a real network connection, and without
                        // one only the connect-error toast appears; other items start without that
                        // check.
                        if (provider.getStartItem().isURL()) {
                            if (NetworkUtil.checkRealNetwork()) {
                                playing = true;
                                playList = provider;
                                Intent intent = new Intent(context, PlayActivity.class);
                                context.startActivity(intent);
                            } else {
                                UiHelper.showConnectError();
                            }
                        } else {
                            playing = true;
                            playList = provider;
                            Intent intent = new Intent(context, PlayActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored provider, or null after reset or after an accepted call that started
     * nothing.
     */
    public final Object getPlayList() {
        return playList;
    }

    /**
     * After this, the next play call is accepted even when no player screen exists.
     */
    public final void reset() {
        playing = false;
        sender = null;
        playList = null;
    }

    @Override
    public void notify(String tag, Object sender, Object content) {
        if (tag.equals("notify_playactivity_begin")) {
            this.sender = sender;
            Utility.runInUIThread(new PlayNotifyTask(this,
                    content));
        }
    }
}
