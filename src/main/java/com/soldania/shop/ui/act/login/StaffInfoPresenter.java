/*
 * Presenter contract that loads staff info and logs in with master flag, shop code, device id and
 * credentials; setView binds the view and detach releases it.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface StaffInfoPresenter extends ScanTarget<StaffInfoView>{

    void loadStaffInfo();

    void login3(boolean master, String shopCode, String deviceId, String username, String password);


    void setView(StaffInfoView view);
    void detach();
}
