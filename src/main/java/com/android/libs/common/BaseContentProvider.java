package com.android.libs.common;

import java.util.HashMap;

/**
 * What the library asks of the app: its database and its web request URLs. The app sets
 * baseConterprivder at start.
 */
public abstract class BaseContentProvider {
    public static BaseContentProvider baseConterprivder = null;

    public abstract BaseDBApi getDB();

    public abstract String getWebRequestUrlByMethodId(String methodId, HashMap<String, Object> params);
}
