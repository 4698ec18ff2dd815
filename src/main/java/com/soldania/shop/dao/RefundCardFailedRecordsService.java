/*
 * Stores and reads refund-card records in one SQLite table, reached through a database helper
 * built from the given context. Each method opens its own readable or writable database, runs one
 * statement from RefundCardFailedRecordsSql, and closes that database in a finally block, so no
 * connection stays open between calls. The point, coupon and reward flags are written as 1 or 0
 * and read back as true only when the stored value is 1. SQL failures are logged and turned into
 * false, null or an empty list rather than thrown to the caller.
 */
package com.soldania.shop.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.sql.RefundCardFailedRecordsSql;
import com.soldania.shop.models.sql_entity.RefundCardRecord;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundCardFailedRecordsService {

    /**
     * Created once per service instance; every method asks it for a database and closes that
     * database itself before returning.
     */
    private ShareJoyDatabaseHelper dbHelper;

    public RefundCardFailedRecordsService(Context context) {
        dbHelper = new ShareJoyDatabaseHelper(context);
    }

    /**
     * Binds the eight values in the column order of RefundCardFailedRecordsSql.insert, with each
     * flag as 1 or 0. Returns false when no database is available or the statement throws
     * SQLException, and true otherwise; the database is closed in either case.
     */
    public boolean insert(RefundCardRecord record) {
        String orderId = record.getOrderId();
        int point = record.isPoint() ? 1 : 0;
        int coupon = record.isCoupon() ? 1 : 0;
        int reward = record.isReward() ? 1 : 0;
        String amount = record.getAmount();
        String reason = record.getReason();
        String validateResult = record.getValidateResult();
        long createTime = record.getCreateTime();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Log.e("TEST", "RefundCardFailedRecordsService---insert---db == null");
            return false;
        }
        if (null != record) {
            Log.i("TEST", "RefundCardFailedRecordsService---insert---" + record.toString());
        }

        try {
            db.execSQL(RefundCardFailedRecordsSql.insert(),
                    new Object[]{orderId, point, coupon, reward, amount, reason, validateResult, createTime});
        } catch (SQLException e) {
            Log.e("TEST", "RefundCardFailedRecordsService---insert---" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Returns null for a blank orderId without opening the database, and also when no row matches
     * or reading fails. If several rows share the order id only the first is used, and the
     * returned record carries the orderId argument rather than the stored column.
     */
    public RefundCardRecord queryByOrderId(String orderId) {
        RefundCardRecord record = null;
        if (StringUtils.isNotBlank(orderId)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                Log.e("TEST", "RefundCardFailedRecordsService---querRefundCardRecordByOrderId---db == null");
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(RefundCardFailedRecordsSql.selectByOrderId(), new String[]{orderId});
                // moveToFirst is false on an empty result, which leaves record null.
                if (null != cursor && cursor.moveToFirst()) {
                    short point = cursor.getShort(cursor.getColumnIndex("point"));
                    short coupon = cursor.getShort(cursor.getColumnIndex("coupon"));
                    short reward = cursor.getShort(cursor.getColumnIndex("reward"));
                    String amount = cursor.getString(cursor.getColumnIndex("amount"));
                    String reason = cursor.getString(cursor.getColumnIndex("reason"));
                    String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));

                    // Any stored flag value other than 1 becomes false.
                    record = new RefundCardRecord(orderId, 1 == point, 1 == coupon, 1 == reward, amount, reason, validateResult, createTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TEST", "RefundCardFailedRecordsService---querRefundCardRecordByOrderId---" + e.getMessage());
            } finally {
                // The cursor is closed before the database it was read from.
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
        }
        return record;
    }

    /**
     * Returns false for a blank orderId or on SQLException. execSQL reports no row count, so true
     * also covers an order id that matched no row; every row with the id is removed.
     */
    public boolean deleteByOrderId(String orderId) {
        if (StringUtils.isNotBlank(orderId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                Log.e("TEST", "RefundCardFailedRecordsService---deletePayCardRecordByTradeNo---db == null");
                return false;
            }
            try {
                db.execSQL(RefundCardFailedRecordsSql.deleteByOrderId(), new Object[]{orderId});
            } catch (SQLException e) {
                Log.e("TEST", "RefundCardFailedRecordsService---deletePayCardRecordByTradeNo---" + e.getMessage());
                e.printStackTrace();
                return false;
            } finally {
                db.close();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Window example: currentTime 100,000,000 gives startTime 100,000,000 - 86,400,000 =
     * 13,600,000, and rows whose create_time lies between those bounds come back newest first, as
     * ordered by the SQL. Both bounds are bound as decimal strings.
     */
    public List<RefundCardRecord> queryValidRecords(long currentTime) {
        // records created within the last 24 hours
        long startTime = currentTime - 24 * 60 * 60 * 1000;
        List<RefundCardRecord> list = new ArrayList<RefundCardRecord>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                Log.e("TEST", "RefundCardFailedRecordsService---getQuerValidRefundCardRecords---db == null");
                // Returns the empty list, never null, when no database is available.
                return list;
            }
            cursor = db.rawQuery(RefundCardFailedRecordsSql.selectByCreateTimeRange(), new String[]{String.valueOf(startTime), String.valueOf(currentTime)});
            // The cursor starts before the first row, so moveToNext visits every row; an exception
            // part way through keeps the rows already added.
            while (null != cursor && cursor.moveToNext()) {
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                short point = cursor.getShort(cursor.getColumnIndex("point"));
                short coupon = cursor.getShort(cursor.getColumnIndex("coupon"));
                short reward = cursor.getShort(cursor.getColumnIndex("reward"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String reason = cursor.getString(cursor.getColumnIndex("reason"));
                String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                RefundCardRecord record = new RefundCardRecord(orderId, 1 == point, 1 == coupon, 1 == reward,
                        amount, reason, validateResult, createTime);
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TEST", "RefundCardFailedRecordsService---getQuerValidRefundCardRecords---" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // db stays null if getReadableDatabase threw, hence the check.
            if (null != db) {
                db.close();
            }
        }
        return list;
    }
}
