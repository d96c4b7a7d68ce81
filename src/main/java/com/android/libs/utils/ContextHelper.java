/*
 * Keeps a static list of contexts used as a stack, where the last one added counts as current,
 * plus a cached application context. Access to the list is synchronized on the list itself.
 * getContext derives the application context from the top entry unless setContext supplied one,
 * and removing the last entry notifies observers under NOTIFY_CONTEXT_EMPTY.
 */
package com.android.libs.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class ContextHelper {

    public static final String NOTIFY_CONTEXT_EMPTY = "notify_context_empty";

    private static final ArrayList<Context> _contextList = new ArrayList<Context>();

    private static Context _applicationContext = null;

    /**
     * Duplicates are allowed, so a context added twice needs two removals.
     */
    public static void addContext(Context context) {
        synchronized (_contextList) {
            _contextList.add(context);
        }
    }

    /**
     * Resolved once: the top entry is used without skipping finishing activities, and the cached
     * value stays null while the list is empty.
     */
    public static Context getContext() {
        Context context = null;
        if (_applicationContext == null) {
            context = getCurrentContext(false);
            if (context != null) {
                _applicationContext = context.getApplicationContext();
            }
        }
        return _applicationContext;
    }

    /**
     * Returns the live list, so callers that iterate it must synchronize on it as this class does.
     */
    public static ArrayList<Context> getContextList() {
        return _contextList;
    }

    public static int getContextSize() {
        synchronized (_contextList) {
            return _contextList.size();
        }
    }

    public static Context getCurrentContext() {
        return getCurrentContext(true);
    }

    /**
     * With reject set, a finishing Activity on top is replaced by the entry just below it, which
     * is not checked itself; with only one entry the result is null. For example, [A, B] with B
     * finishing returns A.
     */
    private static Context getCurrentContext(boolean reject) {
        synchronized (_contextList) {
            if (_contextList.size() == 0) {
                return null;
            }
            Context ret = null;
            try {
                ret = _contextList.get(_contextList.size() - 1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            if (ret == null) {
                return ret;
            }
            if (reject && ret instanceof Activity && ((Activity) ret).isFinishing()) {
                if (_contextList.size() <= 1) {
                    ret = null;
                } else {
                    int prevIndex = _contextList.size() - 2;
                    if (prevIndex < 0) {
                        ret = null;
                    } else {
                        ret = _contextList.get(prevIndex);
                    }
                }
            }
            return ret;
        }
    }

    public static boolean hasContextFinishing() {
        boolean ret = false;
        synchronized (_contextList) {
            for (Context context : _contextList) {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;

    }

    /**
     * Removes the first matching entry. The empty notification goes out whenever the list is empty
     * afterwards, even if the context was not in it, and it runs while the lock is held.
     */
    public static void removeContext(Context context) {
        synchronized (_contextList) {
            _contextList.remove(context);
            if (_contextList.size() == 0) {
                ObserverManager.getInstance().notify(NOTIFY_CONTEXT_EMPTY, null, null);
            }
        }
    }

    public static void setContext(Context context) {
        _applicationContext = context;
    }

}
