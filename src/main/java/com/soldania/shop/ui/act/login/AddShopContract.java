/*
 * Ties the add-shop presenter contract to ScanTarget, typed with AddShopView.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface AddShopContract extends ScanTarget<AddShopView>{


}
