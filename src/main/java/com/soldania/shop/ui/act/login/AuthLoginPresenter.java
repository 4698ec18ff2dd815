package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface AuthLoginPresenter extends ScanTarget<AuthLoginView>{


}
