/*
 * Creates and versions the app's SQLite file, building each record table from the SQL classes on
 * first open and migrating older schemas when the version changes. SQLiteOpenHelper calls onCreate
 * when the file does not yet exist, and onUpgrade when the stored version is lower than the one
 * given to the constructor. A change to a table layout therefore needs a higher version number and
 * a matching branch in onUpgrade.
 */
package com.soldania.shop.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldania.shop.sql.PayCardExceptRecordsSql;
import com.soldania.shop.sql.PayCardFailedRecordsSql;
import com.soldania.shop.sql.PayCardFinishRecordsSql;
import com.soldania.shop.sql.CheckFinishRecordsSql;
import com.soldania.shop.sql.RefundCardFailedRecordsSql;
import com.soldania.shop.util.AppLogger;

/**
 * 数据库帮助类
 */

public class ShareJoyDatabaseHelper extends SQLiteOpenHelper{

    public ShareJoyDatabaseHelper(Context context){
        // Database file name and schema version 7; CheckFinishRecordDao and PayCardExceptRecordDao
        // each build their own helper with these values.
        super(context, "sharejoy.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.logMessage("DataBaseManager-----------------------onCreate()");
        //刷卡异常记录表
        db.execSQL(PayCardExceptRecordsSql.createTable());
        //刷卡失败记录表
        db.execSQL(PayCardFailedRecordsSql.createTable());
        //刷卡成功记录表
        db.execSQL(PayCardFinishRecordsSql.createTable());
        //验卡结账记录表
        db.execSQL(CheckFinishRecordsSql.createTable());
        // The order-id index is created after the table it indexes.
        db.execSQL(CheckFinishRecordsSql.createOrderIdIndex());
        //退卡失败记录表
        db.execSQL(RefundCardFailedRecordsSql.createTable());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.logMessage(String.format("DataBaseManager->oldVersion(%d)->newVersion(%d)->onUpgrade()",
                oldVersion, newVersion));

        // Any upgrade from version 6 or lower drops and recreates the refund-failed table,
        // discarding its rows.
        if(oldVersion <=6){
            if(oldVersion <=6){
                db.execSQL(RefundCardFailedRecordsSql.dropTable());
                db.execSQL(RefundCardFailedRecordsSql.createTable());
            }
            // Only an upgrade that starts at exactly version 4 adds the played, showed and printed
            // columns to the check-finish table.
            if(oldVersion == 4) {
                db.execSQL(CheckFinishRecordsSql.alterAddPlayed());
                db.execSQL(CheckFinishRecordsSql.alterAddShowed());
                db.execSQL(CheckFinishRecordsSql.alterAddPrinted());
            }
        }
    }
}
