package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;

/**
 * Adds nothing to ScanTarget; it only fixes the view type to CouponListView.
 */
public interface CouponListContract extends ScanTarget<CouponListView> {

}
