package com.soldania.shop.cmpp.manager;

import android.content.Intent;
import android.net.Uri;

import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.huifu.HuiFuPrinter;
import com.soldania.shop.service.HuiFuPrintService;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.NumberUtils;

/**
 * <pre>
 * 汇付版本  打印请求工厂默认实现
 * </pre>
 */
public class HuiFuPrintProvider implements PrintIntentProvider {

    // ========== 构建方法 ==========

    @Override
    public RecordPairListener getPrinter() {
        return HuiFuPrinter.getInstance();
    }

    /**
     * The amount is sent in cents without padding: "8.8" gives 880.0 and then "880". orderNumber
     * must be non-null because its length is read. Any length other than 20 gets "0000" in front,
     * so 16 characters become 20 and 18 become 22.
     */
    @Override
    public Intent buildPayIntent(String amount, String orderNumber) {
        //拼装url
        String payClassName = String.format("%s://%s/%s?channelId=%s&ordAmt=%s&merOrdId=%s",
                "payment",
                "com.pnr.pospp",
                "payment",
                "acquire",
                String.format("%.0f", NumberUtils.parseDoubleOrZero(amount) * 100),
                orderNumber.length() != 20 ? "0000" + orderNumber : orderNumber);

        AppLogger.logMessage2("汇付刷卡请求参数---" + payClassName);

        Uri uri = Uri.parse(payClassName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public Intent buildRefundIntent(String amount, String orderNumber, String referenceNumber, String arn) {
        // Always null, so a caller has to check for null before launching a refund on this
        // platform.
        return null;
    }

    /**
     * Void names the original sale by sending oldTrace as oriVoucherNo; the amount is not placed
     * in the URI.
     */
    @Override
    public Intent buildVoidIntent(String amount, String orderNumber, String oldTrace) {
        //拼装url
        String voidClassName = String.format("%s://%s/%s?channelId=%s&oriVoucherNo=%s&merOrdId=%s",
                "payment",
                "com.pnr.pospp",
                "paymentVoid",
                "acquire",
                oldTrace,
                orderNumber.length() != 20 ? "0000" + orderNumber : orderNumber);

        AppLogger.logMessage2("汇付刷卡请求参数---" + voidClassName);

        Uri uri = Uri.parse(voidClassName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public Intent buildSettleIntent() {
        return null;
    }

    /**
     * Reprint and order query differ only in the action path. Both send isSale=1 and prefix the
     * order number as buildPayIntent does.
     */
    @Override
    public Intent buildPrintReceiptIntent(String oldTrace, String orderNumber) {
        //拼装url
        String rePrintClassName = String.format("%s://%s/%s?merOrdId=%s&isSale=1",
                "payment",
                "com.pnr.pospp",
                "rePrint",
                orderNumber.length() != 20 ? "0000" + orderNumber : orderNumber);

        AppLogger.logMessage2("汇付刷卡请求参数---" + rePrintClassName);

        Uri uri = Uri.parse(rePrintClassName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public Intent buildOrderQueryIntent(String orderNumber) {
        //拼装url
        String queryOrderClassName = String.format("%s://%s/%s?merOrdId=%s&isSale=1",
                "payment",
                "com.pnr.pospp",
                "queryOrder",
                orderNumber.length() != 20 ? "0000" + orderNumber : orderNumber);
        AppLogger.logMessage2("汇付刷卡请求参数---" + queryOrderClassName);

        Uri uri = Uri.parse(queryOrderClassName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public Intent buildParamsIntent() {
        return null;
    }

    @Override
    public Class getServiceClass() {
        return HuiFuPrintService.class;
    }

    @Override
    public Class getPrintServiceClass() {
        return HuiFuPrintService.class;
    }
}
