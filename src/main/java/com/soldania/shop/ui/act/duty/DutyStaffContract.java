package com.soldania.shop.ui.act.duty;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.DutyStaffResult;

import java.util.List;

/**
 * Callbacks of DutyStaffActivity, driven by DutyStaffPresenter.
 */
public interface DutyStaffContract {

    interface View extends BaseView {
        void showError(String msg);

        void showStaffs(List<DutyStaffResult> datas);

        /**
         * Called for code 404000: no staff for that region and period.
         */
        void showEmpty();

        void showMessage(String msg);

        void onUpdateSuccess();

        void showFailure(String msg);
    }
}
