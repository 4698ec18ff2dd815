package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to PromoterCardView: loads the promoter card page.
 */
interface MemberCardPresenterContract extends ScanTarget<PromoterCardView> {
    void loadPromoterCardData(String staffId);
    void setView(PromoterCardView view);
    void detach();
}
