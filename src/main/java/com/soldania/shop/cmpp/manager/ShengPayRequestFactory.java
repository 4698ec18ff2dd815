/*
 * Builds explicit intents for an external payment app's main activity and passes every field as an
 * intent extra rather than through a Bundle. Pay and void send the amount in cents and the order
 * number. Settlement, receipt printing and order lookup send only the caller's package and an
 * operation code, plus a few fixed fields. Refund and parameter requests return null. The same
 * class serves as both service and print service.
 */
package com.soldania.shop.cmpp.manager;

import android.content.ComponentName;
import android.content.Intent;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.ShengPayPrinter;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.service.ShengPayPrintService;

/**
 * @Description 盛付通请求工厂
 * @Classpath com.soldania.shop.cmpp.manager.ShengPayRequestFactory
 */
public class ShengPayRequestFactory implements PrintIntentProvider {
    @Override
    public Intent buildVoidIntent(String amount, String orderNo, String refer) {
        // Converts the decimal amount to whole cents: "12.5" gives 1250.0, which is formatted with
        // no decimals as "1250" and then padded by StringUtils.padLeadingZeros.
        String price = String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100);
        Intent intent = buildComponentIntent();
        intent.putExtra("appId", CmppApp.getInstance().getPackageName());
        // Differs from buildPayIntent only in transName and in the extra oldTraceNo, which carries
        // the caller's reference.
        intent.putExtra("transName", "1");//0 支付 1 撤销
        intent.putExtra("barcodeType", "0");
        intent.putExtra("amount", StringUtils.padLeadingZeros(price));//金额：单位分
        intent.putExtra("orderNoSFT", orderNo);//订单号
        intent.putExtra("appIdB", "TRANSACTION");
        intent.putExtra("priOn", "true");//是否打印
        intent.putExtra("oldTraceNo", refer);//原系统跟踪号
        return intent;
    }

    @Override
    public Class getServiceClass() {
        return ShengPayPrintService.class;
    }

    @Override
    public Class getPrintServiceClass() {
        return ShengPayPrintService.class;
    }

    public Intent buildComponentIntent() {
        // Fixed target component, so each non-null intent from this class is explicit and opens
        // only that activity.
        ComponentName componentName = new ComponentName("com.shengpay.smartpos.shengpaysdk", "com.shengpay.smartpos.shengpaysdk.activity.MainActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        return intent;
    }

    @Override
    public RecordPairListener getPrinter() {
        return ShengPayPrinter.getInstance();
    }

    @Override
    public Intent buildPayIntent(String amount, String orderNo) {
        String price = String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100);
        Intent intent = buildComponentIntent();
        intent.putExtra("appId", CmppApp.getInstance().getPackageName());
        intent.putExtra("transName", "0");//0 支付 1 撤销
        intent.putExtra("barcodeType", "0");
        intent.putExtra("amount", StringUtils.padLeadingZeros(price));//金额：单位分
        intent.putExtra("orderNoSFT", orderNo);//订单号
        intent.putExtra("appIdB", "TRANSACTION");
        intent.putExtra("priOn", "true");//是否打印
        return intent;
    }

    @Override
    public Intent buildSettleIntent() {
        Intent intent = buildComponentIntent();
        intent.putExtra("appId", CmppApp.getInstance().getPackageName());
        // Settlement carries only the caller's package and an operation code.
        intent.putExtra("transName", "4");
        return intent;
    }

    @Override
    public Intent buildPrintReceiptIntent(String trans, String amount) {
        Intent intent = buildComponentIntent();
        intent.putExtra("appId", CmppApp.getInstance().getPackageName());
        // Receipt printing sends no order or amount; neither of the two parameters is placed in
        // the intent.
        intent.putExtra("transName", "16");
        intent.putExtra("barcodeType", "0");
        return intent;
    }

    @Override
    public Intent buildOrderQueryIntent(String orderNo) {
        Intent intent = buildComponentIntent();
        intent.putExtra("appId", CmppApp.getInstance().getPackageName());
        intent.putExtra("transName", "17");
        intent.putExtra("barcodeType", "0");
        intent.putExtra("orderNoSFT", orderNo);
        return intent;
    }

    @Override
    public Intent buildRefundIntent(String title, String amount, String orderNo, String refer) {
        // Refunds are not built here; callers receive null and must check before starting it.
        return null;
    }

    @Override
    public Intent buildParamsIntent() {
        return null;
    }

}
