/*
 * Stores and reads back check-out records, one row per order id, through a database helper created
 * for each instance. insert writes a whole record, and each of the three update methods sets one
 * of the played, showed or printed flags for an order id. queryByOrderId rebuilds a record from
 * the first matching row. Every method opens its own database, runs one statement and closes the
 * database in finally, so calls share no open connection and need no fixed order. Failures are
 * logged and reported as false or null instead of being thrown.
 */
package com.soldania.shop.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.sql.CheckFinishRecordsSql;
import com.soldania.shop.models.sql_entity.CheckFinishRecord;
import com.soldania.shop.util.StringUtils;

/**
 * 验卡结账成功记录服务
 */

public class CheckFinishRecordDao {

    /**
     * Supplies the database to every method below; each method takes a database from it and closes
     * that database before returning.
     */
    private ShareJoyDatabaseHelper dbHelper;

    public CheckFinishRecordDao(Context context){
        this.dbHelper = new ShareJoyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public boolean insert(CheckFinishRecord checkFinishRecord){
        String orderId = checkFinishRecord.getOrderId();

        boolean isTrue = false;
        // A null database ends the call with false before anything is written.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null){
            Log.e("TEST","CheckFinishRecordsService---insert---db == null");
            return isTrue;
        }

        if(checkFinishRecord != null){
            Log.i("TEST","CheckFinishRecordsService---insert---" + checkFinishRecord.toString());
        }

        try {
            // Parameter order must match the placeholders of CheckFinishRecordsSql.insert(). The
            // three booleans are stored as 1 or 0, so played true, showed false and printed true
            // are written as 1, 0, 1.
            db.execSQL(CheckFinishRecordsSql.insert(), new Object[]{orderId, checkFinishRecord.getAmount(), checkFinishRecord.getPaymentMode(),
                    checkFinishRecord.getConsumerType(), checkFinishRecord.getTableNo(), checkFinishRecord.getCheckTime(),
                    checkFinishRecord.isPlayed()?1:0, checkFinishRecord.isShowed()?1:0, checkFinishRecord.isPrinted()?1:0});
            // This line is reached only when execSQL did not throw, so true means the statement
            // ran; no row count is checked.
            isTrue = true;
        } catch (SQLException e) {
            Log.e("TEST","CheckFinishRecordsService---insert---"+e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing in finally releases the database on both the success path and the
            // SQLException path.
            db.close();
        }
        return isTrue;
    }

    /**
     * 更新数据
     */
    public boolean updatePrinted(String orderId, boolean printed){
        boolean isTrue = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null){
            Log.e("TEST","CheckFinishRecordsService---updatePrintedByOrderId---db == null");
            return isTrue;
        }
        try {
            // The flag is bound first and the order id second, and the statement text must use its
            // placeholders in that order. An order id with no row still returns true, because
            // execSQL returns no count of changed rows.
            db.execSQL(CheckFinishRecordsSql.updatePrinted(), new Object[]{printed?1:0, orderId});
            isTrue = true;
        } catch (SQLException e) {
            Log.e("TEST","CheckFinishRecordsService---updatePrintedByOrderId---"+e.getMessage());
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isTrue;
    }

    /**
     * 更新数据
     */
    public boolean updateShowed(String orderId, boolean showed){
        boolean isTrue = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null){
            Log.e("TEST","CheckFinishRecordsService---updateShowedByOrderId---db == null");
            return isTrue;
        }
        try {
            // Follows the pattern of updatePrinted: the flag as 1 or 0, then the order id.
            db.execSQL(CheckFinishRecordsSql.updateShowed(), new Object[]{showed?1:0, orderId});
            isTrue = true;
        } catch (SQLException e) {
            Log.e("TEST","CheckFinishRecordsService---updateShowedByOrderId---"+e.getMessage());
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isTrue;
    }

    /**
     * 更新数据
     */
    public boolean updatePlayed(String orderId, boolean played){
        boolean isTrue = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null){
            Log.e("TEST","CheckFinishRecordsService---updatePlayedByOrderId---db == null");
            return isTrue;
        }
        try {
            // Follows the pattern of updatePrinted: the flag as 1 or 0, then the order id.
            db.execSQL(CheckFinishRecordsSql.updatePlayed(), new Object[]{played?1:0, orderId});
            isTrue = true;
        } catch (SQLException e) {
            Log.e("TEST","CheckFinishRecordsService---updatePlayedByOrderId---"+e.getMessage());
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isTrue;
    }

    /**
     * 查找指定订单ID的数据
     */
    public CheckFinishRecord queryByOrderId(String orderId){

        CheckFinishRecord resultRecord = null;
        // A null or blank order id skips the database and returns null.
        if(StringUtils.isNotBlank(orderId)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                Log.e("TEST", "CheckFinishRecordsService---querCheckFinishRecordByOrderId---db == null");
                return resultRecord;
            }
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(CheckFinishRecordsSql.selectByOrderId(), new String[]{orderId});
                // Only the first row is read; on an empty result moveToFirst returns false and the
                // result stays null.
                if (cursor != null && cursor.moveToFirst()) {
                    String checkAmount = cursor.getString(cursor.getColumnIndex("amount"));
                    String paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                    int consumerType = cursor.getInt(cursor.getColumnIndex("consumer_type"));
                    String tableNo = cursor.getString(cursor.getColumnIndex("table_no"));
                    String checkTime = cursor.getString(cursor.getColumnIndex("check_time"));
                    // The flags were written as 1 or 0 integers, so they are read back as shorts
                    // and passed to the constructor as shorts.
                    short played = cursor.getShort(cursor.getColumnIndex("played"));
                    short showed = cursor.getShort(cursor.getColumnIndex("showed"));
                    short printed = cursor.getShort(cursor.getColumnIndex("printed"));

                    // The record takes the order id that was passed in, not a column value,
                    // because the query matched on it.
                    resultRecord = new CheckFinishRecord(orderId, checkAmount, paymentMode,
                            consumerType, tableNo, checkTime, played, showed, printed);

                }
            } catch (Exception e) {
                // Any exception while reading is logged and leaves the result null.
                e.printStackTrace();
                Log.e("TEST", "CheckFinishRecordsService---querCheckFinishRecordByOrderId---" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return resultRecord;
    }
}
