/*
 * Callbacks a table-check screen implements. They pair success and error hooks for staff loading,
 * table refresh and release, check, submit, gifts, QR codes and loads. They also deliver data:
 * staff pages, pre-amounts, submitted amounts, non-participation data, new gifts and QR code
 * lists.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.TableQrcodeResult;

import java.util.List;

public interface TableCheckView extends BaseView {


    void onCheckDone();

    void showCheckFail(String message);

    void showTableError(String message);

    void onStaffLoaded();

    void showStaffError(String message);

    void loadStaffPage(PageData<StaffData> staff);

    void showMessage(String priMessage);

    void showRefreshError(String message);

    void onTableLoaded();

    void showReleaseError(String message);

    void onSubmitDone();

    void showGiftError(String message);

    void onTableReleased();

    void loadPreAmount(PreAmountData result);

    void showWarning(String warning);

    void showError(String error);

    void showQrcodeError(String message);

    void showLoadError(String message);

    void showNonParticipate(NonParticipateData data);

    void loadSubmitAmount(SubmitAmountResult result);

    void loadNewGifts(NewGiftsResult orderGifts);

    /**
     * Takes the whole list of TableQrcodeResult in one call, unlike the single-result load
     * methods.
     */
    void loadTableQrcodes(List<TableQrcodeResult> tableQrcodeResults);
}
