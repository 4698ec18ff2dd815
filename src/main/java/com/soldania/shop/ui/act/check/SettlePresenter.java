/*
 * Drives two payment requests for a DealView: prePay creates a pre-payment order and settle
 * submits a card settlement. Each request is built on the Retrofit API service, runs off the main
 * thread through RxJava, and arrives on the Android main thread. There the response code is
 * switched to pick a view callback. attachView must come before either call, because both use the
 * view field before subscribing. detachView cancels the latest subscription and clears the view,
 * and the error and result callbacks return early once the view is null.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SettlePresenter implements DealPresenter {

    /**
     * Null before attachView and after detachView, so the error and result callbacks check it
     * before use.
     */
    private DealView view;
    /**
     * Holds only the latest request: prePay and settle each overwrite it, so detachView can cancel
     * just the most recent one.
     */
    private Subscription subscription;

    public SettlePresenter(Context context) {
    }

    @Override
    public void attachView(DealView dealView) {
        view = dealView;
    }

    @Override
    public void detachView() {
        // Only a still-active subscription is cancelled; the view is cleared afterwards so a late
        // response is dropped.
        if(null != subscription && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }

    /**
     * Creates a pre-payment order. The view is used here without a null check, so attachView must
     * already have run. Checks run network first, then orderId, and each failure shows a message
     * and sends nothing.
     */
    @Override
    public void prePay(String orderId, String strategyId, String amount, String paymentMode) {
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(orderId)){
            view.showMsg("orderId不能为空");
            return;
        }
        // amount and paymentMode are passed through unchecked and the order expires after 300
        // seconds. strategyId is set only when non-blank, so a blank one stays unset.
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        prePayData.setExpiredSeconds(300);
        prePayData.setPaymentMode(paymentMode);
        if(StringUtils.isNotBlank(strategyId)){
            prePayData.setStrategyId(strategyId);
        }
        // The user cannot dismiss this dialog. The SUCCESS and MANDATORY_UPDATE branches below
        // leave it open, and every other outcome hides it.
        view.showProgressDialogNoCancel("正在生成预支付订单...");
        // When subscribeOn is chained, the call nearest the source decides the thread, so the
        // request subscribes on io. Unsubscription runs on computation, and results are observed
        // on the main thread, where the view may be touched.
        subscription = RetrofitManager.getInstance().getApiService().prePay(orderId, prePayData).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<PreCode>>() {
            @Override
            public void call(BaseResultData<PreCode> baseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<PreCode>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Logging runs before the view check, so failures are still logged after detach.
                LogUtil.logMessage("SettlePresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                view.hideProgressDialog();
                view.showFailure(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData<PreCode> baseResultData) {
                if (view == null) return;
                // A null body counts as a failure and gets a fixed message.
                if(null != baseResultData){
                    int status = baseResultData.getCode();
                    String message = baseResultData.getMessage();
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            // Hands the PreCode result to the view while the progress dialog is
                            // still showing.
                            view.showPreCode(baseResultData.getResult());
                            break;
                        //强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.hideProgressDialog();
                            view.loadTokenIllegal(message);
                            break;
                        //设备激活码非法
                        case 403011:
                            view.hideProgressDialog();
                            view.loadActivitiedCodeIllegal(message);
                            break;
                        // An amount mismatch goes to the second-error display instead of the
                        // general failure.
                        case ResponceCode.CODE_AMOUNT_MISMATCH:
                            view.hideProgressDialog();
                            view.showSecondError(message);
                            break;
                        // Shows the code and the message on two lines, and a blank message is
                        // replaced by ResponceCode.getMessage(status). For example, code 5001 with
                        // message x shows 错误码：5001, then 错误消息：x.
                        default:
                            view.hideProgressDialog();
                            if(StringUtils.isNotBlank(message)){
                                view.showFailure(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showFailure(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                            }
                            break;
                    }
                }else{
                    view.hideProgressDialog();
                    view.showFailure("预支付订单生成失败");
                }
            }
        });
    }


    /**
     * Submits a settlement. Unlike prePay, it checks neither the network nor its input, so
     * settleData and the view must both be non-null.
     */
    @Override
    public void settle(final CardPayData settleData) {
        // Kept final so the callbacks can read it. When
        // ReceiptBuilder.isSupportedOrderCode(paymentMode) is true, the error paths leave the
        // progress dialog open.
        final String paymentMode = settleData.getPaymentMode();
        view.showProgressDialogNoCancel("正在收款...");
        // Uses the same threading as prePay; the reply carries a CheckBenefitResult.
        subscription = RetrofitManager.getInstance().getApiService().settlt(settleData).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
            @Override
            public void call(BaseResultData<CheckBenefitResult> baseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to showFirstError, and the dialog is hidden only for payment modes
                // that ReceiptBuilder does not report as supported order codes.
                LogUtil.logMessage("SettlePresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)){
                    view.hideProgressDialog();
                }
                view.showFirstError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData<CheckBenefitResult> resultData) {
                if (view == null) return;
                if(null != resultData){
                    int status = resultData.getCode();
                    String message = resultData.getMessage();
                    // Every listed code hides the dialog before reacting. Only default and the
                    // null-body branch can keep it open, depending on the payment mode.
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            view.hideProgressDialog();
                            view.showBenefit(resultData.getResult());
                            break;
                        case ResponceCode.PAYMENT_NOT_OPENED:
                            view.hideProgressDialog();
                            view.showSettleError("该商家暂未开通该支付");
                            break;
                        // These three codes ignore the message and all return the screen to its
                        // loading state.
                        case ResponceCode.NO_CHECKING_RECORD:
                        case ResponceCode.NO_ORDER:
                        case ResponceCode.EMPTY:
                            view.hideProgressDialog();
                            view.showLoading();
                            break;
                        // Each of these three codes passes the server message on to a different
                        // view method.
                        case ResponceCode.ORDER_DISPOSE_OTHER:
                            view.hideProgressDialog();
                            view.showSuccess(message);
                            break;
                        case ResponceCode.NO_ORDER_GIVEUP:
                            view.hideProgressDialog();
                            view.showPrompt(message);
                            break;
                        case ResponceCode.NO_ORDER_FINISH:
                            view.hideProgressDialog();
                            view.showNotice(message);
                            break;
                        case ResponceCode.CODE_AMOUNT_MISMATCH:
                            view.hideProgressDialog();
                            view.showSecondError(message);
                            break;
                        // PAYMENT_MODE hides the detail area and PAYMENT_FAILED shows the empty
                        // state; neither reads the message.
                        case ResponceCode.PAYMENT_MODE:
                            view.hideProgressDialog();
                            view.hideDetail();
                            break;
                        case ResponceCode.PAYMENT_FAILED:
                            view.hideProgressDialog();
                            view.showEmpty();
                            break;
                        //强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.hideProgressDialog();
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.hideProgressDialog();
                            view.loadTokenIllegal(message);
                            break;
                        //设备激活码非法
                        case 403011:
                            view.hideProgressDialog();
                            view.loadActivitiedCodeIllegal(message);
                            break;
                        // Unlike prePay, a blank message becomes the fixed text 无 rather than a
                        // ResponceCode lookup. For example, code 7 with no message shows 错误码：7 and
                        // 错误消息：无.
                        default:
                            if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)){
                                view.hideProgressDialog();
                            }
                            if(StringUtils.isNotBlank(message)){
                                view.showSettleError(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showSettleError(String.format("错误码：%d\n错误消息：%s", status, "无"));
                            }
                            break;
                    }
                }else{
                    // A null body follows the same dialog rule as default and reports a fixed
                    // settle failure.
                    if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)){
                        view.hideProgressDialog();
                    }
                    view.showSettleError("请求结算失败");
                }
            }
        });
    }

}
