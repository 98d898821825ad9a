/*
 * Reads a string value by key from a key/value table in a local SQLite database. All calls share
 * one static database handle. It is opened through DatabaseHelper on first use or whenever it is
 * found closed, and it is reused afterwards. Every failure, including an invalid key, is logged
 * and reported as a null result.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import utils.LogUtil;

public class SqliteItemStore {
    private static SQLiteDatabase database;

    public static String getItemValue(Context context, String aliasKey) {
        // Null or empty keys return null without touching the database.
        if (TextUtils.isEmpty(aliasKey)) {
            LogUtil.LogD("COM-SqliteUtil", "无效的key，key = " + aliasKey);
            return null;
        }
        String result = null;
        String key = aliasKey;
        try {
            if (database == null || !database.isOpen()) {
                database = new DatabaseHelper(context).getWritableDatabase();
                if (database == null || !database.isOpen()) {
                    return null;
                } else {
                    LogUtil.LogD("COM-SqliteUtil", "getItemValue, 成功打开数据库,mDatabase = " + database);
                }
            }
            // The key is bound as a parameter, so any text in it is matched literally.
            Cursor cursor = database.rawQuery("select " + "value" + " from " + "data" + " where " + "key" + "=?", new String[]{key});
            try {
                while(cursor.moveToNext()) {
                    // Rows are read until a non-null value is found. A row whose value is SQL NULL
                    // leaves result null, and the loop moves on.
                    if (result != null) {
                        LogUtil.LogD("COM-SqliteUtil", "这个key对应的value有多个,只取非空的第一个.");
                        break;
                    }

                    result = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable error) {
                // The cursor is closed before the error is rethrown, and a failure while closing
                // is attached to the original error as suppressed.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            cursor.close();

        } catch (Exception exc) {
            LogUtil.LogD("COM-SqliteUtil", "获取Sqlite数据异常，异常原因：" + exc.getMessage());
        }
        return result;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "jsb.sqlite";
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is the primary key, so each key holds at most one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY,value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs; no schema change is made on upgrade.
            LogUtil.LogD("COM-SqliteUtil", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }
}
