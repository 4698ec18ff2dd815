package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.ReserveTableData;

/**
 * The reservation screen's presenter; it takes its view by attachView/detachView.
 */
public interface ReserveTableContract extends ScanTarget<ReserveTableView>{

    void loadReserveDates();

    void loadReserveTables(String date, String time);

    void submitReserve(ReserveTableData reserveTablesData);
    void attachView(ReserveTableView view);
    void detachView();
}
