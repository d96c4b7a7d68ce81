package com.android.libs.common;

import android.content.Context;
import android.provider.Settings;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Settings kept as text in the Config table (Name, Value) of the app's database, reached through
 * BaseContentProvider.baseConterprivder.
 */
public class BaseSetting {

    public static String getConfig(String key) {
        return getConfig(key, null);
    }

    /**
     * Returns def when nothing is stored under key or the database cannot be opened.
     */
    public static synchronized String getConfig(String key, String def) {
        BaseDBApi db = BaseContentProvider.baseConterprivder == null ? null : BaseContentProvider.baseConterprivder.getDB();
        if (db == null) {
            return def;
        }
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select Value from Config where Name=?", new String[] { key });
            return rows.size() > 0 && rows.get(0).get("Value") != null ? (String) rows.get(0).get("Value") : def;
        } catch (Exception e) {
            return def;
        } finally {
            db.close();
        }
    }

    public static int getConfigInt(String key, int def) {
        try {
            return Integer.parseInt(getConfig(key, String.valueOf(def)).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getConfigBoolean(String key, boolean def) {
        String value = getConfig(key);
        return StringUtil.stringIsEmpty(value) ? def : Utility.parseBoolean(value);
    }

    public static synchronized void setConfig(String key, String value) {
        BaseDBApi db = BaseContentProvider.baseConterprivder == null ? null : BaseContentProvider.baseConterprivder.getDB();
        if (db == null) {
            return;
        }
        try {
            if (db.query("select Id from Config where Name=?", new String[] { key }).size() > 0) {
                db.executeNonQuery("update Config set Value=? where Name=?", new Object[] { value, key });
            } else {
                db.executeNonQuery("insert into Config (Name, Value) values (?, ?)", new Object[] { key, value });
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Online parameters are kept with the other settings.
     */
    public static void setOnlineConfig(String key, String value) {
        setConfig(key, value);
    }

    /**
     * 0 decodes in hardware, 1 in software.
     */
    public static int getPlayDecodeIndex() {
        return getConfigInt("config_play_decode", 0);
    }

    /**
     * Folder for temporary files, created when missing.
     */
    public static String getTempPath() {
        Context ctx = ContextHelper.getContext();
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAppFilePath() {
        Context ctx = ContextHelper.getContext();
        return ctx == null ? null : ctx.getFilesDir().getAbsolutePath();
    }

    /**
     * Id of this install, made on first use and then kept.
     */
    public static synchronized String getMyUUID() {
        String uuid = getConfig("config_uuid");
        if (StringUtil.stringIsEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            setConfig("config_uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceID() {
        Context ctx = ContextHelper.getContext();
        String id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtil.stringIsEmpty(id) ? getMyUUID() : id;
    }

    public static String getUserID() {
        return getMyUUID();
    }

    /**
     * The "app" request parameter: the app's package name.
     */
    public static String getAppArg() {
        Context ctx = ContextHelper.getContext();
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getVersionName() {
        return Utility.getVersionName();
    }
}
