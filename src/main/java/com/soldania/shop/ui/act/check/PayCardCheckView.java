/*
 * Callbacks for a pay-card check screen: refund success or failure, and fast-pay, charge and
 * settle results, each delivered with its PayCardRecord. loadSettleNoExist passes only the record.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.sql_entity.PayCardRecord;

public interface PayCardCheckView extends BaseView {

    void loadRefundFail(String message);

    void loadRefundSuccess(String message);

    void loadFastPaySuccess(RecordDetail result, PayCardRecord payCardRecord);

    void loadChargeSuccess(CheckBenefitResult result, PayCardRecord payCardRecord);

    void loadSettleSuccess(CheckBenefitResult result, PayCardRecord payCardRecord);

    void loadSettleNoExist(PayCardRecord payCardRecord);
}
