/*
 * Delivers one event, with its name, data and extra object, to each MRObserver in the given list,
 * in list order, by calling notify on each. The list is iterated directly when run executes, so it
 * sees the list's contents at that moment.
 */
package com.android.libs.utils;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
final class ObserverNotifyTask implements Runnable {
    final ArrayList observers;
    final ObserverManager observerManager;
    final Object data;
    final String eventName;
    final Object extra;

    ObserverNotifyTask(ObserverManager observermanager, ArrayList arraylist, String s, Object obj, Object obj1) {
        observerManager = observermanager;
        observers = arraylist;
        eventName = s;
        data = obj;
        extra = obj1;
    }

    public final void run() {
        Iterator iterator = observers.iterator();
        do {
            if(!iterator.hasNext())
                break;
            // Every element must be an MRObserver; any other type throws ClassCastException and
            // stops the remaining notifications.
            MRObserver mrobserver = (MRObserver)iterator.next();
            mrobserver.notify(eventName, data, extra);
        } while(true);
    }
}
