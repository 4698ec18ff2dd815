package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CommonOrderData;

/**
 * Presenter contract of the member card screen, bound to MemberCardView: the card data, the SMS
 * code and issuing the card.
 */
interface MemberView extends ScanTarget<MemberCardView> {
    void queryMemberCard(String code);

    void requestVerificationCode(String phone);

    void issueMemberCard(CommonOrderData commonOrderData);
    void attachView(MemberCardView view);
    void detachView();
}
