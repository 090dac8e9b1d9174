/*
 * Stores pending report events in a single SQLite table and reads them back. insert writes a URL,
 * a byte payload and the current time as one row; queryHistoryList returns all rows as entities;
 * delete removes one row by id. One adapter is kept per Context returned by ContextManager. Every
 * database access synchronizes on that adapter's helper, so concurrent callers on the same adapter
 * don't interleave. Failures are logged or swallowed rather than thrown to the caller.
 */
package com.q1.common.reporter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.common.app.ContextManager;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.util.CommLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库
 */
public class DatabaseAdapter {

    private static final String DATABASE_NAME = "q1sdk_android.db";
    private static final int DB_VERSION = 1;

    public enum Table {
        EVENTS("events");

        private final String mTableName;

        Table(String tableName) {
            mTableName = tableName;
        }

        public String getName() {
            return mTableName;
        }
    }

    /**
     * Column order here (id, url, data, create_at) is what queryHistoryList relies on when it
     * reads cells by position 0 to 3.
     */
    private static final String CREATE_EVENTS_TABLE =
            "CREATE TABLE " + Table.EVENTS.getName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, data TEXT NOT NULL, create_at LONG NOT NULL)";

    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";
    private static final String KEY_DATA = "data";
    private static final String KEY_CREATED_AT = "create_at";

    /**
     * Keyed by Context, so each distinct context gets its own adapter and helper; the map also
     * serves as the lock for getInstance.
     */
    private static final Map<Context, DatabaseAdapter> sInstances = new HashMap<Context, DatabaseAdapter>();

    private final DatabaseHelper mDb;

    public static DatabaseAdapter getInstance() {
        synchronized (sInstances) {
            DatabaseAdapter ret;
            Context context = ContextManager.getContext();
            // Checked and filled under the map's lock, so a context is mapped to one adapter even
            // when threads race on first use.
            if (!sInstances.containsKey(context)) {
                ret = new DatabaseAdapter(context);
                sInstances.put(context, ret);
            } else {
                ret = sInstances.get(context);
            }
            return ret;
        }
    }

    /**
     * 删除数据
     */
    public void delete(final int id) {
        try {
            SQLiteDatabase db;
            // getWritableDatabase opens or creates the file on first use; holding the helper's
            // lock keeps this delete from overlapping inserts or queries on the same helper.
            synchronized (mDb) {
                db = mDb.getWritableDatabase();
                if (db == null) {
                    throw new SQLiteException("getWritableDatabase() is null");
                }

                // The id is bound as a selection argument; an id with no row deletes nothing and
                // raises no error.
                db.delete(Table.EVENTS.getName(), KEY_ID + "=?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            // Errors are only logged, so callers cannot tell a failed delete from a successful
            // one.
            CommLogUtils.e("database delete id(" + id + ") failed, error msg :" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 插入数据
     */
    public boolean insert(final String url, final byte[] message) {
        boolean ret = false;
        String tableName = Table.EVENTS.getName();
        try {
            try {
                SQLiteDatabase db;
                synchronized (mDb) {
                    db = mDb.getWritableDatabase();
                    final ContentValues cv = new ContentValues();
                    cv.put(KEY_URL, url);
                    cv.put(KEY_DATA, message);
                    // Creation time in milliseconds since the epoch, read back by queryHistoryList
                    // as a long.
                    cv.put(KEY_CREATED_AT, System.currentTimeMillis());
                    db.insert(tableName, null, cv);
                }
            } catch (final SQLiteException e) {
                CommLogUtils.e("database add data failed, error msg :" + e.getMessage());
                // On an SQLite error the helper is closed, so the next getWritableDatabase call
                // reopens the database.
                mDb.deleteDatabase();
            }
        } catch (Throwable e) {
        }
        // Any other failure is caught above, so insert does not throw to its caller.
        return ret;
    }

    /**
     * 获取数据
     */
    public List<EventDBEntity> queryHistoryList() {
        List<EventDBEntity> eventList = new ArrayList<>();
        synchronized (mDb) {
            SQLiteDatabase db;
            Cursor cursor = null;
            // Opened writable even for reading; a null database returns the empty list.
            db = mDb.getWritableDatabase();
            try {
                if (db == null) {
                    return eventList;
                }
                cursor = db.query(Table.EVENTS.getName(), null, null, null, null, null, null);

                // Rows are walked by count starting from the first row; with no rows the list
                // stays empty.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        EventDBEntity entity = new EventDBEntity();
                        entity.setId(cursor.getInt(0));
                        entity.setUrl(cursor.getString(1));
                        entity.setData(cursor.getBlob(2));
                        entity.setCreate_at(cursor.getLong(3));
                        eventList.add(entity);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } catch (Exception e) {
                // On an exception the cursor is closed here, and any rows already added are still
                // returned.
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return eventList;
    }


    DatabaseAdapter(final Context context) {
        this(context, DATABASE_NAME);
    }

    DatabaseAdapter(final Context context, final String name) {
        mDb = new DatabaseHelper(context, name);
    }


    /**
     * Private to the adapter; it creates the events table the first time the database file is
     * opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        void deleteDatabase() {
            this.close();
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(CREATE_EVENTS_TABLE);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Any version change drops the table and all its rows before recreating it empty.
            db.execSQL("DROP TABLE IF EXISTS " + Table.EVENTS.getName());
            db.execSQL(CREATE_EVENTS_TABLE);
        }

    }

}
