/*
 * Callbacks a refund screen implements on top of BaseView: refund data loaded, refund succeeded,
 * and toast, success or error messages.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.RefundResult;

interface RefundView extends BaseView {
    void showToast(String errorMsg);

    void loadRefundData(CardRefundData refundData);
    void loadRefundSuccess(RefundResult refundResult);


    void showSuccessMessage(String message);

    void showErrorMessage(String message);
}
