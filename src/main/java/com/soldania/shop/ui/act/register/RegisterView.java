/*
 * Adds registration success and failure callbacks to those of BaseView.
 */
package com.soldania.shop.ui.act.register;

import com.soldania.shop.base.BaseView;

/**
 * 注册
 */
public interface RegisterView extends BaseView {

    void onRegisterSuccess();

    void loadDataFail(String info);
}
