package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract for querying a scanned payment's result and abandoning it, typed to
 * CheckBenefitView2.
 */
public interface ScanPayPresenter extends ScanTarget<CheckBenefitView2> {
    void queryPayResult(String orderId);
    void giveUpPay(String orderId);
    void attachView(CheckBenefitView2 view);
    void detachView();
}
