/*
 * Stores and reads PayCardRecord rows in one local SQLite table, keyed by trade number, with
 * lookups by trade number or order id, a 24-hour window query, a paged read and a row count. Each
 * method gets its own database from the shared helper, runs SQL text taken from
 * PayCardFailedRecordsSql with positional bind arguments, and closes that database in a finally
 * block, so no connection is held between calls. Failures are logged and swallowed: writers simply
 * return, and readers return null, an empty list or zero. The three row readers map the same
 * column names into the same 23-argument PayCardRecord constructor, so those names must match the
 * table's columns.
 */
package com.soldania.shop.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.sql.PayCardFailedRecordsSql;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 次卡支付失败记录表
 */
public class PayCardFailRecordsDao {

    /**
     * Built once per DAO instance; every method asks it for a fresh readable or writable database
     * and closes that database before returning.
     */
    private ShareJoyDatabaseHelper dbHelper;

    /**
     * Each DAO builds its own helper from the given context, so two DAO instances do not share a
     * helper object.
     */
    public PayCardFailRecordsDao(Context context) {
        dbHelper = new ShareJoyDatabaseHelper(context);
    }

    /**
     * 新增记录
     */
    public void insertRecord(PayCardRecord log) {
        // A null record is ignored without logging, and no row is written.
        if (log == null) {
            return;
        }
        String tradeNo = log.getTradeNo();
        // A blank trade number skips the insert entirely; the update, query and delete methods
        // keyed on trade number also reject blank keys, so such a row could not be reached through
        // them.
        if (StringUtils.isNotBlank(tradeNo)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            // Without a database the call logs and returns, writing nothing.
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---insert---" + "db == null");
                return;
            }
            try {
                String sql = PayCardFailedRecordsSql.insert();
                // The 23 bind values are positional, trade number first and create time last, and
                // must line up one to one with the placeholders in
                // PayCardFailedRecordsSql.insert(); adding a column means changing both in the
                // same order.
                sqLiteDatabase.execSQL(sql, new Object[]{tradeNo, log.getOrderId(), log.getCardNo(), log.getMerchantId(),
                        log.getTerminalId(), log.getTraceNo(), log.getReferenceNo(), log.getBatchNo(), log.getTradeTime(),
                        log.getTradeName(), log.getUserId(), log.getType(), log.getAmount(), log.getPaymentMode(),
                        log.getPayState(), log.getStaffName(), log.getOrderState(), log.getConsumerType(),
                        log.getStrategyId(), log.getValidateResult(), log.getTableNo(), log.getCardPayFailReason(),
                        log.getCreateTime()});
            } catch (SQLException e) {
                e.printStackTrace();
                // The error is not rethrown and the method returns void, so a caller cannot tell
                // whether the row was written.
                Log.e("TEST", "PayCardFaildRecordsService---insert---" + e.getMessage());
            } finally {
                // Runs on success and on SQLException alike, so the database opened above is
                // always released.
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 根据tradeNo更新数据
     */
    public void updateByTradeNo(PayCardRecord log) {
        // Both a null record and a blank trade number return early, because the trade number is
        // the key that selects the row to update.
        if (log == null || !StringUtils.isNotBlank(log.getTradeNo())) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            Log.e("TEST", "PayCardFaildRecordsService---updatePayCardRecordByTradeNo---" + "db == null");
            return;
        }
        try {
            String sql = PayCardFailedRecordsSql.updateRecord();
            // There are 21 values: the 20 data fields from card number to fail reason, then the
            // trade number last, so the trade number must be the final placeholder in
            // updateRecord(). Order id and create time are not among the arguments.
            sqLiteDatabase.execSQL(sql, new Object[]{log.getCardNo(), log.getMerchantId(),
                    log.getTerminalId(), log.getTraceNo(), log.getReferenceNo(), log.getBatchNo(), log.getTradeTime(),
                    log.getTradeName(), log.getUserId(), log.getType(), log.getAmount(), log.getPaymentMode(),
                    log.getPayState(), log.getStaffName(), log.getOrderState(), log.getConsumerType(),
                    log.getStrategyId(), log.getValidateResult(), log.getTableNo(), log.getCardPayFailReason(),
                    log.getTradeNo()});
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("TEST", "PayCardFaildRecordsService---updatePayCardRecordByTradeNo---" + e.getMessage());
        } finally {
            sqLiteDatabase.close();
        }
    }

    /**
     * 根据tradeNo查询记录
     */
    public PayCardRecord queryByTradeNo(String tradeNo) {
        // Stays null for a blank key, a missing database, no matching row, or any exception.
        PayCardRecord payCardRecord = null;
        if (StringUtils.isNotBlank(tradeNo)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---querPayCardRecordByTradeNo---" + "db == null");
                // Returns the same null as the no-match case, so callers cannot tell the two
                // apart.
                return null;
            }
            Cursor cursor = null;
            try {
                String sql = PayCardFailedRecordsSql.selectByTradeNo();
                // The trade number is bound as a selection argument rather than concatenated into
                // the SQL text.
                cursor = sqLiteDatabase.rawQuery(sql, new String[]{tradeNo});
                // Only the first row is read; if several rows shared this trade number, the others
                // would be ignored.
                if (cursor != null && cursor.moveToFirst()) {
                    // Columns are looked up by name on every call; each name must match the
                    // table's column exactly as the SQL returns it.
                    String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                    String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                    String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                    String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                    String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                    String refrenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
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
                    // Consumer type is the only int column and create time the only long; every
                    // other column is read as a string.
                    int consumerType = cursor.getInt(cursor.getColumnIndex("consumer_type"));
                    String strategyId = cursor.getString(cursor.getColumnIndex("strategy_id"));
                    String validateResult = cursor.getString(cursor.getColumnIndex("validate_result"));
                    String tableNo = cursor.getString(cursor.getColumnIndex("table_no"));
                    String cardPayFailReason = cursor.getString(cursor.getColumnIndex("card_pay_fail_reason"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                    // The trade number comes from the method argument rather than the row, since
                    // the query already matched on it.
                    payCardRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId, terminalId, traceNo,
                            refrenceNo, batchNo, tradeTime, tradeName, userId, type, amount, paymentMode, payState,
                            staffName, orderState, consumerType, strategyId, validateResult, tableNo, cardPayFailReason,
                            createTime);
                }
            } catch (Exception e) {
                // Catches Exception, wider than the writers' SQLException, so a cursor or column
                // lookup failure also ends in a null result.
                e.printStackTrace();
                Log.e("TEST", "PayCardFaildRecordsService---querPayCardRecordByTradeNo---" + e.getMessage());
            } finally {
                // The cursor is closed before its database, and only if rawQuery got far enough to
                // create it.
                if (cursor != null) {
                    cursor.close();
                }
                sqLiteDatabase.close();
            }
        }
        return payCardRecord;
    }

    /**
     * 根据orderId查询
     */
    public PayCardRecord queryByOrderId(String orderId) {
        // Same contract as queryByTradeNo: null for a blank id, a missing database, no match or an
        // error.
        PayCardRecord payCardRecord = null;
        if (StringUtils.isNotBlank(orderId)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---getQuerPayCardRecordsByOrderIdSql---" + "db == null");
                return null;
            }
            Cursor cursor = null;
            try {
                String sql = PayCardFailedRecordsSql.selectByOrderId();
                // The order id is bound as the single selection argument.
                cursor = sqLiteDatabase.rawQuery(sql, new String[]{orderId});
                if (cursor != null && cursor.moveToFirst()) {
                    // Here the trade number is read from the row and the order id is taken from
                    // the argument, the reverse of queryByTradeNo.
                    String tradeNo = cursor.getString(cursor.getColumnIndex("trade_no"));
                    String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                    String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                    String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                    String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                    String refrenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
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
                    // Only the first matching row becomes the result, even if several rows carry
                    // this order id.
                    payCardRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId, terminalId, traceNo,
                            refrenceNo, batchNo, tradeTime, tradeName, userId, type, amount, paymentMode, payState,
                            staffName, orderState, consumerType, strategyId, validateResult, tableNo, cardPayFailReason,
                            createTime);
                }
            } catch (Exception e) {
                // Any exception, including one from column lookup, leaves the result null.
                e.printStackTrace();
                Log.e("TEST", "PayCardFaildRecordsService---getQuerPayCardRecordsByOrderIdSql---" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                sqLiteDatabase.close();
            }
        }
        return payCardRecord;
    }

    /**
     * delete
     */
    public void deleteByTradeNo(String tradeNo) {
        // A blank trade number makes the call a no-op.
        if (StringUtils.isNotBlank(tradeNo)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---deletePayCardRecordByTradeNo---" + "db == null");
                return;
            }
            try {
                String sql = PayCardFailedRecordsSql.deleteByTradeNo();
                // execSQL returns nothing, so the caller is not told how many rows, if any, were
                // removed.
                sqLiteDatabase.execSQL(sql, new Object[]{tradeNo});
            } catch (SQLException e) {
                e.printStackTrace();
                // The failure is logged and not rethrown.
                Log.e("TEST", "PayCardFaildRecordsService---deletePayCardRecordByTradeNo---" + e.getMessage());
            } finally {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * updateOrderState
     */
    public void updateOrderState(String tradeNo, String orderState) {
        // Only the trade number is checked; a null orderState is still bound and written as SQL
        // NULL.
        if (StringUtils.isNotBlank(tradeNo)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---updateOrderStateByTradeNo---" + "db == null");
                return;
            }
            try {
                String sql = PayCardFailedRecordsSql.updateOrderState();
                // New state first and trade number second; this order must match the placeholders
                // in updateOrderState().
                sqLiteDatabase.execSQL(sql, new Object[]{orderState, tradeNo});
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e("TEST", "PayCardFaildRecordsService---updateOrderStateByTradeNo---" + e.getMessage());
            } finally {
                sqLiteDatabase.close();
            }
        }
    }


    /**
     * 获取24小时内的有效次卡支付信息
     */
    public List<PayCardRecord> queryValidRecords(long now) {
        // Always returns a list, empty when nothing matches or anything fails.
        List<PayCardRecord> list = new ArrayList<>();
        // 86400000 ms is 24 hours, so for now = 1,000,000,000,000 the start is 999,913,600,000.
        long startTime = now - 86400000L;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        // Unlike the other methods, the database is opened inside the try, so an exception from
        // getReadableDatabase is caught and yields an empty list.
        try {
            sqLiteDatabase = dbHelper.getReadableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFaildRecordsService---getQuerValidPayCardRecords---" + "db == null");
                return list;
            }
            String sql = PayCardFailedRecordsSql.selectByCreateTimeRange();
            // Start and end are bound as strings in that order; which ends count as inside the
            // range is set by selectByCreateTimeRange().
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(startTime), String.valueOf(now)});
            // moveToNext from the initial position visits every row once, in whatever order the
            // SQL returns them.
            while (cursor != null && cursor.moveToNext()) {
                String tradeNo = cursor.getString(cursor.getColumnIndex("trade_no"));
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                String refrenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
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
                PayCardRecord payCardRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId, terminalId,
                        traceNo, refrenceNo, batchNo, tradeTime, tradeName, userId, type, amount, paymentMode, payState,
                        staffName, orderState, consumerType, strategyId, validateResult, tableNo, cardPayFailReason,
                        createTime);
                // If a later row throws, rows already added stay in the list and are returned as a
                // partial result.
                list.add(payCardRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TEST", "PayCardFaildRecordsService---getQuerValidPayCardRecords---" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Needed because sqLiteDatabase is still null when getReadableDatabase threw.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return list;
    }

    /**
     * 根据createTime分页获取数据
     */
    public List<PayCardRecord> queryPage(int pageIndex, int pageSize) {
        // Empty on a missing database, no rows or an error; rows added before an exception are
        // kept.
        List<PayCardRecord> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        if (sqLiteDatabase == null) {
            Log.e("TEST", "PayCardFaildRecordsService---getScrollDataByCreateTime---" + "db == null");
            return list;
        }
        Cursor cursor = null;
        try {
            String sql = PayCardFailedRecordsSql.selectPage();
            // pageIndex and pageSize are passed unchanged as the first and second bind arguments,
            // so any offset arithmetic must happen in selectPage() or in the caller.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(pageIndex), String.valueOf(pageSize)});
            while (cursor != null && cursor.moveToNext()) {
                String tradeNo = cursor.getString(cursor.getColumnIndex("trade_no"));
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String cardNo = cursor.getString(cursor.getColumnIndex("card_no"));
                String merchantId = cursor.getString(cursor.getColumnIndex("merchant_id"));
                String terminalId = cursor.getString(cursor.getColumnIndex("terminal_id"));
                String traceNo = cursor.getString(cursor.getColumnIndex("trace_no"));
                String refrenceNo = cursor.getString(cursor.getColumnIndex("reference_No"));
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
                PayCardRecord payCardRecord = new PayCardRecord(tradeNo, orderId, cardNo, merchantId, terminalId,
                        traceNo, refrenceNo, batchNo, tradeTime, tradeName, userId, type, amount, paymentMode, payState,
                        staffName, orderState, consumerType, strategyId, validateResult, tableNo, cardPayFailReason, createTime);
                // Rows are collected in the order the cursor returns them.
                list.add(payCardRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TEST", "PayCardFaildRecordsService---getScrollDataByCreateTime---" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed in finally whether the read succeeded or not.
            sqLiteDatabase.close();
        }
        return list;
    }

    /**
     * 获取总记录数
     */
    public long countRecords() {
        // Stays 0 for a missing database or any error, which cannot be told apart from an empty
        // table.
        long totalCount = 0;
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        if (sqLiteDatabase == null) {
            Log.e("TEST", "PayCardFaildRecordsService---getTotalCount---" + "db == null");
            return totalCount;
        }
        Cursor cursor = null;
        try {
            String sql = PayCardFailedRecordsSql.countAll();
            // The count query takes no bind arguments.
            cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The count is read from the first column of the first row.
                totalCount = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TEST", "PayCardFaildRecordsService---getTotalCount---" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return totalCount;
    }
}
