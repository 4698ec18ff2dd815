package com.soldania.shop.ui.act.member;

/**
 * Presenter side of the point deduct / give screen: detach drops the view and cancels the
 * pending request.
 */
interface QueryView {
    void detach();
}
