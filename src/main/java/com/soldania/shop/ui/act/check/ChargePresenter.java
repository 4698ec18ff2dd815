package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Package-private. It carries only the ScanTarget contract, typed to CheckBenefitView.
 */
interface ChargePresenter extends ScanTarget<CheckBenefitView> {
}
