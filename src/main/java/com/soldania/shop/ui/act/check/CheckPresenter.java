/*
 * Declares the check-screen requests a presenter takes: pre-settlement amounts, binding, loading
 * and writing off coupons, and customer lookup by scan, QR code or phone. It also covers
 * non-participating amounts and unfinished checks. The view it works with is attached through
 * setView and released through detachView.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.Coupon;

/**
 * The requests of CheckPresenterImpl. It is typed to CheckView2, not CheckView.
 */
public interface CheckPresenter extends ScanTarget<CheckView2> {
    void postPreAmount2(String tableId, String tradeAmount, String noParticipationAmount);
    void bindCoupon(Coupon coupon, String tableNumber, String billPeriod, boolean isCoupon);
    void loadCustomerByScan(String qrCode, String tableNo);
    void loadCustomerByQrCode(String qrCode);
    void cleanPreAmount2(String tableNo);
    void loadUnfinishedCheck();
    void writeOffCoupon(Coupon coupon, String billPeriod);
    void loadCoupon(String couponCode);
    void loadCustomerByPhone(String phoneNumber);
    void loadNonParticipateData(String tableId, String period);
    void loadPreAmount(String userId);
    void giveUpCheckByCoupon2(String tableId);
    void setView(CheckView2 view);
    void detachView();
}
