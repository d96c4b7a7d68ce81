/*
 * Supplies a content provider whose database is the one NewsDbHelper.openDefault returns, and
 * which returns null as the web request URL for every method id.
 */
package com.dorvitra.android;

import com.android.libs.common.BaseContentProvider;
import com.android.libs.common.BaseDBApi;
import com.dorvitra.android.db.NewsDbHelper;

import java.util.HashMap;

public final class AppContentProvider extends BaseContentProvider {
    @Override
    public final BaseDBApi getDB() {
        return NewsDbHelper.openDefault();
    }

    @Override
    public final String getWebRequestUrlByMethodId(String strMethodId,
                                                   HashMap<String, Object> params) {
        return null;
    }
}
