/*
 * Implements PrintIntentProvider with nothing behind it. Every method returns null, including the
 * service classes and the printer, so callers must null-check each result before starting a
 * service, launching an intent or printing.
 */
package com.soldania.shop.cmpp.manager;

import android.content.Intent;

import com.soldania.shop.print2.RecordPairListener;

public class NullRequestFactory implements PrintIntentProvider {
    @Override
    public Intent buildSettleIntent() {
        return null;
    }

    @Override
    public Intent buildOrderQueryIntent(String amount) {
        return null;
    }

    @Override
    public Intent buildPrintReceiptIntent(String title, String amount) {
        return null;
    }

    @Override
    public Intent buildVoidIntent(String title, String amount, String refer) {
        return null;
    }

    @Override
    public Intent buildRefundIntent(String title, String amount, String orderNo, String refer) {
        return null;
    }

    @Override
    public Intent buildPayIntent(String amount, String orderNo) {
        return null;
    }

    @Override
    public Class getServiceClass() {
        return null;
    }

    @Override
    public Class getPrintServiceClass() {
        return null;
    }

    @Override
    public Intent buildParamsIntent() {
        return null;
    }

    /**
     * Unlike the terminal factories, this returns no printer, so print calls routed through this
     * factory need a null check first.
     */
    @Override
    public RecordPairListener getPrinter() {
        return null;
    }
}
