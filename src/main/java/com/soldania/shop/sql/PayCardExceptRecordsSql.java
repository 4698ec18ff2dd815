/*
 * Holds SQL strings for the pay_card_except_records table: its 23-column layout, an insert,
 * lookups by trade number or order id, a delete by trade number and a create-time range query.
 * Every value comes in through placeholders bound by the caller, so the strings themselves never
 * change.
 */
package com.soldania.shop.sql;

public class PayCardExceptRecordsSql {

    /**
     * Most columns are text, including amount and create_time; only _id and consumer_type are
     * integers.
     */
    public static String createTable(){
        return "CREATE TABLE IF NOT EXISTS pay_card_except_records (_id integer primary key autoincrement,"+
                "trade_no varchar(32) NOT NULL, order_id varchar(32), card_no varchar(32), "+
                "merchant_id varchar(32), terminal_id varchar(32), trace_no varchar(32), "+
                "reference_No varchar(32), batch_no varchar(32), trade_time varchar(32), "+
                "trade_name varchar(2), user_id varchar(32), type varchar(4), amount varchar(11), "+
                "payment_mode varchar(6), pay_state varchar(6), staff_name varchar(20), "+
                "order_state varchar(6), consumer_type integer, strategy_id varchar(32), "+
                "validate_result varchar(32), table_no varchar(20), card_pay_fail_reason varchar(32), "+
                "create_time varchar(32))";
    }

    /**
     * 23 placeholders, one per listed column, in the same order as the column list.
     */
    public static String insert(){
        return "insert into pay_card_except_records (trade_no,order_id,card_no,merchant_id,terminal_id,trace_no,reference_No,"+
         "batch_no,trade_time,trade_name,user_id,type,amount,payment_mode,pay_state,staff_name,order_state,consumer_type," +
         "strategy_id,validate_result,table_no,card_pay_fail_reason,create_time) "+
         "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * No unique constraint covers trade_no here, so this lookup and the order id lookup can return
     * several rows.
     */
    public static String selectByTradeNo(){
        return "select * from pay_card_except_records where trade_no=?";
    }

    public static String selectByOrderId(){
        return "select * from pay_card_except_records where order_id=?";
    }

    public static String deleteByTradeNo(){
        return "delete from pay_card_except_records where trade_no=?";
    }

    /**
     * Both bounds are inclusive, and rows come back with the latest create_time first.
     */
    public static String selectByCreateTimeRange(){
        return "select * from pay_card_except_records where create_time between ? and ? order by create_time desc ";
    }

}
