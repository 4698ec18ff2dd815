/*
 * Contract for the cashier binding presenter: a view is attached before requests and detached
 * afterwards.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Description: 收银机绑定
 */

public interface BindCashierPresenter extends ScanTarget<BindCashierView>{
    void attachView(BindCashierView view);
    void detachView();
}
