/*
 * Declares the requests a member info presenter accepts: loading member info, and sending and
 * checking a phone validation code. ScanTarget binds it to MemberInfoView.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 会员信息Presenter接口
 */
interface MemberInfoPresenterContract extends ScanTarget<MemberInfoView> {
    void loadMemberInfo(String relationId);

    void sendValidateCode(String relationId, String phone);

    void validateMemberPhone(String relationId, String phone, String code);
    void attachView(MemberInfoView view);
    void detachView();
}
