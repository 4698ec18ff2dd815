/*
 * Runs the member-card screen's server requests and routes every result to an attached
 * MemberCardView2. The requests fetch card data, issue a card, validate a customer's phone,
 * request an SMS code, load upgrade data, create an upgrade order, create a pre-pay order and
 * submit a card payment. Each request method follows the same path: check the network and its
 * inputs, show a progress dialog, and start a Retrofit call off the main thread. On the main
 * thread it then switches on the server's result code to pick a view call. The view and the latest
 * Subscription are the shared state: attachView must run before any request, and detachView
 * cancels the latest request and clears the view. Most lookups hide the dialog in onCompleted or
 * onError, while the order and payment requests hide it branch by branch and can leave it open.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.CommonOrderDataV2;
import com.soldania.shop.models.entity.MemberCardResult;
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

/**
 * The methods marked with Override come from UpdatePhonePresenter; the upgrade and payment methods
 * are public additions that callers reach through this concrete type.
 */
public class MemberPresenter2 implements UpdatePhonePresenter{

    /**
     * Set by attachView and cleared by detachView. The pre-checks in every request method call it
     * directly, so a view must be attached before any request starts. The async callbacks instead
     * test it for null, because detachView may clear it while a request is still running.
     */
    private MemberCardView2 view;
    /**
     * Holds only the most recent request. Each request method overwrites it, so detachView can
     * cancel only the request that was started last.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored. The presenter has no view until attachView is called.
     */
    public MemberPresenter2(Context context) {
    }

    /**
     * 获取发卡数据
     * @param customerRelationId
     */
    @Override
    public void loadMemberCardData(String customerRelationId) {

        // Checked before any dialog is shown, so an offline call only shows a message and starts
        // no request.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // This dialog cannot be cancelled. It is closed in onCompleted after a successful stream
        // or in onError, because Rx ends a stream with only one of those two terminal events.
        view.showProgressDialogNoCancel("正在获取发卡数据...");

        // In RxJava the subscribeOn nearest the source picks the subscription thread, so the
        // network call is subscribed on the io scheduler. The observeOn that follows moves every
        // callback onto the Android main thread, where the view may be touched.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getMemberCardData(customerRelationId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberCardResult>>() {
                    @Override
                    public void call(BaseResultData<MemberCardResult> objectBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<MemberCardResult>>() {
                    // onCompleted comes after onNext, so the dialog is hidden only once the result
                    // has already been dispatched to the view.
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so the failure is recorded even after
                        // detachView has cleared the view.
                        LogUtil.logMessage("MemberCardPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showToast(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<MemberCardResult> memberCardResultBaseResultData) {
                        // Guards results that arrive after detachView has set the view to null.
                        if (view == null) {
                            return;
                        }
                        // A null body is treated as a failure and gets a fixed toast instead of
                        // being dispatched by code.
                        if (memberCardResultBaseResultData != null) {
                            int code = memberCardResultBaseResultData.getCode();
                            String message = memberCardResultBaseResultData.getMessage();
                            // SUCCESS hands the MemberCardResult to showMemberCard.
                            // MANDATORY_UPDATE, TOKEN_ILLEGAL and 403011 each pass the server
                            // message to their own view handler. Any other code becomes a toast.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showMemberCard(memberCardResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(memberCardResultBaseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.loadActivitiedCodeIllegal(memberCardResultBaseResultData.getMessage());
                                    break;
                                case ResponceCode.CODE_MEMBER_MAX_LEVEL:
                                    // The max-level code is reported through showTokenExpired with
                                    // fixed text, and the server message is ignored.
                                    view.showTokenExpired("该顾客已经是最高级会员。");
                                    break;
                                default://其他错误
                                    // Builds a two-line toast from a label with the code and a
                                    // label with the message. For code 500 with message "busy",
                                    // the lines carry 500 and busy. If the message is blank,
                                    // ResponceCode.getMessage(500) supplies the second line
                                    // instead.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showToast("发卡数据获取失败");
                        }
                    }
                });
    }

    /**
     * Posts commonOrderData without checking it. The result carries no payload, so success only
     * calls showSuccess. Both transport errors and server error codes are reported through
     * showNotice rather than showToast.
     */
    @Override
    public void issueMemberCard(CommonOrderData commonOrderData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Closed in onCompleted or onError, as in loadMemberCardData.
        view.showProgressDialogNoCancel("正在发卡...");

        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doMemberCard(commonOrderData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same log prefix as loadMemberCardData, so the two requests
                        // cannot be told apart in the log.
                        LogUtil.logMessage("MemberCardPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport failures use showNotice, which is also used below for server
                        // error codes and for a null body.
                        view.showNotice(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body falls through to the fixed notice at the end of this method.
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                // Unknown codes are formatted the same way as in
                                // loadMemberCardData, with ResponceCode.getMessage as the fallback
                                // for a blank message.
                                default://其他错误
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showNotice(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showNotice(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showNotice("发卡失败");
                        }
                    }
                });
    }

    /**
     * 校验顾客手机号
     * @param phone
     */
    @Override
    public void validateMember(String customerRelationId, String phone, String validateCode) {

        // The checks run in a fixed order: network, blank phone, then phone format. The first one
        // that fails shows its message and the method returns without any dialog or request.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank phone is rejected before the format check. So an empty string gets the
        // empty-phone message, not the wrong-format one.
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // The request body is a plain string map, so the keys phone and validateCode are the names
        // the server receives.
        Map<String, String> param = new HashMap<>();

        param.put("phone", phone);
        // validateCode is optional. For a null or blank code the map holds only the phone key, and
        // for a non-blank code it holds both keys.
        if (StringUtils.isNotBlank(validateCode)) {
            param.put("validateCode", validateCode);
        }

        // Uses showProgressDialog rather than the no-cancel variant used by the card and order
        // requests.
        view.showProgressDialog("获取顾客信息...");

        // customerRelationId goes into the call as given, with no blank check of its own.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doValidateMember(customerRelationId, param)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log prefix is the only place this method names itself, so log
                        // searches for validation failures should look for it.
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors and unknown server codes are both reported through
                        // showTip.
                        view.showTip(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success calls showLoading. No data is read from this untyped
                                    // result.
                                    view.showLoading();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://活动码不合法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showTip(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // Unlike the card methods, a blank message here falls back
                                        // to a fixed placeholder string rather than
                                        // ResponceCode.getMessage(code).
                                        view.showTip(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            view.showTip("顾客信息获取失败");
                        }
                    }
                });
    }


    /**
     * Looks up upgrade data by phone alone, after the same blank and format checks as
     * validateMember.
     */
    public void loadBuyUpgradeData(String phone) {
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
        // The dialog is closed in onCompleted or onError, so every branch of onNext leaves it to
        // those callbacks.
        view.showProgressDialogNoCancel("正在获取升级数据...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getBuyUpgradeData(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void call(BaseResultData<BuyUpgradeResult> buyUpgradeResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors, unknown codes and a null body are all reported through
                        // showPasswordError.
                        view.showPasswordError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<BuyUpgradeResult> memberCardResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (memberCardResultBaseResultData != null) {
                            int code = memberCardResultBaseResultData.getCode();
                            String message = memberCardResultBaseResultData.getMessage();
                            // Besides the codes shared with the other lookups, EMPTY and
                            // CODE_MEMBER_MAX_LEVEL have their own outcomes here.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showBuyUpgradeResult(memberCardResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(memberCardResultBaseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.loadActivitiedCodeIllegal(memberCardResultBaseResultData.getMessage());
                                    break;
                                // EMPTY is treated as a normal outcome through showEmpty, not as
                                // an error.
                                case ResponceCode.EMPTY:
                                    view.showEmpty();
                                    break;
                                case ResponceCode.CODE_MEMBER_MAX_LEVEL:
                                    // The max-level code goes to showWarning with fixed text.
                                    // loadMemberCardData sends the same code to showTokenExpired.
                                    view.showWarning("该顾客已经是最高级会员。");
                                    break;
                                default://其他错误
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showPasswordError("升级数据获取失败");
                        }
                    }
                });
    }


    /**
     * 购买升级生成订单
     */
    public void createUpgradeOrder(String customerRelationId, CommonOrderDataV2 commonOrderData, final String channel) {
        // Only the network and customerRelationId are checked. commonOrderData goes out unchecked,
        // and channel only affects how the dialog is handled on success.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank id shows a fixed message and returns before any dialog is shown.
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }

        // onCompleted for this request is empty, so the branches in onNext and onError decide
        // whether this dialog is hidden.
        view.showProgressDialogNoCancel("正在生成升级订单...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doBuyUpgradeOrderV2(customerRelationId, commonOrderData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PayOrder>>() {
                    @Override
                    public void call(BaseResultData<PayOrder> payOrderBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<PayOrder>>() {
                    // Does not hide the dialog; that work is done per branch in onNext and in
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors and unknown server codes both reach showErrorMessage
                        // after the dialog is hidden.
                        view.showErrorMessage(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> payOrderBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (payOrderBaseResultData != null) {
                            int code = payOrderBaseResultData.getCode();
                            String message = payOrderBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // 只有渠道 1001 在此关闭进度框
                                    if ("1001".equals(channel)) {
                                        view.hideProgressDialog();
                                    }
                                    // For any channel other than "1001", the dialog is still
                                    // showing when showPayOrder receives the order.
                                    view.showPayOrder(payOrderBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // Every non-success branch, and the null-body case, hides the
                                    // dialog before reporting.
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(payOrderBaseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(payOrderBaseResultData.getMessage());
                                    break;
                                default://其他错误
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.hideProgressDialog();
                            view.showErrorMessage("升级订单生成失败");
                        }
                    }
                });
    }

    /**
     * 生成预支付订单
     */
    public void createPrePayOrder(String orderId, String amount, String paymentMode) {
        // Needs orderId non-blank. amount and paymentMode are not validated and are copied into
        // PrePayData as given.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        // 300 is sent as the expiredSeconds field of every pre-pay request.
        prePayData.setExpiredSeconds(300);
        prePayData.setPaymentMode(paymentMode);

        // The dialog is hidden by the error branches and onError only, because onCompleted is
        // empty.
        view.showProgressDialogNoCancel("正在生成预支付订单...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .prePay(orderId, prePayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreCode>>() {
                    @Override
                    public void call(BaseResultData<PreCode> preCodeBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<PreCode>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors and unknown codes are both reported through
                        // showFailure.
                        view.showFailure(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> preCodeBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (preCodeBaseResultData != null) {
                            int code = preCodeBaseResultData.getCode();
                            String message = preCodeBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success leaves the dialog open while showPreCode receives
                                    // the PreCode. Only the other branches and onError close it.
                                    view.showPreCode(preCodeBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(preCodeBaseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(preCodeBaseResultData.getMessage());
                                    break;
                                default://其他错误
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is treated like an unknown code: the dialog is hidden
                            // and a fixed failure text is shown.
                            view.hideProgressDialog();
                            view.showFailure("预支付订单生成失败");
                        }
                    }
                });
    }

    /**
     * 提交升级订单
     */
    public void submitCardPayment(String orderId, CardPayData cardPayData) {
        // Submits cardPayData for orderId and reports the CheckBenefitResult. Whether the dialog
        // closes depends on the result code and, for errors, on the payment mode.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // cardPayData is dereferenced here, before the orderId check, so it must be non-null even
        // when orderId is blank. The mode is held in a final local so the anonymous subscriber can
        // read it later.
        final String paymentMode = cardPayData.getPaymentMode();
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }

        // This dialog is not closed by onCompleted. Each branch of onNext, and onError, decides
        // whether to close it.
        view.showProgressDialogNoCancel("正在升级...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doSubmitOrder(orderId, cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> checkBenefitResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    // Left empty, so a success that reached showCheckBenefitResult has already
                    // closed the dialog itself.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        // On a transport error, ReceiptBuilder.isSupportedOrderCode decides from
                        // the payment mode whether the dialog stays open. Every known server code
                        // in onNext always closes it.
                        if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                            view.hideProgressDialog();
                        }
                        view.showCardMessage(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> checkBenefitResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (checkBenefitResultBaseResultData != null) {
                            int code = checkBenefitResultBaseResultData.getCode();
                            String message = checkBenefitResultBaseResultData.getMessage();
                            // Each named code below hides the dialog before calling its view
                            // method. Only the default branch and the null-body case depend on the
                            // payment mode.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.hideProgressDialog();
                                    view.showCheckBenefitResult(checkBenefitResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(checkBenefitResultBaseResultData.getMessage());
                                    break;
                                case 403011://活动码不合法
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(checkBenefitResultBaseResultData.getMessage());
                                    break;
                                // The codes 403055 and 403056 are handled by number. The first
                                // also calls dismissLoading after hiding the dialog, and the
                                // second shows showUpgradeFailed.
                                case 403055:
                                    view.hideProgressDialog();
                                    view.dismissLoading();
                                    break;
                                case 403056:
                                    view.hideProgressDialog();
                                    view.showUpgradeFailed();
                                    break;
                                // PAYMENT_NOT_OPENED goes to showFinish with a fixed
                                // recharge-failed text, not the server message.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.hideProgressDialog();
                                    view.showFinish("充值失败--该商家暂未开通该支付");
                                    break;
                                // Three codes share one branch that shows the no-network state:
                                // ResponceCode.EMPTY, 404013 and 404014.
                                case ResponceCode.EMPTY:
                                case 404013:
                                case 404014:
                                    view.hideProgressDialog();
                                    view.showNoNetwork();
                                    break;
                                // NO_EXIST_CHARGE_ACTIVATE offers a retry through showRetry.
                                case ResponceCode.NO_EXIST_CHARGE_ACTIVATE:
                                    view.hideProgressDialog();
                                    view.showRetry();
                                    break;
                                default://其他错误
                                    // Unknown codes close the dialog only when
                                    // isSupportedOrderCode(paymentMode) is false, as in onError.
                                    // When it is true, showFinish shows the message while the
                                    // dialog stays up.
                                    if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                        view.hideProgressDialog();
                                    }
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showFinish(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showFinish(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body follows the same payment-mode rule as an unknown code,
                            // then shows a fixed failure text.
                            if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                view.hideProgressDialog();
                            }
                            view.showFinish("充值失败");
                        }
                    }
                });
    }

    /**
     * 获取会员验证码
     * @param phone
     */
    public void requestValidateCode(String customerRelationId, String phone) {

        // Runs the same network, blank and format checks as validateMember, in the same order.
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
        Map<String, String> param = new HashMap<>();

        // Only the phone is sent. This body never carries a validateCode key.
        param.put("phone", phone);

        // The dialog is closed in onCompleted or onError, as in validateMember.
        view.showProgressDialog("正在获取验证码...");

        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getValidateMemberCode(customerRelationId, param)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors, unknown codes and a null body are all reported through
                        // showOtherError.
                        view.showOtherError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success shows a fixed prompt through showWarningMessage. The
                                    // untyped result carries nothing that is read.
                                    view.showWarningMessage("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://活动码不合法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // RESPONSE_CODE_OPEN_MESSAGE hands the server message to
                                // showLimitExceeded instead of the generic error path.
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showLimitExceeded(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showOtherError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // As in validateMember, a blank message falls back to the
                                        // fixed placeholder string.
                                        view.showOtherError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            view.showOtherError("验证码获取失败");
                        }
                    }
                });
    }
    /**
     * Must be called before any request method, since their pre-checks use the view without a null
     * test.
     */
    @Override
    public void attachView(MemberCardView2 memberCardView) {
        view = memberCardView;
    }

    @Override
    public void detachView() {
        // Cancels only the request held in subscription; one that is already unsubscribed is
        // skipped.
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // Clearing the view makes any callback that still runs return at its null check instead of
        // touching a detached screen.
        view = null;
    }
}
