/*
 * Declares a presenter bound to MemberCardView2 that loads member-card data by phone, issues a
 * card from a CommonOrderData, and validates a member by relation id, phone and code, with attach
 * and detach calls for its view.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CommonOrderData;

/**
 * 更新电话号码Presenter接口
 */

interface UpdatePhonePresenter extends ScanTarget<MemberCardView2> {

    void loadMemberCardData(String phone);

    void issueMemberCard(CommonOrderData commonOrderData);

    void validateMember(String customerRelationId, String phone, String validateCode);
    void attachView(MemberCardView2 view);
    void detachView();
}
