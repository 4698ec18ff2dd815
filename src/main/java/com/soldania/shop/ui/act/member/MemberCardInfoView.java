/*
 * Callbacks a member-card screen implements, on top of BaseView, to receive card, upgrade, charge
 * and member lookup results. Each operation has its own error callback, such as showUpgradeError
 * or showChargeError, so a failure can be shown beside the action that caused it.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.MemberResult;

interface MemberCardInfoView extends BaseView {
    void showCardMessage(String msg);
    void showWarning(String msg);
    void showSuccess(String msg);
    void showNotice(String msg);
    void showMemberCard(MemberCardResult result);
    void showUpgradeResult(BuyUpgradeResult result);
    void showChargeResult(ChargeResult result);
    void showFailure(String msg);
    void showCardLoadError(String msg);
    void showUpgradeError(String msg);
    void showChargeError(String msg);
    void showSearchError(String msg);
    void showMember(MemberResult result);
    void showMemberNotFound(String msg);
}
