/*
 * Keeps a local table of card-payment records that ended abnormally, keyed by trade number and
 * also searchable by order id and by creation time. insert writes a record, and the two
 * single-record queries rebuild a PayCardRecord from the first matching row. deleteByTradeNo
 * removes rows with a given trade number, and queryValidRecords lists the records created in the
 * 24 hours before a given moment. Each method gets its own database from the per-instance helper
 * and closes it in finally, so no connection is held between calls. Errors are logged and
 * swallowed: writes return nothing, single reads return null, and the list read returns whatever
 * rows it had collected.
 */
package com.soldania.shop.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.sql.PayCardExceptRecordsSql;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡异常记录服务
 */

public class PayCardExceptRecordDao {

    /**
     * Supplies a fresh database to each method; every method closes what it opened.
     */
    private ShareJoyDatabaseHelper dbHelper;

    public PayCardExceptRecordDao(Context context) {
        this.dbHelper = new ShareJoyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public void insert(PayCardRecord recordEntry) {
        // A null record, or a null or blank trade number, is dropped without notice, and the
        // caller gets no sign that nothing was stored.
        if (recordEntry == null) {
            return;
        }
        String tradeNo = recordEntry.getTradeNo();
        if (!StringUtils.isNotBlank(tradeNo)) {
            return;
        }

        // A null database ends the call before any statement runs.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Log.e("TEST", "PayCardExceptRecordsService---insert---db == null");
            return;
        }
        try {
            // The 23 values are bound by position, so their order must stay in step with the
            // columns in PayCardExceptRecordsSql.insert(). A field added to PayCardRecord has to
            // be added here, in the SQL, and in the three read methods below.
            db.execSQL(PayCardExceptRecordsSql.insert(),
                    new Object[]{tradeNo, recordEntry.getOrderId(), recordEntry.getCardNo(), recordEntry.getMerchantId(), recordEntry.getTerminalId(),
                            recordEntry.getTraceNo(), recordEntry.getReferenceNo(), recordEntry.getBatchNo(), recordEntry.getTradeTime(),
                            recordEntry.getTradeName(), recordEntry.getUserId(), recordEntry.getType(), recordEntry.getAmount(),
                            recordEntry.getPaymentMode(), recordEntry.getPayState(), recordEntry.getStaffName(), recordEntry.getOrderState(),
                            recordEntry.getConsumerType(), recordEntry.getStrategyId(), recordEntry.getValidateResult(), recordEntry.getTableNo(),
                            recordEntry.getCardPayFailReason(), recordEntry.getCreateTime()}
            );
        } catch (SQLException e) {
            // A failed insert is only logged, and the method still returns normally.
            e.printStackTrace();
            Log.e("TEST", "PayCardExceptRecordsService---insert---" + e.getMessage());
        } finally {
            db.close();
        }
    }
    /**
     * 查找指定订单ID的数据
     */
    public PayCardRecord queryByOrderId(String orderId){
        PayCardRecord resultRecord = null;
        // A blank order id returns null without opening the database.
        if(!StringUtils.isNotBlank(orderId)){
            return resultRecord;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if(db == null){
            Log.e("TEST","PayCardExceptRecordsService---getQuerPayCardRecordsByOrderIdSql---db == null");
            return null;
        }
        Cursor cursor = null;
        try {
            // If several records share an order id, only the first matching row is used.
            cursor = db.rawQuery(PayCardExceptRecordsSql.selectByOrderId(), new String[]{orderId});
            if (cursor != null && cursor.moveToFirst()) {
                String tradeNo = cursor.getString(cursor.getColumnIndex("trade_no"));
                String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                // The column name is looked up exactly as written here, and the same spelling is
                // used in the other two readers.
                String referenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
                String batchNo = cursor.getString(cursor.getColumnIndex("batch_no"));
                String tradeTime = cursor.getString(cursor.getColumnIndex("trade_time"));
                String tradeName = cursor.getString(cursor.getColumnIndex("trade_name"));
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                String payState = cursor.getString(cursor.getColumnIndex("pay_state"));
                String staffName = cursor.getString(cursor.getColumnIndex("staff_name"));
                String orderState = cursor.getString(cursor.getColumnIndex("order_state"));
                // consumer_type and create_time are read as numbers and every other column as a
                // string, matching the parameter types of the PayCardRecord constructor.
                int consumerType = cursor.getInt(cursor.getColumnIndex("consumer_type"));
                String strategyId = cursor.getString(cursor.getColumnIndex("strategy_id"));
                String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                String tableNo = cursor.getString(cursor.getColumnIndex("table_no"));
                String cardPayFailReason = cursor.getString(cursor.getColumnIndex("card_pay_fail_reason"));
                long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));

                // Arguments follow the constructor order, with the queried order id placed second.
                resultRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId,
                        terminalId, traceNo, referenceNo, batchNo, tradeTime, tradeName, userId,
                        type, amount, paymentMode, payState, staffName, orderState, consumerType,
                        strategyId, validateResult, tableNo, cardPayFailReason, createTime);

            }
        } catch (Exception e) {
            // Any exception while reading is logged and returns null, the same result as no match.
            e.printStackTrace();
            Log.e("TEST","PayCardExceptRecordsService---getQuerPayCardRecordsByOrderIdSql---"+e.getMessage());
        }finally {
            // The cursor is closed before the database it came from.
            if(cursor != null){
                cursor.close();
            }
            db.close();
        }
        return resultRecord;
    }

    /**
     * 查找指定交易流水号的数据
     */
    public PayCardRecord queryByTradeNo(String tradeNo){

        PayCardRecord resultRecord = null;
        // A blank trade number skips the lookup and falls through to return null.
        if(StringUtils.isNotBlank(tradeNo)){
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            if(db == null){
                Log.e("TEST","PayCardExceptRecordsService---querPayCardRecordByTradeNo---db == null");
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(PayCardExceptRecordsSql.selectByTradeNo(), new String[]{tradeNo});
                if (cursor != null && cursor.moveToFirst()) {
                    // The trade_no column is not read here; the tradeNo argument takes its place
                    // when the record is built.
                    String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                    String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                    String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                    String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                    String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                    String referenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
                    String batchNo = cursor.getString(cursor.getColumnIndex("batch_no"));
                    String tradeTime = cursor.getString(cursor.getColumnIndex("trade_time"));
                    String tradeName = cursor.getString(cursor.getColumnIndex("trade_name"));
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String amount = cursor.getString(cursor.getColumnIndex("amount"));
                    String paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                    String payState = cursor.getString(cursor.getColumnIndex("pay_state"));
                    String staffName = cursor.getString(cursor.getColumnIndex("staff_name"));
                    String orderState = cursor.getString(cursor.getColumnIndex("order_state"));
                    int consumerType = cursor.getInt(cursor.getColumnIndex("consumer_type"));
                    String strategyId = cursor.getString(cursor.getColumnIndex("strategy_id"));
                    String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                    String tableNo = cursor.getString(cursor.getColumnIndex("table_no"));
                    String cardPayFailReason = cursor.getString(cursor.getColumnIndex("card_pay_fail_reason"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));

                    resultRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId,
                            terminalId, traceNo, referenceNo, batchNo, tradeTime, tradeName, userId,
                            type, amount, paymentMode, payState, staffName, orderState, consumerType,
                            strategyId, validateResult, tableNo, cardPayFailReason, createTime);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TEST","PayCardExceptRecordsService---querPayCardRecordByTradeNo---"+e.getMessage());
            }finally {
                if(cursor != null){
                    cursor.close();
                }
                db.close();
            }
        }

        return resultRecord;
    }

    /**
     * 删除指定交易流水号的数据
     */
    public void deleteByTradeNo(String tradeNo){
        // A blank trade number returns without touching the database.
        if(StringUtils.isNotBlank(tradeNo)){
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if(db == null){
                Log.e("TEST","PayCardExceptRecordsService---deletePayCardRecordByTradeNo---db == null");
                return;
            }
            try {
                // The method returns nothing, so a failed delete shows up only in the log.
                db.execSQL(PayCardExceptRecordsSql.deleteByTradeNo(),
                        new Object[]{
                                tradeNo
                        }
                );
            } catch (SQLException e) {
                Log.e("TEST", "PayCardExceptRecordsService---deletePayCardRecordByTradeNo---" + e.getMessage());
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
    }

    /**
     * 获取24小时内的刷卡订单记录
     * @param currentTime 单位为毫秒
     */
    public List<PayCardRecord> queryValidRecords(long currentTime){
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int and is widened to long by the
        // subtraction. For currentTime 1,000,000,000,000 the lower bound is 999,913,600,000.
        long validTime = currentTime - 24 * 60 * 60 * 1000;
        List<PayCardRecord> records = new ArrayList<>();
        // Declared outside try so that finally can close whatever was opened, even when
        // getReadableDatabase throws.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                Log.e("TEST", "PayCardExceptRecordsService---getQuerValidPayCardRecords---db == null");
                // Returning here still runs finally, which skips the null database.
                return records;
            }
            // Both bounds are bound as decimal strings, lower bound first; the SQL text decides
            // whether each end is inclusive.
            cursor = db.rawQuery(PayCardExceptRecordsSql.selectByCreateTimeRange(), new String[]{validTime+"", currentTime+""});
            String tradeNo;
            String orderId;
            long createTime;
            // moveToNext starts before the first row and visits each row in turn. A null cursor or
            // an empty result leaves the list empty.
            while(cursor != null && cursor.moveToNext()){
                tradeNo = cursor.getString(cursor.getColumnIndex("trade_no"));
                orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                String referenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
                String batchNo = cursor.getString(cursor.getColumnIndex("batch_no"));
                String tradeTime = cursor.getString(cursor.getColumnIndex("trade_time"));
                String tradeName = cursor.getString(cursor.getColumnIndex("trade_name"));
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                String payState = cursor.getString(cursor.getColumnIndex("pay_state"));
                String staffName = cursor.getString(cursor.getColumnIndex("staff_name"));
                String orderState = cursor.getString(cursor.getColumnIndex("order_state"));
                int consumerType = cursor.getInt(cursor.getColumnIndex("consumer_type"));
                String strategyId = cursor.getString(cursor.getColumnIndex("strategy_id"));
                String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                String tableNo = cursor.getString(cursor.getColumnIndex("table_no"));
                String cardPayFailReason = cursor.getString(cursor.getColumnIndex("card_pay_fail_reason"));
                createTime = cursor.getLong(cursor.getColumnIndex("create_time"));

                // A new PayCardRecord is built for each row, with the same argument order as the
                // single-record readers.
                PayCardRecord recordEntry = new PayCardRecord(tradeNo, orderId, cardNo, merchantId,
                        terminalId, traceNo, referenceNo, batchNo, tradeTime, tradeName, userId,
                        type, amount, paymentMode, payState, staffName, orderState, consumerType,
                        strategyId, validateResult, tableNo, cardPayFailReason, createTime);

                records.add(recordEntry);
            }
        } catch (Exception e) {
            // An exception in the middle of the loop keeps the records already added, so the
            // returned list can be partial.
            e.printStackTrace();
            Log.e("TEST","PayCardExceptRecordsService---getQuerValidPayCardRecords---"+e.getMessage());
        }finally {
            if(cursor != null){
                cursor.close();
            }
            // db is null here if getReadableDatabase threw or returned null, so it is checked
            // before closing.
            if(db != null) {
                db.close();
            }
        }
        return records;
    }
}
