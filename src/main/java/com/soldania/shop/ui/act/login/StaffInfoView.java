/*
 * Screen callbacks for the staff-info flow: loaded staff data, login success with its LoginResult,
 * an error text, or a plain message.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.StaffInfoResult;

public interface StaffInfoView extends BaseView{

    void onStaffInfoLoaded(StaffInfoResult result);

    void showError(String errorMsg);

    void onLoginSuccess(LoginResult data);

    void showMessage(String message);
}
