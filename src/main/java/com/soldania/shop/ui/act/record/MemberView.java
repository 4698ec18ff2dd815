/*
 * Callbacks for showing a found MemberResult, a member query error text, or another message to the
 * user.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberResult;

interface MemberView extends BaseView {

    void showMemberQueryError(String errorMsg);

    void showMember(MemberResult memberResult);

    void showMemberMessage(String message);

}
