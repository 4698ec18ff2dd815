/*
 * Supplies SQL for pay_card_faild_records, which has the same 23 columns as the other pay-card
 * tables. Beyond insert, lookups, delete and a create-time range query, it offers an order-state
 * update, a full-row update keyed by trade number, a row count and a paged listing. countAll and
 * selectPage together let a caller page through the table newest first.
 */
package com.soldania.shop.sql;

public class PayCardFailedRecordsSql {

    public static String createTable(){
        return "CREATE TABLE IF NOT EXISTS pay_card_faild_records (_id integer primary key autoincrement,"+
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
     * 23 placeholders matching the 23 listed columns in order.
     */
    public static String insert(){
        return "insert into pay_card_faild_records (trade_no,order_id,card_no,merchant_id,terminal_id,trace_no,reference_No,"+
                "batch_no,trade_time,trade_name,user_id,type,amount,payment_mode,pay_state,staff_name,order_state,consumer_type," +
                "strategy_id,validate_result,table_no,card_pay_fail_reason,create_time) "+
                "values(?, ?, ?, ?, ?, ? ,?, ?, ?, ?, ?,?, ?,?, ? , ?, ?, ?, ?, ?, ?, ? ,?)";
    }

    public static String selectByTradeNo(){
        return "select * from pay_card_faild_records where trade_no=?";
    }

    public static String selectByOrderId(){
        return "select * from pay_card_faild_records where order_id=?";
    }

    /**
     * Removes every row with the given trade_no, since that column is not unique.
     */
    public static String deleteByTradeNo(){
        return "delete from pay_card_faild_records where trade_no=?";
    }

    public static String selectByCreateTimeRange(){
        return "select * from pay_card_faild_records where create_time between ? and ? order by create_time desc ";
    }

    /**
     * Binds the new order_state first and the trade_no second.
     */
    public static String updateOrderState(){
        return "update pay_card_faild_records set order_state=? where trade_no=?";
    }

    /**
     * Twenty set values come first, then trade_no as the 21st placeholder; order_id, trade_no and
     * create_time keep their stored values.
     */
    public static String updateRecord(){
        return "update pay_card_faild_records set card_no=?,merchant_id=?,terminal_id=?,trace_no=?,reference_No=?,"+
            "batch_no=?,trade_time=?,trade_name=?,user_id=?,type=?,amount=?,payment_mode=?,pay_state=?,staff_name=?,order_state=?,"+
                "consumer_type=?,strategy_id=?,validate_result=?,table_no=?,card_pay_fail_reason=? where trade_no=?";
    }

    /**
     * Yields one row with one column holding the row count.
     */
    public static String countAll(){
        return "select count(*) from pay_card_faild_records";
    }

    /**
     * In SQLite's LIMIT a,b form the first placeholder is the offset and the second the row count,
     * so page 3 with 10 rows per page binds 20 then 10.
     */
    public static String selectPage(){
        return "select * from pay_card_faild_records order by create_time desc limit ?,?";
    }
}
