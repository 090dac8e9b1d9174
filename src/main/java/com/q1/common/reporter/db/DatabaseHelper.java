/*
 * Keeps report requests in an events table of a separate database file, one row per request with a
 * task id, JSON data and creation time. A single helper instance is shared through getInstance.
 * Each method opens the database and runs one insert, update, delete or query by row id or task
 * id. All methods except update close the connection before returning. Rows are mapped to
 * EventRequest by column position, in the order of the create statement.
 */
package com.q1.common.reporter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.common.reporter.entity.EventRequest;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    private static DatabaseHelper mInstance;
    private final static String TABLE_NAME = "events";
    private final static String COL_ID = "id";
    private final static String COL_JSON = "data";
    private final static String COL_CREATE_TIME = "createTime";
    private static final String COL_TASK_ID = "taskId";
    /**
     * Both statements take the task id as a bound parameter rather than joining it into the SQL
     * text.
     */
    private final static String DELETE_BY_TASK_ID = "delete from " + TABLE_NAME + " where " + COL_TASK_ID + "=?";
    private final static String SELECT_BY_TASK_ID = "select * from " + TABLE_NAME + " where " + COL_TASK_ID + "=?";

    private static final String DATABASE_NAME = "q1_report.db";

    /**
     * 数据库版本，通过这个数据升级、降级数据库
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Column order id, taskId, data, createTime defines positions 0 to 3 used by getAllData and
     * queryByTaskId; "if not exists" makes a repeated run a no-op when the table is already there.
     */
    private static final String CREATE_TABLE = "create table if not exists "+TABLE_NAME+"(id integer primary key autoincrement, taskId text not null, data text not null, createTime text not null)";


    private void createTable(SQLiteDatabase db){
        //数据库没有创建的时候会调用自己的onCreate，所以在这里也进行一次检查。
        db.execSQL(CREATE_TABLE);
    }


    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized on the class so concurrent first calls create only one helper.
     */
    public static DatabaseHelper getInstance(Context context) {
        synchronized (DatabaseHelper.class) {
            if (mInstance == null) {
                mInstance = new DatabaseHelper(context);
            }
            return mInstance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        createTable(sqLiteDatabase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Reads every row of the table; an empty table yields an empty list because moveToFirst
     * returns false.
     */
    public List<EventRequest> getAllData() {
        List<EventRequest> data = new ArrayList<>();

        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                EventRequest eventRequest = new EventRequest();
                // The integer id is read as a string and parsed back to an int.
                eventRequest.setId(Integer.parseInt(cursor.getString(0)));
                eventRequest.setTaskId(cursor.getString(1));
                eventRequest.setJsonData(cursor.getString(2));
                eventRequest.setCreateTime(cursor.getString(3));
                // Adding event to list
                data.add(eventRequest);
            } while (cursor.moveToNext());
        }
        // 关闭资源
        cursor.close();
        // Close db connection
        db.close();

        // return event list
        return data;
    }

    public long insert(EventRequest request) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL_TASK_ID, request.getTaskId());
        values.put(COL_JSON, request.getJsonData());
        values.put(COL_CREATE_TIME, request.getCreateTime());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        long result = db.insert(TABLE_NAME, null, values);

        db.close();

        return result;
    }

    /**
     * Overwrites the task id, data and creation time of the row whose id matches the request, and
     * returns how many rows changed, 0 when none match.
     */
    public int update(EventRequest request) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_TASK_ID, request.getTaskId());
        values.put(COL_JSON, request.getJsonData());
        values.put(COL_CREATE_TIME, request.getCreateTime());

        // update

        return db.update(TABLE_NAME, values, COL_ID + " = ?",
                new String[]{String.valueOf(request.getId())});
    }


    public void delete(EventRequest request) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COL_ID + " = ?",
                new String[]{String.valueOf(request.getId())});
        db.close();
    }

    public void deleteByTaskId(String taskId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that task id, not just the first.
        db.execSQL(DatabaseHelper.DELETE_BY_TASK_ID, new Object[]{taskId});
        db.close();
    }

    /**
     * Returns only the first row matching the task id, or null when none match; the cursor and
     * database are closed on both paths.
     */
    public EventRequest queryByTaskId(String taskId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(DatabaseHelper.SELECT_BY_TASK_ID, new String[]{taskId});

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return null;
        }

        EventRequest result = new EventRequest();
        result.setId(Integer.parseInt(cursor.getString(0)));
        result.setTaskId(cursor.getString(1));
        result.setJsonData(cursor.getString(2));
        result.setCreateTime(cursor.getString(3));

        cursor.close();
        db.close();

        return result;
    }

}
