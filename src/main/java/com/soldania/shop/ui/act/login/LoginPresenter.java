package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface LoginPresenter extends ScanTarget<LoginView>{


}
