/*
 * Declares the callbacks for the profit screen: the summary and the paged records each have a
 * success, an empty and a fail path, and the shared callbacks come from BaseView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.ProfitResult;
import com.soldania.shop.models.entity.ProfitsRecordResult;

public interface ProfitView extends BaseView {

    void onRecordEmpty();

    void showProfitFail(String msg);

    void showProfit(ProfitResult profitResult);

    void showProfitsRecords(PageData<ProfitsRecordResult> pageData);

    void showRecordFail(String msg);

    void onProfitEmpty();
}
