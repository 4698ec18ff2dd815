/*
 * Builds the SQL strings for the check_finish_records table, keyed by order id, with three
 * smallint flags played, showed and printed that each have their own update statement. A unique
 * index on order_id allows one row per order, and the ALTER statements add the three flag columns
 * to a table that lacks them.
 */
package com.soldania.shop.sql;

public class CheckFinishRecordsSql {


    public static String createTable(){
        return "CREATE TABLE IF NOT EXISTS check_finish_records (_id integer primary key autoincrement,"+
                "order_id varchar(32) NOT NULL, amount varchar(11), payment_mode varchar(6), consumer_type integer, "+
                "table_no varchar(20), check_time varchar(32), played smallint, showed smallint, printed smallint)";
    }

    /**
     * Once this index exists, inserting a row whose order_id is already present fails with a
     * constraint error.
     */
    public static String createOrderIdIndex(){
        return "CREATE UNIQUE INDEX order_id ON check_finish_records (order_id);";
    }

    /**
     * Nine placeholders, bound in the listed column order.
     */
    public static String insert(){
        return "insert into check_finish_records (order_id,amount,payment_mode,consumer_type,table_no,check_time,played,showed,printed) "+
                "values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    public static String selectByOrderId(){
        return "select * from check_finish_records where order_id=?";
    }

    /**
     * The flag value binds first and the order id second.
     */
    public static String updatePlayed(){
        return "update check_finish_records set played=? where order_id=?";
    }

    public static String updateShowed(){
        return "update check_finish_records set showed=? where order_id=?";
    }

    public static String updatePrinted(){
        return "update check_finish_records set printed=? where order_id=?";
    }

    /**
     * SQLite rejects adding a column the table already has, as a table made by createTable does,
     * so these apply only to a table without it.
     */
    public static String alterAddPlayed(){
        return "ALTER TABLE check_finish_records ADD COLUMN played smallint DEFAULT 0";
    }

    public static String alterAddShowed(){
        return "ALTER TABLE check_finish_records ADD COLUMN showed smallint DEFAULT 0";
    }

    public static String alterAddPrinted(){
        return "ALTER TABLE check_finish_records ADD COLUMN printed smallint DEFAULT 0";
    }
}
