package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to StaffSearchView: member search, detail, duty staff and
 * the SMS-code flows for adding and validating a member.
 */
interface StaffSearchPresenterContract extends ScanTarget<StaffSearchView> {
    void searchMember(String phoneNumber);
    void loadMember(String phoneNumber);
    void loadDutyStaffs(int pageNum, int pageSize);
    void requestAddMemberCode(String phoneNumber);
    void loadCustomerDetail(String relationId);
    void addMember(String phoneNumber, String code, String importUserId);
    void validateMember(String relationId, String phoneNumber, String code);
    void requestValidateMemberCode(String relationId, String phoneNumber);
    void setView(StaffSearchView view);
    void detachView();
}
