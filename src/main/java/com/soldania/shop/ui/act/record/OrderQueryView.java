/*
 * Callbacks for the order lookup: a found order, a not-found message, or a failure text, on top of
 * what BaseView declares.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.RecordDetail;

interface OrderQueryView extends BaseView {

    void showOrderNotFound(String message);
    void showOrderDetail(RecordDetail recordDetail);
    void showOrderQueryError(String message);
}
