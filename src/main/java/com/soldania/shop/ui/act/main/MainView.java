package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UnfinishOrder;

/**
 * Callbacks for the main screen. Each show...Error method takes a message ready to display. The
 * on... methods carry no data, only the event itself.
 */
public interface MainView extends BaseView {

    void showStaffInfo(StaffInfoResult result);

    void showShopInfo(ShopInfo result);

    void showSaler(SalerResult result);

    void showUnfinishOrder(UnfinishOrder result);

    /**
     * Receives the url, posSn and raw response body as plain strings.
     */
    void showTriple(String url, String posSn, String responseBody);

    void showTakeOut(String url, String posSn, String responseBody, TakeOutResult result);

    void onB0();

    void onC();

    void showCheckBenefitC(CheckBenefitResult result);

    void showCString(String orderId);

    void showCheckBenefitD(CheckBenefitResult result);

    void showDString(String result);

    void showCheckBenefitE(CheckBenefitResult result);

    void showCheckBenefitF(CheckBenefitResult result);

    void showCheckBenefitG(CheckBenefitResult result);

    void onK0();

    void showE2Error(String msg);

    void showF1Error(String msg);

    void showF2Error(String msg);

    void showD0Error(String msg);

    void showX0Error(String msg);

    void showZ1Error(String msg);

    void showL1Error(String msg);

    void showM0Error(String msg);

    void showQ1Error(String msg);

    void showP1Error(String msg);

    void showQ2Error(String msg);

    void showV2Error(String msg);

    void showPreAmount(PreAmountResult result);

    void showOError(String msg);

    void showW1Error(String msg);

    void showY1Error(String msg);
}
