/*
 * Builds SQLite helpers for named app databases and prepares them at startup. For the database
 * named "eightdegreeInformation.db", onCreate creates the Config, Channel and NewHistory tables.
 * For "bookmark.db", a packaged raw resource is copied into place the first time. Callers get a
 * helper from openDefault or open, use it, then close it; both return null when ContextHelper has
 * no context yet. initDatabases handles the default database first and the bookmark file second.
 */
package com.dorvitra.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.libs.common.BaseDBApi;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.LogUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Every instance is created at schema version 1, and upgrade does nothing, so changing a table
 * definition here has no effect on databases already on the device.
 */
public final class NewsDbHelper extends BaseDBApi {
	/**
	 * Chooses which tables onCreate builds and which file copyBookmarkDatabase writes.
	 */
	private String databaseName;

	private NewsDbHelper(final String dbname) {
		super(ContextHelper.getContext(), dbname, null, 1);
		databaseName = dbname;
	}

	/**
	 * create table sql
	 */
	private static final String CREATE_TABLE_CONFIG = "create table Config "
			+ "([Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[Name] TEXT NOT NULL," + "[Value] TEXT NULL )";
	/**
	 * The Title column is the integer primary key here, and the channel id is kept as text.
	 */
	private static final String CREATE_TABLE_CHANNEL = "create table Channel "
			+ "([Title] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY,"
			+ "[SelectedIndex] INTEGER NOT NULL,"
			+ "[ChannlId] TEXT NOT NULL," + "[ChannelType] TEXT NOT NULL)";
	private static final String CREATE_TABLE_TABLE_NAME = "create table NewHistory "
			+ "([Id] TEXT DEFAULT '0' NOT NULL PRIMARY KEY,"
			+ "[Title] TEXT NOT NULL," + "[UpdateTime] INTEGER NOT NULL)";

	@Override
	public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
		// Only the default database gets these tables; any other name, bookmark.db included, is
		// created empty.
		if (databaseName.equals("eightdegreeInformation.db")) {
			sqLiteDatabase.execSQL(CREATE_TABLE_CONFIG);
			sqLiteDatabase.execSQL(CREATE_TABLE_CHANNEL);
			sqLiteDatabase.execSQL(CREATE_TABLE_TABLE_NAME);
		}
	}

	@Override
	protected final void upgrade(final SQLiteDatabase db, final int newVersion) {
	}

	/** Default database instance getter */
	public static NewsDbHelper openDefault() {
		NewsDbHelper dbInstance = null;
		if (ContextHelper.getContext() == null) {
			LogUtil.LogD("event", "instance is null");
			dbInstance = null;
		} else {
			dbInstance = new NewsDbHelper("eightdegreeInformation.db");
		}
		return dbInstance;
	}



	/**
	 * Opens a helper for the given database name.
	 *
	 * @param dbName the database name
	 * @return the helper, or null if there is no context
	 */
	public static NewsDbHelper open(final String dbName) {
		NewsDbHelper dbInstance = null;
		if (ContextHelper.getContext() == null) {
			LogUtil.LogD("event", "instance is null");
			dbInstance = null;
		} else {
			dbInstance = new NewsDbHelper(dbName);
		}
		return dbInstance;
	}

	/**
	 * Initialize databases. If not created, create the internal database or
	 * copy the packaged bookmark database
	 */
	public static void initDatabases() {
		// checkDB is inherited; the helper is closed straight after, so no handle stays open.
		NewsDbHelper defaultHelper = NewsDbHelper.openDefault();
		if (defaultHelper != null) {
			defaultHelper.checkDB();
			defaultHelper.close();
		}

        NewsDbHelper bookmarkhelper = NewsDbHelper.open("bookmark.db");

        if (bookmarkhelper != null) {
            Context ctx = ContextHelper.getContext();

            if (ctx != null) {
                // Checks for the bookmark file at the platform's per-app database path for that
                // name.
                File dbfile = ctx.getDatabasePath(bookmarkhelper.databaseName);
                LogUtil.LogD("Debug", "dbfile = " + dbfile.getAbsolutePath());

                // Copying happens only when the file is missing, so a bookmark database already on
                // the device is never overwritten.
                if (!dbfile.exists()) {
                    try {
                        // The database is opened and closed once before the copy, so the helper's
                        // setup for this name has run before the packaged bytes are written to the
                        // same path.
                        bookmarkhelper.getReadableDatabase().close();
                        // Any failure while opening or copying is swallowed, so initDatabases
                        // never throws from this step.
                        bookmarkhelper.copyBookmarkDatabase();
                    } catch (Throwable e) {
                    }
                }
            }

            bookmarkhelper.close();
        }

	}

    /**
     * Copy the packaged bookmark database from the raw resources to the
     * internal database path
     */
    private void copyBookmarkDatabase() {
        Context context = ContextHelper.getContext();
        if (context == null) {
            return;
        }
        String dbPath = context.getDatabasePath(databaseName).getAbsolutePath();

        int resLocation = 0;

        // Only bookmark.db has a packaged resource; for any other name resLocation stays 0 and
        // nothing is copied.
        if (!"bookmark.db".equals(databaseName)) {
            resLocation = 0;
        } else {
            resLocation = R.raw.bookmark;
        }

        if (resLocation != 0) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = context.getResources().openRawResource(
                            R.raw.bookmark);
                os = new FileOutputStream(dbPath);
                byte[] buf = new byte[8192];
                int c = -1;
                // Copies in 8192-byte chunks until read returns 0 or -1.
                while ((c = is.read(buf)) > 0) {
                    os.write(buf, 0, c);
                }
                os.flush();

            } catch (Throwable e) {
                // Ignore the exception
            } finally {
                // Both streams are closed even if the copy failed partway.
                Utility.closeStream(os);
                Utility.closeStream(is);
            }
        }
    }


}
