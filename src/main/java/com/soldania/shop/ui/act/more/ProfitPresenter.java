/*
 * Loads a profit summary and paged profit records into an attached ProfitView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface ProfitPresenter extends ScanTarget<ProfitView> {
    void loadProfits();
    void loadProfitsRecord(int page, int pageSize);
    void attachView(ProfitView view);
    void detachView();
}
