/*
 * Callbacks for the staff toggle screen: page load results, plus success and error reports for
 * enabling and disabling one staff member.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;

public interface StaffToggleView extends BaseView {

    void loadDataSuccess(PageData<StaffData> page);

    void loadDataEmpty();

    void loadDataFail(String error);

    void onStaffOnSuccess();

    void showStaffOnError(String error);

    void onStaffOffSuccess();

    void showStaffOffError(String error);
}
