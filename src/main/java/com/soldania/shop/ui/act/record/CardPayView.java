/*
 * Callbacks the card payment presenter calls: one success method per request, each given back the
 * PayCardRecord it was sent with, plus showCardError for NO_ORDER and showError for other codes.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.sql_entity.PayCardRecord;

public interface CardPayView extends BaseView {
    void loadFastPaySuccess(RecordDetail recordDetail, PayCardRecord record);

    void showCardError(int code, String message, PayCardRecord record);

    void loadChargeSuccess(CheckBenefitResult result, PayCardRecord record);

    void loadSettleSuccess(CheckBenefitResult result, PayCardRecord record);

    void showError(int code, String message);
}
