/*
 * Callbacks for the cashier binding result: the bind data on success, or an error text.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindCashierResult;

/**
 * Description: 收银机绑定
 */

public interface BindCashierView extends BaseView{

    void showBindCashierError(String msg);

    void onBindCashierSuccess(BindCashierResult data);
}
