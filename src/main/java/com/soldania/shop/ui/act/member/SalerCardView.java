/*
 * Package-private callbacks receiving a saler card result or an error message.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.SalerCardResult;

interface SalerCardView extends BaseView {

    void showSalerCard(SalerCardResult result);

    void showSalerCardError(String msg);
}
