/*
 * Callback that receives a finished PrintRecord for handling.
 */
package com.soldania.shop.print2;

public interface RecordListener {
    void accept(PrintRecord record);
}
