/*
 * Builds the explicit intents that start an external payment app's main activity for pay, void,
 * refund, settlement, receipt printing and order lookup, and names this terminal's print service
 * and printer. Each builder except buildParamsIntent starts from buildComponentIntent, fills a
 * Bundle of string fields and merges it into the intent with putExtras. Each puts the caller's
 * package name under "appid". Amounts arrive as text and are sent with two decimals.
 */
package com.soldania.shop.cmpp.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.print3.LakalaPrinter;
import com.soldania.shop.service.LakalaPrintService;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;

/**
 * @Description 拉卡拉请求工厂
 * @Classpath com.soldania.shop.cmpp.manager.LakalaRequestFactory
 */
public class LakalaRequestFactory implements PrintIntentProvider {
    @Override
    public Intent buildVoidIntent(String amount, String orderNo, String refer) {
        // The amount is parsed with NumberUtils.parseDoubleOrZero and formatted to two places, so
        // "12.5" becomes "12.50".
        String payAmount = String.format("%.2f", NumberUtils.parseDoubleOrZero(amount));
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        // Void uses the same message fields as pay but a different proc_cd. It sends the caller's
        // reference as refernumber and carries no order_no or time_stamp.
        bundle.putString("msg_tp", "0200");
        bundle.putString("pay_tp", "0");
        bundle.putString("proc_tp", "00");
        bundle.putString("proc_cd", "200000");
        bundle.putString("amt", payAmount);
        bundle.putString("refernumber", refer);
        // "return_type" goes on the intent directly, not in the bundle; putExtras below adds the
        // bundle's keys alongside it.
        intent.putExtra("return_type", "1");
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Class getServiceClass() {
        // Both service getters return the same class for this terminal.
        return LakalaPrintService.class;
    }

    @Override
    public Class getPrintServiceClass() {
        return LakalaPrintService.class;
    }

    public Intent buildComponentIntent() {
        // Fixed package and activity of the payment app, so every intent from this method is
        // explicit and goes only to that component.
        ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        return intent;
    }

    @Override
    public RecordPairListener getPrinter() {
        return LakalaPrinter.getInstance();
    }

    @Override
    public Intent buildPayIntent(String amount, String orderNo) {
        String payAmount = String.format("%.2f", NumberUtils.parseDoubleOrZero(amount));
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        bundle.putString("msg_tp", "0200");//交易类型
        bundle.putString("pay_tp", "0");
        bundle.putString("proc_tp", "00");
        bundle.putString("proc_cd", "000000");//000000是支付 200000是撤销
        bundle.putString("amt", payAmount);//交易金额
        bundle.putString("order_no", orderNo);//订单号
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        intent.putExtra("return_type", "1");
        bundle.putString("time_stamp", DateUtils.formatNowWithPattern("yyyyMMddHHmmss"));//yyyyMMddHHmmss
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Intent buildRefundIntent(String amount, String orderNo, String refer, String transDate) {
        String payAmount = String.format("%.2f", NumberUtils.parseDoubleOrZero(amount));
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        // Unlike the other payment builders, the refund bundle has no pay_tp. It carries the
        // original reference and date supplied by the caller, plus an empty order_info.
        bundle.putString("msg_tp", "0200");
        bundle.putString("proc_tp", "00");
        bundle.putString("proc_cd", "050000");
        bundle.putString("refernumber", refer);//原交易的系统参考号
        bundle.putString("trans_date", transDate);//原交易日期
        bundle.putString("amt", payAmount);//交易金额
        bundle.putString("order_no", orderNo);//订单号,原订单号
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        bundle.putString("order_info", "");
        intent.putExtra("return_type", "1");
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Intent buildSettleIntent() {
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        bundle.putString("msg_tp", "0200"); //交易类型
        bundle.putString("pay_tp", "0");
        bundle.putString("proc_tp", "00");
        bundle.putString("proc_cd", "900000");
        // order_no is sent empty and no amount is included.
        bundle.putString("order_no", "");
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        intent.putExtra("return_type", "1");
        bundle.putString("time_stamp", DateUtils.formatNowWithPattern("yyyyMMddHHmmss"));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Intent buildPrintReceiptIntent(String title, String amount) {
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        bundle.putString("msg_tp", "0200");
        bundle.putString("pay_tp", "0");
        bundle.putString("proc_tp", "00");
        bundle.putString("proc_cd", "700006");
        // return_type is set twice here, "0" in the bundle and "1" on the intent. putExtras copies
        // the bundle over the intent's extras, so the bundle's "0" is what remains under that key.
        bundle.putString("return_type", "0");
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        intent.putExtra("return_type", "1");
        bundle.putString("time_stamp", DateUtils.formatNowWithPattern("yyyyMMddHHmmss"));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Intent buildOrderQueryIntent(String orderNo) {
        Intent intent = buildComponentIntent();
        Bundle bundle = new Bundle();
        // The query uses msg_tp "0300" instead of "0200" and sets no proc_cd, amount or
        // return_type.
        bundle.putString("msg_tp", "0300");
        bundle.putString("pay_tp", "0");
        bundle.putString("order_no", orderNo);//订单号
        bundle.putString("appid", CmppApp.getInstance().getPackageName());
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Intent buildParamsIntent() {
        // Returns null, so callers must check before starting it.
        return null;
    }
}
