/*
 * Declares the member-search presenter: updating a phone, sending a validation code, adding a
 * member with code and import user id, and attaching or detaching its view.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 会员搜索接口类
 */

interface SearchMemberPresenter extends ScanTarget<SearchMemberView> {

    void updatePhone(String phone);

    void sendValidateCode(String phone);

    void addMember(String phone, String validateCode, String importUserId);
    void setView(SearchMemberView view);
    void detachView();
}
