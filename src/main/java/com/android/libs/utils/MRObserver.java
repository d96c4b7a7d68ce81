package com.android.libs.utils;

/**
 * Receives the events an ObserverManager sends for the keys it was added under.
 */
public interface MRObserver {
    void notify(String event, Object data, Object extra);
}
