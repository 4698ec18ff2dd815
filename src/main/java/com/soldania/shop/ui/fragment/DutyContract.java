package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.DutyResult;

import java.util.List;

/**
 * Callbacks of the duty tabs (DutyTodayFragment, DutyTomorrowFragment), driven by DutyPresenter.
 */
public interface DutyContract {

    interface View extends BaseView {
        void showError(String msg);

        void showDutyList(List<DutyResult> dutyResultList);

        /**
         * Called for code 404000: no roster for that day.
         */
        void showEmpty();

        void showToast(String msg);
    }
}
