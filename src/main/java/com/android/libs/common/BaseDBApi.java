package com.android.libs.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQLite helper running plain SQL; query rows are maps from column name to the value as text.
 */
public abstract class BaseDBApi extends SQLiteOpenHelper {

    public BaseDBApi(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract void upgrade(SQLiteDatabase db, int newVersion);

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgrade(db, newVersion);
    }

    /**
     * Opens the database, creating it when it does not exist yet.
     */
    public void checkDB() {
        getWritableDatabase();
    }

    public ArrayList<HashMap<String, Object>> query(String sql) {
        return query(sql, null);
    }

    ArrayList<HashMap<String, Object>> query(String sql, String[] args) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public void executeNonQuery(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void executeNonQuery(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }
}
