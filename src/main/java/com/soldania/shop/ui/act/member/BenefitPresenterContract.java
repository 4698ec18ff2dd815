/*
 * Declares the requests a member benefit presenter accepts: member validation, charge data, charge
 * and pre-pay orders, card payment submission, stored value gifts and validation codes. ScanTarget
 * binds it to MemberBenefitView, and it uses setView and detach for the view lifecycle.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CommonOrderDataV2;

/**
 * 会员权益使用Presenter接口
 */
interface BenefitPresenterContract extends ScanTarget<MemberBenefitView> {
    void validateMember(String customerRelationId, String phone, String validateCode);

    void loadChargeData(String phone);

    void createChargeOrder(String customerRelationId, CommonOrderDataV2 order, String payType);

    void createPrePayOrder(String orderId, String amount, String paymentMode);

    void submitChargeOrder(String orderId, CardPayData cardPayData);

    void sendStoredValueGift(String customerRelationId, String amount, String reason);

    void sendValidateCode(String customerRelationId, String phone);
    void setView(MemberBenefitView view);
    void detach();
}
