package com.soldania.shop.ui.act.duty;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.DutyPeriodResult;

import java.util.List;

/**
 * Callbacks of DutyPeriodActivity, driven by DutyPeriodPresenter.
 */
public interface DutyPeriodContract {

    interface View extends BaseView {
        void showError(String msg);

        void showPeriods(List<DutyPeriodResult> datas);

        /**
         * Called for code 404000: the region has no periods that day.
         */
        void showEmpty();

        void showMessage(String msg);
    }
}
