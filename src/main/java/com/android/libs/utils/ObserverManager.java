package com.android.libs.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event bus keyed by event name. Observers are called on the UI thread, in the order they were
 * added.
 */
public final class ObserverManager {
    private static final ObserverManager _instance = new ObserverManager();

    private final HashMap<String, ArrayList<MRObserver>> _observers = new HashMap<String, ArrayList<MRObserver>>();

    public static ObserverManager getInstance() {
        return _instance;
    }

    /**
     * Adding the same observer twice under one event keeps a single entry.
     */
    public void addObserver(String event, MRObserver observer) {
        if (event == null || observer == null) {
            return;
        }
        synchronized (_observers) {
            ArrayList<MRObserver> list = _observers.get(event);
            if (list == null) {
                list = new ArrayList<MRObserver>();
                _observers.put(event, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /**
     * Removes the observer from every event.
     */
    public void removeObserver(MRObserver observer) {
        synchronized (_observers) {
            for (ArrayList<MRObserver> list : _observers.values()) {
                list.remove(observer);
            }
        }
    }

    /**
     * Returns a copy of the event's observers, or null when none is registered.
     */
    public ArrayList<MRObserver> getObserver(String event) {
        synchronized (_observers) {
            ArrayList<MRObserver> list = _observers.get(event);
            return (list == null || list.size() == 0) ? null : new ArrayList<MRObserver>(list);
        }
    }

    /**
     * Hands a copy of the event's observer list to ObserverNotifyTask, run inline on the UI thread
     * and posted to it from other threads.
     */
    public void notify(String event, Object data, Object extra) {
        ArrayList<MRObserver> list = getObserver(event);
        if (list != null) {
            Utility.runInUIThread(new ObserverNotifyTask(this, list, event, data, extra));
        }
    }
}
