/*
 * Declares what a check screen must be able to show: a coupon, non-participating amounts, a staff
 * page, pre-settlement and submitted amounts, and a staff update result. It also has one
 * string-message callback per failure kind, such as settle failure, missing settlement, illegal
 * token or activity code, refund or charge failure, and forced update.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UpdateStaffResult;

public interface CheckView extends BaseView {
    void showError(String msg);

    void showCoupon(Coupon coupon);

    void showNonParticipate(NonParticipateData result);

    void showStaffPage(PageData<StaffData> data);

    /*预结算*/
    void showPreAmount(PreAmountResult data);

    void showSettleFail(String msg);

    void showSubmitAmount(SubmitAmountResult result);

    void showActivityCodeIllegal(String msg);

    void showSettleNotExist(String msg);

    void showTokenIllegal(String msg);

    void showUpdateStaff(UpdateStaffResult result);

    void showRefundFail(String msg);

    void showChargeFail(String msg);

    void showMandatoryUpdate(String msg);

    void showMessage(String msg);

    void showCouponsCleared();

    void dismissLoading();

    void showTip(String tips);
}
