/*
 * Binds this terminal type to its print service class and printer. It builds no payment intents,
 * because every build method returns null, so callers must check for null before starting any of
 * them.
 */
package com.soldania.shop.cmpp.manager;

import android.content.Intent;

import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.landi.LanDiPrinter;
import com.soldania.shop.service.LandiPrintService;

/**
 * @Description 蓝迪请求工厂
 * @Classpath com.soldania.shop.cmpp.manager.LandiRequestFactory
 */
public class LandiRequestFactory implements PrintIntentProvider{

    @Override
    public Class getServiceClass() {
        return LandiPrintService.class;
    }

    /**
     * Both service getters return the same class, so either lookup starts the same service.
     */
    @Override
    public Class getPrintServiceClass() {
        return LandiPrintService.class;
    }

    @Override
    public RecordPairListener getPrinter() {
        return LanDiPrinter.getInstance();
    }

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

    /**
     * Every argument is ignored and the result is always null.
     */
    @Override
    public Intent buildRefundIntent(String title, String amount, String orderNo, String refer) {
        return null;
    }

    @Override
    public Intent buildPayIntent(String amount, String orderNo) {
        return null;
    }

    @Override
    public Intent buildParamsIntent() {
        return null;
    }
}
