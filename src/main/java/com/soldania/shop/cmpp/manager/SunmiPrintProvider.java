/*
 * Builds the same explicit Intents as FuiouPrintProvider, for the same external component and with
 * the same transaction names and extras, but names SunmiPrintService and SunmiPrinter as its
 * service and printer. PrintProviderSelector uses it on Sunmi P2 hardware when
 * OrderCodeChecks.isMode1209() is true. Each builder starts from buildBaseIntent and adds string
 * extras. Nothing is stored between calls, and each call returns a new Intent for the caller to
 * launch.
 */
package com.soldania.shop.cmpp.manager;

import android.content.ComponentName;
import android.content.Intent;

import com.soldania.shop.print.sunmi.SunmiPrinter;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.service.SunmiPrintService;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

public class SunmiPrintProvider implements PrintIntentProvider {

    // ========== 构建方法 ==========

    @Override
    public RecordPairListener getPrinter() {
        return SunmiPrinter.getInstance();
    }

    @Override
    public Intent buildPayIntent(String amount, String orderNumber) {
        // The amount is scaled to cents and rounded to a whole number, so "3.2" gives 320.0 and
        // then "320", which is padded with padLeadingZeros. Both values are logged under the same
        // tags the Fuiou provider uses.
        AppLogger.logMessage("SJFuiou", "doCardPay", "amount---" + amount);
        //转为分
        String totalFeePay = StringUtils.padLeadingZeros(String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100));
        AppLogger.logMessage("SJFuiou", "doCardPay", "payAmount---" + totalFeePay);
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "消费");
        //支付金额
        if (StringUtils.isNotBlank(totalFeePay)) {
            // A blank converted amount means the extra is not put at all; the refund and void
            // builders put it unconditionally.
            intent.putExtra("amount", totalFeePay);
        }
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    /**
     * Refund sends the transaction name, the amount in cents padded at the point it is put, the
     * order number and the version; referenceNumber and arn do not appear in the extras.
     */
    @Override
    public Intent buildRefundIntent(String amount, String orderNumber, String referenceNumber, String arn) {
        //转为分
        String totalFeePay = String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100);
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "退货");
        //支付金额
        intent.putExtra("amount", StringUtils.padLeadingZeros(totalFeePay));
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    /**
     * Void adds oldTrace to identify the original sale and isManagePwd as the string "false" on
     * top of the refund's extras.
     */
    @Override
    public Intent buildVoidIntent(String amount, String orderNumber, String oldTrace) {
        //转为分
        String totalFeePay = String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100);
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "消费撤销");
        //支付金额
        intent.putExtra("amount", StringUtils.padLeadingZeros(totalFeePay));
        //原交易流水号
        intent.putExtra("oldTrace", oldTrace);
        //是否输入管理员密码
        intent.putExtra("isManagePwd", "false");
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    /**
     * Settlement needs no amount or order number; it sends the transaction name and the string
     * flag for printing the settlement slip, with no version extra.
     */
    @Override
    public Intent buildSettleIntent() {
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "微信银行卡结算");
        //是否打印结算小票
        intent.putExtra("isPrintSettleTicket", "true");
        return intent;
    }

    /**
     * Reprint looks up the earlier transaction by oldTrace and orderNumber and omits the version
     * extra, unlike the order query below.
     */
    @Override
    public Intent buildPrintReceiptIntent(String oldTrace, String orderNumber) {
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "打印任意一笔");
        //原交易流水号
        intent.putExtra("oldTrace", oldTrace);
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        return intent;
    }

    @Override
    public Intent buildOrderQueryIntent(String orderNumber) {
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "订单号查询");
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    @Override
    public Intent buildParamsIntent() {
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "终端参数");
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    /**
     * The explicit ComponentName routes the Intent straight to that package's MainActivity. It is
     * the same component FuiouPrintProvider uses, so both providers drive one external app.
     */
    public Intent buildBaseIntent() {
        ComponentName componentName = new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        return intent;
    }

    @Override
    public Class getServiceClass() {
        return SunmiPrintService.class;
    }

    @Override
    public Class getPrintServiceClass() {
        return SunmiPrintService.class;
    }
}
