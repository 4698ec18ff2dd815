/*
 * Drives the member charging screens. Each request method checks network and argument
 * preconditions, shows a progress dialog, makes one call through the shared API service, and turns
 * the response code into a view callback on the main thread. All methods share two pieces of
 * state: the view set through setView and the subscription of the latest request. setView must run
 * before any request method, because the checks before each request call the view without a null
 * test. detach cancels the latest request and clears the view; callbacks that arrive later return
 * early.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderDataV2;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MemberChargePresenter implements BenefitPresenterContract {

    /**
     * Null until setView is called and again after detach. Every response callback checks it
     * before use, but the checks that run before a request do not.
     */
    private MemberBenefitView view;
    /**
     * Refers only to the most recently started request. Each request method overwrites it, so
     * detach can cancel only that one.
     */
    private Subscription subscription;

    /**
     * The context argument is neither stored nor used.
     */
    public MemberChargePresenter(Context context) {

    }

    /**
     * Sends the phone, plus the validation code when one is given, for the customer relation.
     * Success only hides the loading indicator; other codes become specific view callbacks.
     */
    @Override
    public void validateMember(String customerRelationId,String phone,String validateCode) {
        // The checks run in this order. The first one that fails shows a message and returns
        // before any request is made or dialog is shown. The same pattern opens every request
        // method below.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // validateCode is optional: a null or blank value leaves its key out, so the request then
        // carries only phone.
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        if(StringUtils.isNotBlank(validateCode)){
            params.put("validateCode",validateCode);
        }

        view.showProgressDialog("获取顾客信息...");
        // The call is subscribed on a background scheduler, and observeOn moves every Subscriber
        // callback to the main thread, where the view may be touched.
        subscription = RetrofitManager.getInstance().getApiService().doValidateMember(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // detach may clear the view while the request is still in flight, so each
                        // callback stops when the view is null instead of dereferencing it.
                        if(view==null){
                            return;
                        }
                        // The dialog closes on completion rather than in onNext, so it stays
                        // visible while onNext is handling the response.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showValidateMemberError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData response) {
                        if(view==null){
                            return;
                        }
                        // A null body is reported as a failed customer lookup instead of being
                        // dereferenced.
                        if (response != null) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            if (code!=ResponceCode.SUCCESS){
                                switch (code) {
                                    case ResponceCode.MANDATORY_UPDATE:
                                        view.loadMandatoryUpdate(message);
                                        break;
                                    // The raw code 403011 is handled next to the named constants
                                    // in every method of this class, and goes to
                                    // loadActivitiedCodeIllegal with the server message.
                                    case 403011:
                                        view.loadActivitiedCodeIllegal(message);
                                        break;
                                    case ResponceCode.TOKEN_ILLEGAL:
                                        view.loadTokenIllegal(message);
                                        break;
                                    default:
                                        // An unrecognised code shows the code and the message in
                                        // one string, separated by a newline. For example, code
                                        // 500 with message "x" gives the code line followed by
                                        // "x". A blank message is replaced with a fixed
                                        // placeholder.
                                        if (StringUtils.isNotBlank(message)) {
                                            view.showValidateMemberError(String.format("错误码：%d\n错误消息：%s", code, message));
                                        } else {
                                            view.showValidateMemberError(String.format("错误码：%d\n错误消息：无", code));
                                        }
                                        break;
                                }
                            }else{
                                // On success nothing from the response body is used; the view only
                                // hides its loading state.
                                view.hideLoading();
                            }
                        } else {
                            view.showValidateMemberError("顾客信息获取失败");
                        }

                    }
                });

    }

    /**
     * Fetches charge data for a phone number. Success passes the ChargeResult to showChargeResult,
     * and ResponceCode.EMPTY is treated as the member not existing. The dialog cannot be cancelled
     * by the user and is closed only in onCompleted or onError.
     */
    @Override
    public void loadChargeData(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        view.showProgressDialogNoCancel("正在获取充值数据...");
        subscription =RetrofitManager.getInstance().getApiService().getChargeData(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ChargeResult>>() {
                    @Override
                    public void call(BaseResultData<ChargeResult> chargeResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ChargeResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showOrderError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<ChargeResult> response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            // Unlike validateMember, SUCCESS is a case inside the switch, so every
                            // code, success included, is mapped in one place.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showChargeResult(response.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(response.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(response.getMessage());
                                    break;
                                // EMPTY is not treated as an error: the view shows its
                                // member-not-found state instead of an error text.
                                case ResponceCode.EMPTY:
                                    view.showMemberNotFound();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showOrderError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // When the server message is blank, the text comes from
                                        // ResponceCode.getMessage for the same code rather than
                                        // from a fixed placeholder.
                                        view.showOrderError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets its own fixed failure text; the dialog is still
                            // closed by onCompleted.
                            view.showOrderError("充值数据获取失败");
                        }
                    }
                });
    }

    /**
     * Posts the order for the customer relation and hands the resulting PayOrder to showPayOrder.
     * onCompleted is empty here, so each onNext and onError branch closes the dialog itself,
     * except the success case for other pay types.
     */
    @Override
    public void createChargeOrder(String customerRelationId, final CommonOrderDataV2 order, final String payType) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Only customerRelationId is checked; order and payType are sent or compared as given.
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }

        view.showProgressDialogNoCancel("正在生成充值订单...");
        // The order object is passed to the API call as the request body, together with the
        // customer relation id.
        subscription = RetrofitManager.getInstance().getApiService().doChargeOrderV2(customerRelationId, order)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PayOrder>>() {
                    @Override
                    public void call(BaseResultData<PayOrder> couponOrderBaseResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCouponError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Only pay type "1001" closes the dialog here; other types keep it open for the next step
                                    if ("1001".equals(payType)) {
                                        view.hideProgressDialog();
                                    }
                                    // showPayOrder runs after the optional hide, so for any other
                                    // pay type the view receives the order while the
                                    // non-cancellable dialog is still showing. Comparing against
                                    // the literal first also means a null payType keeps the dialog
                                    // open rather than throwing.
                                    view.showPayOrder(response.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(response.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(response.getMessage());
                                    break;
                                default:
                                    // Every failure branch closes the dialog before reporting,
                                    // because nothing else in this chain would close it.
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is handled like a failure: the dialog closes and a fixed
                            // text is shown.
                            view.hideProgressDialog();
                            view.showCouponError("充值订单生成失败");
                        }
                    }
                });
    }

    /**
     * Builds a PrePayData from the amount, the payment mode and a fixed expiry, posts it against
     * orderId, and passes the returned PreCode to showPreCode.
     */
    @Override
    public void createPrePayOrder(String orderId, String amount, String paymentMode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        // amount and paymentMode are copied without checks; only orderId is validated above.
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        // 5 * 60 gives 300 seconds. The expiry is fixed and never taken from an argument.
        prePayData.setExpiredSeconds(5 * 60);
        prePayData.setPaymentMode(paymentMode);

        view.showProgressDialogNoCancel("正在生成预支付订单...");
        subscription = RetrofitManager.getInstance().getApiService().prePay(orderId, prePayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreCode>>() {
                    @Override
                    public void call(BaseResultData<PreCode> preCodeBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreCode>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showBenefitError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success leaves the non-cancellable dialog open, since
                                    // onCompleted is empty. Nothing in this class closes it on
                                    // this path.
                                    view.showPreCode(response.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(response.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(response.getMessage());
                                    break;
                                default:
                                    // The default branch closes the dialog first, then shows
                                    // either the server message or the text from
                                    // ResponceCode.getMessage for the code.
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBenefitError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBenefitError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body closes the dialog and shows a fixed pre-pay failure
                            // text.
                            view.hideProgressDialog();
                            view.showBenefitError("预支付订单生成失败");
                        }
                    }
                });
    }

    /**
     * Submits card payment data under a pre-code and maps many result codes to distinct view
     * outcomes: a benefit check, plain success, a retry, no benefit, an empty state or an error.
     * On failure, whether the dialog closes depends on the payment mode.
     */
    @Override
    public void submitChargeOrder(String preCode, CardPayData cardPayData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Read before any other check and made final so the callbacks can use it. cardPayData must
        // therefore be non-null, or this line throws before preCode is checked.
        final String paymentMode=cardPayData.getPaymentMode();
        if (StringUtils.isBlank(preCode)) {
            view.showMsg("orderId不能为空");
            return;
        }
        // From here on the dialog cannot be cancelled by the user, and the empty onCompleted never
        // closes it, so each branch below decides whether it does.
        view.showProgressDialogNoCancel("正在充值...");
        subscription = RetrofitManager.getInstance().getApiService().doSubmitOrder(preCode, cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> checkBenefitResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        // When ReceiptBuilder.isSupportedOrderCode accepts the payment mode, the
                        // dialog stays open on error and the message appears over it. The default
                        // and null-response branches below follow the same rule.
                        if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                            view.hideProgressDialog();
                        }
                        view.showMessage(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.hideProgressDialog();
                                    // The CheckBenefitResult from the response is handed to the
                                    // view unchanged.
                                    view.showBenefitCheck(response.getResult());
                                    break;
                                // ResponceCode.EMPTY and NO_EXIST_CHARGE_ACTIVATE both end in
                                // showSuccess rather than in an error.
                                case ResponceCode.EMPTY:
                                    view.hideProgressDialog();
                                    view.showSuccess();
                                    break;
                                // 404013 and 404014 share one branch by fall-through, and both
                                // close the dialog and offer a retry.
                                case 404013:
                                case 404014:
                                    view.hideProgressDialog();
                                    view.showRetry();
                                    break;
                                case ResponceCode.NO_EXIST_CHARGE_ACTIVATE:
                                    view.hideProgressDialog();
                                    view.showSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(response.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(response.getMessage());

                                    break;
                                // These two raw codes lead to showNoBenefit and showEmpty
                                // respectively. Like every named branch, each closes the dialog
                                // before calling the view.
                                case 403055:
                                    view.hideProgressDialog();
                                    view.showNoBenefit();
                                    break;
                                case 403056:
                                    view.hideProgressDialog();
                                    view.showEmpty();
                                    break;
                                // PAYMENT_NOT_OPENED shows a fixed text through showTokenError and
                                // ignores the server message.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.hideProgressDialog();
                                    view.showTokenError("充值失败--该商家暂未开通该支付");
                                    break;
                                default:
                                    // The default branch applies the payment-mode rule before
                                    // formatting the code and message, falling back to
                                    // ResponceCode.getMessage when the message is blank.
                                    if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)){
                                        view.hideProgressDialog();
                                    }
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showTokenError(String.format("错误码：%d\n错误消息：%s",code, message));
                                    } else {
                                        view.showTokenError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body follows the same dialog rule as onError and the default
                            // branch, then shows a fixed failure text.
                            if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)){
                                view.hideProgressDialog();
                            }
                            view.showTokenError("充值失败");
                        }
                    }
                });

    }

    /**
     * Sends an amount and a reason as a parameter map for the customer relation; success calls
     * showComplete. Neither value is checked, so null values go into the HashMap as they are.
     */
    @Override
    public void sendStoredValueGift(String customerRelationId, String amount, String reason) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("reason", reason);

        // The dialog cannot be cancelled by the user here; it is closed only by onCompleted or
        // onError.
        view.showProgressDialogNoCancel("正在赠送储值卡...");
        subscription = RetrofitManager.getInstance().getApiService().doSendCharge(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData couponOrderBaseResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view==null){
                            return;
                        }
                        // Closing the dialog here covers every onNext outcome, since no onNext
                        // branch closes it itself.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showMemberError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showComplete();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMemberError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // With a blank message the code is shown with a fixed
                                        // placeholder, not with ResponceCode.getMessage.
                                        view.showMemberError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body reports a fixed gift-failure text through
                            // showMemberError.
                            view.showMemberError("储值卡赠送失败");
                        }
                    }
                });
    }

    /**
     * Requests a validation code for the phone, with the same phone checks as validateMember.
     * customerRelationId is passed through without a check.
     */
    @Override
    public void sendValidateCode(String customerRelationId, String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // This dialog uses showProgressDialog, not the no-cancel variant used by the charge and
        // payment requests.
        view.showProgressDialog("正在获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService().getValidateMemberCode(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData couponOrderBaseResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.getMessage(e));
                        if(view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showChargeError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData response) {
                        if(view==null){
                            return;
                        }
                        if (null != response) {
                            int code = response.getCode();
                            String message = response.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The success notice goes through showPayFailure with a fixed
                                    // text that tells the user to check for the SMS.
                                    view.showPayFailure("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                // RESPONSE_CODE_OPEN_MESSAGE passes the server message straight to
                                // showPreCodeError, without the code prefix used in the default
                                // branch.
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showPreCodeError(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showChargeError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showChargeError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body shows a fixed text through showChargeError; onCompleted
                            // still closes the dialog.
                            view.showChargeError("验证码获取失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method. Replacing the view does not cancel a running
     * request; its callbacks read this field when they run, so they reach the new view.
     */
    @Override
    public void setView(MemberBenefitView view) {
        this.view = view;
    }

    /**
     * Cancels only the latest request and then clears the view, so callbacks of any earlier
     * request still running see null and return. After this, a request method that runs without a
     * new setView fails on the null view.
     */
    @Override
    public void detach() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
