/*
 * View callbacks fed by UserRecordPresenter. Consume, point, upgrade and charge records each have
 * a page display, an error message and an empty-state hook. Refunds have a result display, a
 * not-found message and two error messages: one for server replies and one for exceptions.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.UserChargeRecordResult;
import com.soldania.shop.models.entity.UserPointRecordResult;
import com.soldania.shop.models.entity.UserRecordResult;
import com.soldania.shop.models.entity.UserUpgradeRecordResult;

/**
 * 用户记录
 */
interface UserRecordView extends BaseView {

    void showPointRecords(PageData<UserPointRecordResult> data);

    void showUpgradeRecords(PageData<UserUpgradeRecordResult> data);

    void showConsumeRecords(PageData<UserRecordResult> data);

    void showConsumeRecordError(String message);

    void showPointRecordError(String message);

    void showUpgradeRecordError(String message);

    void showChargeRecords(PageData<UserChargeRecordResult> data);

    void showChargeRecordError(String message);

    void showRefund(RefundResult result);

    /**
     * Called from the presenter's onError with a description of the exception.
     */
    void showRefundError(String message);

    void showRefundNotFound(String message);

    /**
     * Called for a null reply, or for a reply whose code is not otherwise handled.
     */
    void showRefundDataError(String message);

    /**
     * These four hooks are called when the matching record request returns the EMPTY code.
     */
    void onConsumeRecordEmpty();

    void onPointRecordEmpty();

    void onUpgradeRecordEmpty();

    void onChargeRecordEmpty();
}
