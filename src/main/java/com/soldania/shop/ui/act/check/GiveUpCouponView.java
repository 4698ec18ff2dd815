/*
 * Extends BaseView with five callbacks that take a message string and one no-argument callback,
 * onGiveUpDone.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

public interface GiveUpCouponView extends BaseView {

    void showGiveUpNoCancel(String message);

    void showError(String message);

    void loadGiveUpByPhysicalCouponNoCancel(String message);

    void loadGiveUpByPhysicalCouponSuccess(String message);

    void loadGiveUpByPhysicalCouponFail(String message);

    void onGiveUpDone();
}
