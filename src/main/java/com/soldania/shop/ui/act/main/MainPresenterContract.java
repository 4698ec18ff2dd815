/*
 * Requests for the main screen, each answered through MainView callbacks; the view is passed in
 * with attachView and released with detachView.
 */
package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.VersionData;

/**
 * Presenter contract typed to MainView through ScanTarget: the requests MainPresenterImpl runs for
 * the main screen.
 */
public interface MainPresenterContract extends ScanTarget<MainView> {

    void loadStaffInfo();

    void loadShopInfo();

    void loadUnfinishedOrders(boolean showProgress);

    void loadPreAmount(String tableId);

    /**
     * MainView's showTakeOut and onTakeoutDetailFailed take these same three values.
     */
    void loadTakeoutDetail(String orderId, String whoName, String whatPhone);

    void loadSalerTask(String taskId);

    void loadChargeRecord(String orderId);

    void loadChargeRecordForCoupon(String orderId);

    void loadConsumeRecord(String orderId);

    void loadUpGradeRecord(String orderId);

    void loadReceivablesRecord(String orderId);

    void submitPrintResult(String tableId);

    void updateCheckState(String orderId);

    void submitVersion(VersionData versionData);
    void attachView(MainView view);
    void detachView();
}
