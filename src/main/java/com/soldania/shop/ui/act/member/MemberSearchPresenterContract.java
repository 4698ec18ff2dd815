package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to MemberSearchView: member search, detail and the SMS-code
 * flows for adding and validating a member.
 */
interface MemberSearchPresenterContract extends ScanTarget<MemberSearchView> {
    void validateMember(String merchantIdentity, String phone, String validateCode);

    void searchMember(String phone);

    void loadMember(String memberIdentity);

    void requestAddMemberCode(String phone);

    void addMember(String phone, String validateCode, String importUserId);

    void loadCustomerDetail(String relationId);

    void requestValidateMemberCode(String merchantIdentity, String phone);
    void attachView(MemberSearchView view);
    void detachView();
}
