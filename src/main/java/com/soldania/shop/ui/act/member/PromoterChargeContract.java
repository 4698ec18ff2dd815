package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * ScanTarget typed to PromoterChargeView: loads the promoter charge page.
 */
interface PromoterChargeContract extends ScanTarget<PromoterChargeView> {
    void queryPromoterCharge(String code);
    void attachView(PromoterChargeView view);
    void detachView();
}
