package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CardPayData;

/**
 * Scan target bound to DealView, with the pre-pay and settle requests.
 */
public interface DealPresenter extends ScanTarget<DealView> {
    void prePay(String orderId, String strategyId, String amount, String paymentMode);
    void settle(CardPayData settleData);
    void attachView(DealView view);
    void detachView();
}
