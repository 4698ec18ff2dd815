/*
 * Operations a presenter offers a PreAmountView2: loading unfinished checks and
 * non-participations, giving up a check, and loading or submitting a pre-amount, with attachView
 * and detachView for the view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface PayCardPresenterContract extends ScanTarget<PreAmountView2> {
    void loadUnfinishedChecks();
    void loadNonParticipations(String userId, String periods);
    void giveUpCheck(String tableId);
    void loadPreAmount(String tableId, boolean isShowDialog);
    void submitPreAmount(String tableId, boolean needWxQrCode, String amount, String nonParticipationAmount, String cashierOrderId, boolean useSpecial, boolean useSetmeal);
    void attachView(PreAmountView2 view);
    void detachView();
}
