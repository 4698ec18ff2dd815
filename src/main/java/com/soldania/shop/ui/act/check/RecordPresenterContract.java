/*
 * Pay-card operations reported to a PayCardCheckView. Fast pay, order submit and refund take a
 * token argument, while settle takes only the card data and the PayCardRecord.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.sql_entity.PayCardRecord;

public interface RecordPresenterContract extends ScanTarget<PayCardCheckView> {
    void fastPay(String token, CardPayData cardPayData, PayCardRecord payCardRecord);
    void submitOrder(String token, CardPayData cardPayData, PayCardRecord payCardRecord);
    void settle(CardPayData cardPayData, PayCardRecord payCardRecord);
    void refund(String token, RefundData refundData);
}
