/*
 * Appends PayCardRecord rows to a second table through the same database helper, with SQL text
 * from PayCardFinishRecordsSql; insert is its only operation. It follows the same rules as the
 * fail-records DAO: blank trade numbers are skipped, a database is opened and closed for each
 * call, and SQL errors are logged, not thrown.
 */
package com.soldania.shop.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.sql.PayCardFinishRecordsSql;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.StringUtils;

/**
 * 次卡支付成功记录表
 */
public class PayCardFinishRecordsDao {

    /**
     * Each insert opens a writable database from this helper and closes it before returning.
     */
    private ShareJoyDatabaseHelper dbHelper;

    public PayCardFinishRecordsDao(Context context) {
        dbHelper = new ShareJoyDatabaseHelper(context);
    }

    /**
     * 插入
     */
    public void insertRecord(PayCardRecord log) {
        if (log == null) {
            return;
        }
        String tradeNo = log.getTradeNo();
        // A null record or a blank trade number means nothing is written.
        if (StringUtils.isNotBlank(tradeNo)) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                Log.e("TEST", "PayCardFinishRecordsService---insert---" + "db == null");
                return;
            }
            try {
                String sql = PayCardFinishRecordsSql.insert();
                // The 23 positional values follow the same order as the fail-records insert and
                // must match the placeholders in PayCardFinishRecordsSql.insert().
                sqLiteDatabase.execSQL(sql, new Object[]{tradeNo, log.getOrderId(), log.getCardNo(), log.getMerchantId(),
                        log.getTerminalId(), log.getTraceNo(), log.getReferenceNo(), log.getBatchNo(), log.getTradeTime(),
                        log.getTradeName(), log.getUserId(), log.getType(), log.getAmount(), log.getPaymentMode(),
                        log.getPayState(), log.getStaffName(), log.getOrderState(), log.getConsumerType(),
                        log.getStrategyId(), log.getValidateResult(), log.getTableNo(), log.getCardPayFailReason(),
                        log.getCreateTime()});
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e("TEST", "PayCardFinishRecordsService---insert---" + e.getMessage());
            } finally {
                // Released on both success and SQLException.
                sqLiteDatabase.close();
            }
        }
    }
}
