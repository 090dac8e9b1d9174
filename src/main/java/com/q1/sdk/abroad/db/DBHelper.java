/*
 * Keeps pay orders in a local SQLite table through a lazily created singleton bound to the SDK's
 * Application. Insert, update and delete open the writable database and address rows by orderNo.
 * They log errors instead of throwing, so callers get no error signal. The readers scan the whole
 * table and map columns by position into PayOrderInfo, turning the params column back into
 * PayParams with Gson. Those positions must stay in step with the CREATE statement.
 */
package com.q1.sdk.abroad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayOrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "q1sdk.db";
    private static final String TABLE_NAME = "orderInfo";
    /**
     * Column positions are id 0, orderNo 1, params 2, extra 3, createTime 4, payStatus 5,
     * platformOrderId 6, platformOriginalJson 7 and platformSignature 8. Both query methods read
     * cursors by these indexes, so reordering or inserting columns shifts every read.
     */
    private static final String CREATE_CacheTABLE = "create table " + TABLE_NAME
            + "(id integer primary key autoincrement, orderNo text,params text,extra text,createTime long,payStatus int,platformOrderId text,platformOriginalJson text,platformSignature text)";
    private static DBHelper dbHelper = null;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking creates the helper once from Q1Sdk's Application. Q1Sdk must
     * therefore already hold an Application when this is first called.
     */
    public static DBHelper getInstance() {
        if (dbHelper == null) {
            synchronized (DBHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DBHelper(Q1Sdk.sharedInstance().getApplication());
                }
            }
        }
        return dbHelper;
    }

    /**
     * Removes every row whose orderNo matches. Any exception, including a failed open, is logged
     * and swallowed, so the caller cannot tell whether a row was removed.
     */
    public void delete(String orderNo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                throw new SQLiteException("getWritableDatabase() is null");
            }
            db.delete(TABLE_NAME, "orderNo=?", new String[]{orderNo});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Q1SDK delete db exception msg:" + e.getMessage());
        }

    }

    /**
     * The ContentValues keys must be column names from CREATE_CacheTABLE. The row id returned by
     * db.insert is dropped, and failures are only logged.
     */
    public void insert(ContentValues contentValues) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                throw new SQLiteException("getWritableDatabase() is null");
            }
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Q1SDK insert db exception msg:" + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created, so the table
        // exists before any read or write.
        if (db != null) {
            db.execSQL(CREATE_CacheTABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Scans all rows instead of filtering in SQL and overwrites orderInfo on each match. When
     * several rows share the orderNo, the last one in cursor order is returned. A null result
     * means no match, no database or an exception.
     */
    public PayOrderInfo queryOrderInfo(String orderNo) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        PayOrderInfo orderInfo = null;
        if (db == null) {
            return orderInfo;
        }
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String tmpOrderNo = cursor.getString(1);
                    if (!TextUtils.isEmpty(tmpOrderNo) && orderNo.equals(tmpOrderNo)) {
                        orderInfo = new PayOrderInfo();
                        orderInfo.setId(cursor.getInt(0));
                        orderInfo.setOrderNo(cursor.getString(1));
                        String tmpParams = cursor.getString(2);
                        // An empty params column or the text "null" leaves the order's params
                        // unset. A null result from GsonUtils.toBean does the same.
                        if (!TextUtils.isEmpty(tmpParams) && !tmpParams.equals("null")) {
                            PayParams params = GsonUtils.toBean(tmpParams, PayParams.class);
                            if (params != null) {
                                orderInfo.setParams(params);
                            }
                        }
                        orderInfo.setExtra(cursor.getString(3));
                        orderInfo.setCreateTime(cursor.getLong(4));
                        orderInfo.setPayStatus(cursor.getInt(5));
                        orderInfo.setPlatformOrderId(cursor.getString(6));
                        orderInfo.setPlatformOriginalJson(cursor.getString(7));
                        orderInfo.setPlatformSignature(cursor.getString(8));
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderInfo;
    }

    /**
     * Returns every row whose payStatus column is 1 as a new list. The list is empty when nothing
     * matches and partly filled if an exception stops the scan midway. The method returns null
     * only when no database could be opened.
     */
    public List<PayOrderInfo> queryOrderInfoSuccess() {
        List<PayOrderInfo> orderInfos = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        if (db == null) {
            return null;
        }
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    int orderStatus = cursor.getInt(5);//1代表成功
                    if (orderStatus == 1) {
                        PayOrderInfo orderInfo = new PayOrderInfo();
                        orderInfo.setId(cursor.getInt(0));
                        orderInfo.setOrderNo(cursor.getString(1));
                        String tmpParams = cursor.getString(2);
                        if (!TextUtils.isEmpty(tmpParams) && !tmpParams.equals("null")) {
                            PayParams params = GsonUtils.toBean(tmpParams, PayParams.class);
                            if (params != null) {
                                orderInfo.setParams(params);
                            }
                        }
                        orderInfo.setExtra(cursor.getString(3));
                        orderInfo.setCreateTime(cursor.getLong(4));
                        orderInfo.setPayStatus(cursor.getInt(5));
                        orderInfo.setPlatformOrderId(cursor.getString(6));
                        orderInfo.setPlatformOriginalJson(cursor.getString(7));
                        orderInfo.setPlatformSignature(cursor.getString(8));
                        orderInfos.add(orderInfo);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderInfos;
    }

    /**
     * Changes only the columns named in values, on every row with this orderNo. A missing row or
     * an exception changes nothing and is reported only in the log.
     */
    public void update(ContentValues values, String orderNo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                throw new SQLiteException("getWritableDatabase() is null");
            }
            db.update(TABLE_NAME, values, "orderNo=?", new String[]{orderNo});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Q1SDK update db exception msg:" + e.getMessage());
        }

    }
}
