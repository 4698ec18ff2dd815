/*
 * Callbacks a records screen receives, grouped by request. Every success callback has a matching
 * fail callback that takes a message. The four paged lists (record, takeout, used coupon, used
 * saler card) also have a no-argument not-found callback.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;

public interface RecordView extends BaseView {
    void loadTakeoutRecordNotFound();

    void loadRecordFail(String msg);

    void loadUsedCouponRecordNotFound();

    void loadRefundDataFail(String msg);

    void loadUpdateCashierSuccess();

    void loadRecordNotFound();

    /**
     * Reprint and refund data have outcomes beyond fail. Reprint also has an error callback, and
     * refund data has both an error and a rejected callback, each taking a message.
     */
    void loadRePrintError(String msg);

    void loadRefundDataSuccess(RefundResult result);

    void loadRefundDataRejected(String msg);

    void loadSalerTaskSuccess(SalerResult result);

    void loadTakeoutDetailFail(String msg);

    void loadTakeoutDetailSuccess(TakeOutResult result);

    void loadTakeoutRecordFail(String msg);

    void loadUpdateCashierFail(String message);

    /**
     * Paged results arrive wrapped in PageData, typed by record kind.
     */
    void loadRecordSuccess(PageData<Record> pageData);

    void loadRePrintSuccess(CardRefundData result);

    void loadRefundDataError(String message);

    void loadRePrintFail(String msg);

    void loadUsedSalerCardRecordFail(String msg);

    void loadUsedCouponRecordFail(String msg);

    void loadUsedCouponRecordSuccess(PageData<UesdCouponResult> couponResultPageData);

    void loadUsedSalerCardRecordNotFound();

    void loadUsedSalerCardRecordSuccess(PageData<UesdSalerRecordResult> recordResultPageData);

    void loadTakeoutRecordSuccess(PageData<TakeOutResult> result);

    void loadSalerTaskFail(String msg);
}
