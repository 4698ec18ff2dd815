/*
 * Declares the main screen's result callbacks in groups, one group for each kind of data
 * requested. The groups differ in shape, so check which outcomes a request has before you add or
 * remove one.
 */
package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UnfinishOrder;

/**
 * Callbacks for the main screen, as MainPresenterImpl calls them. Each show...Error method takes a
 * message ready to display; each on...Failed method gets back the id whose request failed.
 */
public interface MainView extends BaseView {

    /**
     * Staff info, shop info and saler task each have only a success and an error callback, with no
     * not-found or failed case.
     */
    void showStaffInfo(StaffInfoResult result);

    void showStaffInfoError(String msg);

    void showShopInfo(ShopInfo result);

    void showShopInfoError(String msg);

    /**
     * Unfinished orders have no error callback; apart from the result, only the not-found case is
     * reported.
     */
    void showUnfinishOrder(UnfinishOrder result);

    void onUnfinishOrderNotFound();

    /**
     * Pre-amount is the only request that has success, error and not-found outcomes together.
     */
    void showPreAmount(PreAmountResult result);

    void showPreAmountError(String msg);

    void onPreAmountNotFound();

    void showTakeOut(String orderId, String whoName, String whatPhone, TakeOutResult result);

    void showTakeoutDetailError(String msg);

    void onTakeoutDetailFailed(String orderId, String whoName, String whatPhone);

    void showSaler(SalerResult result);

    void showSalerTaskError(String msg);

    /**
     * Charge, coupon, consume, upgrade and receivables records share CheckBenefitResult and the
     * same success, error and failed trio.
     */
    void showChargeRecord(CheckBenefitResult result);

    void showChargeRecordError(String msg);

    void onChargeRecordFailed(String orderId);

    void showCouponRecord(CheckBenefitResult result);

    void showCouponRecordError(String msg);

    void onCouponRecordFailed(String orderId);

    void showConsumeRecord(CheckBenefitResult result);

    void showConsumeRecordError(String msg);

    void onConsumeRecordFailed(String orderId);

    void showUpGradeRecord(CheckBenefitResult result);

    void showUpGradeRecordError(String msg);

    void onUpGradeRecordFailed(String orderId);

    void showReceivablesRecord(CheckBenefitResult result);

    void showReceivablesRecordError(String msg);

    void onReceivablesRecordFailed(String orderId);

    /**
     * A print result reports success with no payload, and its failed callback hands back the table
     * id.
     */
    void onPrintResultSubmitted();

    void onPrintResultFailed(String tableId);

    void showPrintResultError(String msg);
}
