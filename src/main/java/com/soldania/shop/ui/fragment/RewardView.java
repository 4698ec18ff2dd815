/*
 * Callbacks through which RewardPresenter reports staff pages, duty lists, update results and
 * their empty or failed outcomes, on top of what BaseView declares.
 */
package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.StaffData;

import java.util.List;

public interface RewardView extends BaseView {

    void showUpdateError(String error);

    void showDutyError(String error);

    void onUpdateSuccess();

    void showStaffs(PageData<StaffData> staffsData);

    void showDuties(List<RewardDutiesResult> duties);

    void loadDataEmpty();

    void loadDataFail(String error);

    void showStaffError(String error);

    void showStaffEmpty();
}
