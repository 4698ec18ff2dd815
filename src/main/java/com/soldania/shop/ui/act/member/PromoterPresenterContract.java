/*
 * Declares a presenter bound to PromoterShareCardView that offers only setView and detach.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Promoter Presenter接口
 */
interface PromoterPresenterContract extends ScanTarget<PromoterShareCardView> {
    void setView(PromoterShareCardView view);
    void detach();
}
