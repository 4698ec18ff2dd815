/*
 * Callback that handles a PrintRecord together with a RecordListener argument.
 */
package com.soldania.shop.print2;

public interface RecordPairListener {
    void handle(PrintRecord record, RecordListener recordListener);
}
