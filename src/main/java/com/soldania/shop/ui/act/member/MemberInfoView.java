/*
 * Lists the callbacks a member info screen receives: the loaded MemberResult, separate failure
 * texts for member, card, balance and general loading, and dismissal of the loading indicator.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberResult;

/**
 * @description 会员信息视图接口
 */
interface MemberInfoView extends BaseView {
    void showMemberInfo(MemberResult result);

    void showMemberFailure(String message);

    void showMemberError(String message);

    void showCardError(String message);

    void showBalanceError(String message);

    void showLoadError(String message);

    void dismissLoading();
}
