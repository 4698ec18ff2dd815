/*
 * Callbacks OrderDetailPresenter uses to show a takeout order's detail or refund data, or the
 * matching error text.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.TakeOutResult;

interface OrderDetailView extends BaseView {
    void showOrderDetail(TakeOutResult takeOutResult);

    void showOrderDetailError(String errorMsg);

    void showRefundData(RefundResult refundResult);
    void showRefundError(String errorMsg);
}
