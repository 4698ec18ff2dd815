package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract bound through ScanTarget to MemberCardInfoView: charge, member, card and
 * upgrade data by phone.
 */
interface MemberCouponPresenter2  extends ScanTarget<MemberCardInfoView> {
    void loadChargeData(String phone);

    void loadMemberData(String cardOrPhone);

    void loadMemberCardData(String phone);

    void loadBuyUpgradeData(String phone);
    void setView(MemberCardInfoView view);
    void detach();
}
