/*
 * Builds explicit Intents that ask an external payment app to run a card sale, refund, void,
 * settlement, receipt reprint, order query or terminal-parameter request, and names
 * FuiouPrintService and FuiouPrinter as this platform's service and printer. Every builder starts
 * from buildBaseIntent, which fixes the target component, then adds string extras: transName picks
 * the transaction and the other keys carry what that transaction needs. The class keeps no state,
 * so the methods can be called in any order, and each call returns a new Intent that the caller
 * must launch.
 */
package com.soldania.shop.cmpp.manager;

import android.content.ComponentName;
import android.content.Intent;

import com.soldania.shop.fuiou.printer.FuiouPrinter;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.service.FuiouPrintService;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

/**
 * 富友打印请求工厂默认实现
 */
public class FuiouPrintProvider implements PrintIntentProvider {

    // ========== 构建方法 ==========

    @Override
    public Intent buildPayIntent(String amount, String orderNumber) {
        // The text amount is multiplied by 100 and formatted with no decimals, so "12.5" becomes
        // 1250.0 and then "1250" before padLeadingZeros runs. Both the raw and the converted value
        // are logged.
        AppLogger.logMessage("SJFuiou", "doCardPay", "amount---" + amount);
        //转为分
        String totalFeePay = StringUtils.padLeadingZeros(String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100));
        AppLogger.logMessage("SJFuiou", "doCardPay", "payAmount---" + totalFeePay);
        Intent intent = buildBaseIntent();
        //交易类型
        intent.putExtra("transName", "消费");
        //支付金额
        if (StringUtils.isNotBlank(totalFeePay)) {
            // When the converted string is blank the amount extra is left out, so the request goes
            // without an amount; refund and void always put it.
            intent.putExtra("amount", totalFeePay);
        }
        //订单号
        intent.putExtra("orderNumber", orderNumber);
        //版本
        intent.putExtra("version", "1.0.7");
        return intent;
    }

    /**
     * Refund converts the amount the same way as buildPayIntent but pads it when putting it, and
     * it sends only the transaction name, amount, order number and version.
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
     * Void points at the original sale through oldTrace and adds isManagePwd as the string
     * "false"; flags are sent as strings, not booleans.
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
     * Settlement carries no amount, order number or version extra, only the transaction name and
     * the string flag for the settlement slip.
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
     * Reprint picks the earlier transaction by oldTrace plus orderNumber and, like settlement,
     * sends no version extra.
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

    @Override
    public Class getServiceClass() {
        return FuiouPrintService.class;
    }

    @Override
    public Class getPrintServiceClass() {
        return FuiouPrintService.class;
    }

    /**
     * The explicit ComponentName means the Intent is delivered only to that package's MainActivity
     * instead of being resolved by action. SunmiPrintProvider targets the same component.
     */
    public Intent buildBaseIntent() {
        ComponentName componentName = new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        return intent;
    }

    @Override
    public RecordPairListener getPrinter() {
        return FuiouPrinter.getInstance();
    }

}
