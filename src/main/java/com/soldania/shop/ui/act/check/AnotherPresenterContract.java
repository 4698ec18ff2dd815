/*
 * Declares what a presenter offers a CheckView: loading and changing pre-amounts, giving up a
 * check, paging staff and binding them to a table, and coupon lookups, with attachView and
 * detachView to set and clear the view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface AnotherPresenterContract extends ScanTarget<CheckView> {
    void loadPreAmount(String tableId, boolean showLoading);
    void modifyPreAmount(String tableId, String amount, String ignoreAmount, String cashierOrderId, boolean useSpecial, boolean useSetmeal);
    void giveUpCheck(String tableId);
    void loadStaffs(int page, int pageSize);
    void bindStaffToTable(String staffId, String tableId);
    void loadCoupon(String couponCode);
    void loadNonParticipateCoupons(String userId, String periods);
    void attachView(CheckView view);
    void detachView();
}
