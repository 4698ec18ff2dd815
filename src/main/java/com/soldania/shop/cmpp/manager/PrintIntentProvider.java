package com.soldania.shop.cmpp.manager;

import android.content.Intent;

import com.soldania.shop.print2.RecordPairListener;

/**
 * 打印请求工厂接口
 * 定义了支付及打印操作所需的Intent构建方法
 */
public interface PrintIntentProvider {
    /**
     * 获取当前平台对应的 Printer（RecordPairListener 实现）
     */
    RecordPairListener getPrinter();

    /**
     * 构建支付请求的Intent
     *
     * @param amount 支付金额
     * @param orderNumber 订单号
     * @return 支付请求Intent
     */
    Intent buildPayIntent(String amount, String orderNumber);

    /**
     * 构建退款请求的Intent
     *
     * @param amount 退款金额
     * @param orderNumber 订单号
     * @param referenceNumber 参考号
     * @param arn 机构参考号
     * @return 退款请求Intent
     */
    Intent buildRefundIntent(String amount, String orderNumber, String referenceNumber, String arn);

    /**
     * 构建撤销/作废请求的Intent
     *
     * @param amount 撤销金额
     * @param orderNumber 订单号
     * @param oldTrace 原交易流水号
     * @return 撤销请求Intent
     */
    Intent buildVoidIntent(String amount, String orderNumber, String oldTrace);

    /**
     * 构建结算请求的Intent
     *
     * @return 结算请求Intent
     */
    Intent buildSettleIntent();

    /**
     * 构建打印小票请求的Intent
     *
     * @param oldTrace 原交易流水号
     * @param orderNumber 订单号
     * @return 打印小票请求Intent
     */
    Intent buildPrintReceiptIntent(String oldTrace, String orderNumber);

    /**
     * 构建订单查询请求的Intent
     *
     * @param orderNumber 订单号
     * @return 查询请求Intent
     */
    Intent buildOrderQueryIntent(String orderNumber);

    /**
     * 构建参数设置请求的Intent
     *
     * @return 参数设置请求Intent
     */
    Intent buildParamsIntent();

    /**
     * 获取服务类
     */
    Class getServiceClass();

    /**
     * 获取打印服务类
     */
    Class getPrintServiceClass();
}
