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

/**
 * Callbacks for the records screen. Refund, sale, take-out, print, paging, detail and refresh each
 * have a separate error callback, so the screen can tell failures apart.
 */
public interface RecordView extends BaseView {
    void hideRefreshing();

    void showQueryError(String msg);

    void completeRefresh();

    void showRefreshError(String msg);

    void showEmptyView();

    void showNoMoreData();

    void showLoadMoreError(String msg);

    void showRefundResult(RefundResult result);

    void showRefundError(String msg);

    void showSalerResult(SalerResult result);

    void showSaleError(String msg);

    void showTakeOutResult(TakeOutResult result);

    void showTakeOutError(String msg);

    void showCancelError(String message);

    void showRecordPage(PageData<Record> pageData);

    void showCardRefundData(CardRefundData result);

    void showErrorMessage(String message);

    void showPrintError(String msg);

    void showSalerRecordError(String msg);

    void showDetailError(String msg);

    void showCouponPage(PageData<UesdCouponResult> couponResultPageData);

    void clearList();

    void showSalerRecordPage(PageData<UesdSalerRecordResult> recordResultPageData);

    void showTakeOutPage(PageData<TakeOutResult> result);

    void showPageError(String msg);
}
