/*
 * Operations a presenter offers a CheckOrderView2: looking up a customer by mobile number, loading
 * non-participation detail and summary, loading and submitting pre-amounts, giving up a check, and
 * loading unfinished checks.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface CheckPresenterContract2 extends ScanTarget<CheckOrderView2> {
    void loadCustomer(String mobile);
    void loadNonParticipate(String userId, String periods);
    void giveUpCheck(String tableId);
    void loadNonParticipateSummary(String userId, String periods);
    void loadPreAmount(String tableId, boolean showLoading);
    void submitPreAmount(String tableId, boolean needWxQrCode, String amount, String nonParticationAmount, String cashierOrderId, boolean useSpecial, boolean useSetmeal);
    void loadUnfinishedCheck();
    void attachView(CheckOrderView2 view);
    void detachView();
}
