/*
 * Declares attaching and detaching the view of the order-detail presenter.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface OrderDetailPresenterContract extends ScanTarget<OrderDetailView> {
    void setView(OrderDetailView view);
    void detach();
}
