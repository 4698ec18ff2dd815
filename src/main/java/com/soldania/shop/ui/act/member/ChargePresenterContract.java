package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 充值协议
 */

interface ChargePresenterContract extends ScanTarget<ChargeView> {

}
