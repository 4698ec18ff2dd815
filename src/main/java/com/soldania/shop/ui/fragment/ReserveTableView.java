/*
 * Callbacks a reservation screen implements so its presenter can show table lists, empty or
 * warning states, reservation outcomes and cancellation results.
 */
package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ReserveTableResult;

import java.util.List;

public interface ReserveTableView extends BaseView{
        void showCancelError(String message);

    void onCancelSuccess();

    void showTableList(List<String> tableList);

    void showTableWarning(String message);

    void showEmptyTables();

    void showReserveError(String message);

    void showReserveResult(ReserveTableResult result);
}
