/*
 * Provides the SQL for refund_card_faild_records, used by RefundCardFailedRecordsService; point,
 * coupon and reward are smallint flags that the service writes as 1 or 0.
 */
package com.soldania.shop.sql;

public class RefundCardFailedRecordsSql {

    /**
     * Removes the table with all its rows, so createTable must run again before any other
     * statement here.
     */
    public static String dropTable(){
        return "DROP TABLE IF EXISTS refund_card_faild_records";
    }

    public static String createTable(){
        return "CREATE TABLE IF NOT EXISTS refund_card_faild_records (_id integer primary key autoincrement, order_id varchar(32) NOT NULL, "+
                "point smallint, coupon smallint, reward smallint, amount varchar(32), reason text, validate_result varchar(32), "+
                "create_time varchar(32))";
    }

    public static String deleteByOrderId(){
        return "delete from refund_card_faild_records where order_id=?";
    }

    /**
     * Eight placeholders, in the order the service binds them.
     */
    public static String insert(){
        return "insert into refund_card_faild_records (order_id,point,coupon,reward,amount,reason,validate_result,create_time) "+
                "values(?, ?, ?, ?, ?, ?, ? ,?)";
    }

    public static String selectByOrderId(){
        return "select * from refund_card_faild_records where order_id=?";
    }

    /**
     * Inclusive bounds, newest first; the service passes both bounds as strings.
     */
    public static String selectByCreateTimeRange(){
        return "select * from refund_card_faild_records where create_time between ? and ? order by create_time desc ";
    }
}
