/*
 * Operations a presenter offers a TableCheckView: paging staff and binding them to a table, table
 * QR codes, loading and submitting pre-amounts, new gifts, giving up a check, and
 * non-participation lookup. setView takes the place of attachView here.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface TableCheckPresenterContract extends ScanTarget<TableCheckView> {
    void bindStaffToTable(String staffId, String tableId);
    void loadStaffs(int page, int pageSize);
    void loadTableQrcode(String tableId);
    void loadPreAmount(String tableId, boolean showProgressDialog);
    void submitPreAmount(String tableId, String amount, String orderAmount, String orderId, boolean needSpecial, boolean needSetmeal);
    void loadNewGifts();
    void giveUpCheck(String tableId);
    void loadNonParticipations(String qrcode, String startTime);
    void setView(TableCheckView view);
    void detachView();
}
