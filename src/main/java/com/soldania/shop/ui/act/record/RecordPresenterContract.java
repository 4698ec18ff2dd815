/*
 * Declares the operations a records presenter offers: cashier update, takeout detail, reprint,
 * refund data, saler task, and a family of paged record loaders.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

/**
 * Ties a records presenter to RecordView through ScanTarget's attachView and detachView.
 */
public interface RecordPresenterContract extends ScanTarget<RecordView> {
    void updateCashier(String id, String cardType);

    void loadTakeoutDetail(String orderId);

    /**
     * loadRePrint and loadRefundData are keyed by order number, while loadTakeoutDetail takes an
     * order id and loadSalerTask a task id.
     */
    void loadRePrint(String orderNo);

    void loadRefundData(String orderNo);

    void loadSalerTask(String taskId);

    /**
     * Every paged loader takes the same three arguments: page number, page size, and the
     * isShowProgressDialog flag.
     */
    void loadWxChargeRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadGrouponRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadWxLotteryRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadWxBuyRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadWxUpGradeRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadUpGradeRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadBuyRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadChargeRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadCheckRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadLotteryRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadRewardRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadTakeoutsRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadUsedCouponRecord(int pageNo, int pageSize, boolean isShowProgressDialog);

    void loadUsedSalerCardRecord(int pageNo, int pageSize, boolean isShowProgressDialog);
}
