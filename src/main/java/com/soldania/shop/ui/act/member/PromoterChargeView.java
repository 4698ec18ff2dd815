/*
 * Declares the three outcomes a recharge screen renders beyond BaseView: loaded charge data,
 * missing data, and an error message.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PromoterChargeResult;

/**
 * 会员充值View接口类
 */

interface PromoterChargeView extends BaseView {

    void showChargeData(PromoterChargeResult result);

    void showChargeDataMissing();

    void showChargeError(String message);

}
