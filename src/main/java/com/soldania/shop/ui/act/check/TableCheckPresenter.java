/*
 * Presenter for a table checkout screen: it turns view actions into REST calls through
 * RetrofitManager's API service and routes each response back to a CheckView. Each request method
 * first checks its arguments, and all but loadPreAmount also check network availability. It may
 * open a progress dialog, then builds an RxJava 1 chain that runs the call on a background
 * scheduler and delivers results on the Android main thread. Each subscriber unpacks a
 * BaseResultData, switches on its code, and sends success, forced update, illegal token, the
 * 403011 code and any other code to specific view methods. attachView must precede any request,
 * and detachView cancels the stored subscription and clears the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UpdateStaffResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The view and the latest subscription are the only state, and every request method plus
 * attachView and detachView share them.
 */
public class TableCheckPresenter implements AnotherPresenterContract {

    /**
     * Set by attachView and cleared by detachView. Every subscriber callback tests it for null,
     * but each method's argument and network checks call it directly, so it must be attached
     * before any request method runs.
     */
    private CheckView view;
    /**
     * Holds only the most recently started request, because each request method overwrites it.
     * detachView can therefore cancel just that one.
     */
    private Subscription subscription;

    /**
     * Creates a presenter with no view. attachView must follow before any request method is
     * called.
     */
    public TableCheckPresenter(Context context) {

    }

    /**
     * Fetches the pre-payment amount for a table and hands a successful payload to
     * view.showPreAmount. showLoading controls both opening and closing the progress dialog, so a
     * call with false never touches the dialog. This method alone makes its request without
     * checking network availability first.
     */
    @Override
    public void loadPreAmount(final String tableId, final boolean showLoading) {
        // A blank id stops here with a message and no request is made. The view is still
        // dereferenced, so it must already be attached.
        if(StringUtils.isBlank(tableId)){
            this.view.showMsg("tableId不能为空");
            return;
        }
        if (showLoading) {
            this.view.showProgressDialog("正在获取数据...");
        }
        // The request runs on a background scheduler, and observeOn moves every callback to the
        // Android main thread so the subscriber may touch views. The returned Subscription is
        // stored for detachView.
        subscription = RetrofitManager.getInstance().getApiService()
                .getPreAmount(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void call(BaseResultData<PreAmountResult> preAmountResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountResult>>() {
                    // RxJava calls this after onNext when the request succeeds, and it hides the
                    // dialog only if this call opened it. On failure onError runs instead of
                    // onCompleted, so onError must hide the dialog itself.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        if (showLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null view means detachView already ran, so the result is dropped with
                        // no UI work.
                        if (view == null) {
                            return;
                        }
                        if (showLoading) {
                            view.hideProgressDialog();
                        }
                        view.showTip("获取预支付金额失败：" + ErrorMessages.describe(e));
                        LogUtil.logMessage("TableCheckPresenterV7[getGainPreAmount]---onError---" + ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported with its own fixed tip, separate from the
                        // non-success code path.
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            // Every subscriber here dispatches the same way: SUCCESS passes the
                            // payload on. MANDATORY_UPDATE, TOKEN_ILLEGAL and 403011 go to the
                            // view's shared handlers with the server message, and any other code
                            // becomes a formatted failure text.
                            switch (status) {
                                case ResponceCode.SUCCESS:
                                    PreAmountResult result = resultData.getResult();
                                    view.showPreAmount(result);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // Only this method handles EMPTY. It dismisses loading without
                                // showing an amount or an error.
                                case ResponceCode.EMPTY:
                                    view.dismissLoading();
                                    break;
                                // Example: code 123 with message "x" shows 错误码：123 and 错误消息：x on
                                // two lines. A blank or null message prints 无 in place of the
                                // text.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showTip(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showTip(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showTip("获取预支付金额失败：result is null");
                        }
                    }
                });
    }

    /**
     * Submits a changed amount for a table. It requires network access, a non-blank tableId and a
     * non-blank amount, while ignoreAmount is not checked and is sent as given. On success the
     * result goes to showSubmitAmount. The ORDER_CHECKING and ORDER_PAYING codes instead pass an
     * order id to the view.
     */
    @Override
    public void modifyPreAmount(String tableId, String amount, String ignoreAmount, String cashierOrderId, boolean useSpecial, boolean useSetmeal) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            this.view.showMsg("tableId不能为空");
            return;
        }
        if (StringUtils.isBlank(amount)) {
            this.view.showMsg("amount不能为空");
            return;
        }
        // The dialog opens only after all three checks pass, so an early return never leaves it
        // showing.
        this.view.showProgressDialog("正在修改金额...");
        // Parameters sent with tableId to postPreAmount. needWxQrCode is always "false", and the
        // two flags become the strings "true" or "false" through String.valueOf.
        Map<String, String> map = new HashMap<String, String>();
        map.put("needWxQrCode", "false");
        map.put("amount", amount);
        map.put("nonParticationAmount", ignoreAmount);
        // cashierOrderId is added only when non-blank, so a null or blank id leaves the key out
        // rather than sending an empty value.
        if (StringUtils.isNotBlank(cashierOrderId)) {
            map.put("cashierOrderId", cashierOrderId);
        }
        map.put("useSpecial", String.valueOf(useSpecial));
        map.put("useSetmeal", String.valueOf(useSetmeal));
        // Same scheduling as loadPreAmount, and this subscription replaces any earlier one in the
        // shared field.
        subscription = RetrofitManager.getInstance().getApiService()
                .postPreAmount(tableId, map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void call(BaseResultData<SubmitAmountResult> submitCashierOrderResultBaseResultDatas) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SubmitAmountResult>>() {
                    // The dialog was opened unconditionally above, so it is closed unconditionally
                    // once the response has been dispatched.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log runs before the null check, so transport failures are recorded
                        // even after detachView.
                        LogUtil.logMessage("TableCheckPresenterV7[doPostPreAmount]---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }

                        view.hideProgressDialog();
                        view.showChargeFail("修改金额失败：" + ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SubmitAmountResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                case ResponceCode.SUCCESS:
                                    view.showSubmitAmount(resultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // ORDER_CHECKING sends the payload's order id to showMessage. When
                                // the payload is missing, an empty string is sent instead, so the
                                // view is still called.
                                case ResponceCode.ORDER_CHECKING:
                                    SubmitAmountResult checkingResult = resultData.getResult();
                                    if (checkingResult != null) {
                                        view.showMessage(checkingResult.getOrderId());
                                    } else {
                                        view.showMessage("");
                                    }
                                    break;
                                // ORDER_PAYING follows the same pattern through showError rather
                                // than showMessage.
                                case ResponceCode.ORDER_PAYING:
                                    SubmitAmountResult payingResult = resultData.getResult();
                                    if (payingResult != null) {
                                        view.showError(payingResult.getOrderId());
                                    } else {
                                        view.showError("");
                                    }
                                    break;
                                // Unexpected codes reach showChargeFail, the same view method
                                // onError uses for transport failures, so the view cannot tell
                                // them apart by method alone.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showChargeFail(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showChargeFail(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showChargeFail("修改金额失败");
                        }
                    }
                });
    }

    /**
     * Abandons the checkout for a table through giveUpCheckByCoupon, with tableId as the only
     * parameter. The response is typed as a raw BaseResultData because only its code and message
     * are read.
     */
    @Override
    public void giveUpCheck(String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            this.view.showMsg("tableId不能为空");
            return;
        }
        this.view.showProgressDialog("放弃买单...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("tableId", tableId);
        // Same scheduling and subscription handling as the other request methods.
        subscription = RetrofitManager.getInstance().getApiService()
                .giveUpCheckByCoupon(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData BaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TableCheckPresenterV7[doGiveUpCheckByCoupon]---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }

                        view.hideProgressDialog();
                        // Transport errors go to showRefundFail without a prefix, unlike the
                        // formatted code-and-message text in onNext.
                        view.showRefundFail(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                // A 200 carries no payload here, and success only triggers
                                // showCouponsCleared.
                                case ResponceCode.SUCCESS:
                                    view.showCouponsCleared();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // CODE_COUPON_NO_CANCEL goes to showMandatoryUpdate with the
                                // server message. This is a different view method from
                                // loadMandatoryUpdate, which handles MANDATORY_UPDATE.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.showMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // Other codes and a null body both end in showRefundFail, matching
                                // the onError path.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showRefundFail(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showRefundFail(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showRefundFail("订单放弃失败");
                        }
                    }
                });
    }

    /**
     * Requests one page of staff using page, pageSize and a fixed third argument "0". No progress
     * dialog is opened, so onCompleted has nothing to hide. Transport errors, unexpected codes and
     * a null body all surface through showSettleFail.
     */
    @Override
    public void loadStaffs(int page, int pageSize) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaffs(page, pageSize, "0")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void call(BaseResultData<PageData<StaffData>> coreDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.showSettleFail(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<StaffData>> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                // The page payload is passed to showStaffPage without a null
                                // check, so the view receives whatever the response carried.
                                case ResponceCode.SUCCESS:
                                    PageData<StaffData> result = resultData.getResult();
                                     view.showStaffPage(result);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSettleFail(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showSettleFail(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showSettleFail("服务员数据获取失败");
                        }
                    }
                });
    }

    /**
     * Binds a staff member to a table. Only network availability is checked, and staffId and
     * tableId go into the map as given, null or blank included. The dialog opens through
     * showProgressDialogNoCancel rather than showProgressDialog and closes in onCompleted or
     * onError.
     */
    @Override
    public void bindStaffToTable(String staffId, String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("staffId", staffId);
        map.put("tableId", tableId);
        this.view.showProgressDialogNoCancel("正在绑定服务员...");
        subscription = RetrofitManager.getInstance().getApiService()
                .doStaffBindTable(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<UpdateStaffResult>>() {
                    @Override
                    public void call(BaseResultData<UpdateStaffResult> UpdateStaffResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UpdateStaffResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TableCheckPresenterV7[doStaffBindTable]---onError---" + ErrorMessages.describe(e));
                        // The stack trace is printed in addition to the log line, before the view
                        // check, so it appears even after detachView.
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors, unexpected codes and a null body all reach
                        // showSettleNotExist, so that method is this request's single failure
                        // outlet.
                        view.showSettleNotExist(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<UpdateStaffResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                // The bind result is forwarded to showUpdateStaff as returned,
                                // with no null check on the payload.
                                case ResponceCode.SUCCESS:
                                    UpdateStaffResult result = resultData.getResult();
                                    view.showUpdateStaff(result);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSettleNotExist(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showSettleNotExist(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showSettleNotExist("服务员绑定失败");
                        }
                    }
                });
    }

    /**
     * Looks up a coupon by its code and passes it to showCoupon. Every failure, transport or
     * server, surfaces through showMsg rather than a dedicated failure method.
     */
    @Override
    public void loadCoupon(String couponCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(couponCode)){
            this.view.showMsg("券号不能为空");
            return;
        }
        // The dialog opens only after the network and blank-code checks pass, so neither early
        // return leaves it showing.
        this.view.showProgressDialog("获取券信息...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getUseCouponData(couponCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<com.soldania.shop.models.entity.Coupon>>() {
                    @Override
                    public void call(BaseResultData<com.soldania.shop.models.entity.Coupon> couponBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<com.soldania.shop.models.entity.Coupon>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("DealPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }

                        view.hideProgressDialog();
                        // The error text goes to showMsg without a prefix. It is shown after the
                        // dialog is hidden, so the dialog is closed before the message appears.
                        view.showMsg(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<com.soldania.shop.models.entity.Coupon> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                case ResponceCode.SUCCESS:
                                    com.soldania.shop.models.entity.Coupon coupon = resultData.getResult();
                                    view.showCoupon(coupon);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMsg(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        // Unlike the other methods, a blank server message is
                                        // replaced by ResponceCode.getMessage(status), text looked
                                        // up from the code itself, instead of 无.
                                        view.showMsg(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                                    }
                                    break;
                            }
                        } else {
                            view.showMsg("券信息获取失败");
                        }
                    }
                });
    }

    /**
     * Fetches non-participation data for a user and a periods string. Both must be non-blank, and
     * both are logged before the request. No dialog is shown, and failures go to
     * showActivityCodeIllegal, which is separate from loadActivitiedCodeIllegal used for the
     * 403011 code.
     */
    @Override
    public void loadNonParticipateCoupons(String userId, String periods) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(userId)){
            this.view.showMsg("userId不能为空");
            return;
        }
        if(StringUtils.isBlank(periods)){
            this.view.showMsg("时段不能为空");
            return;
        }
        LogUtil.logMessage("userId---" + userId);
        LogUtil.logMessage("periods---" + periods);
        // getNonParticipations takes periods first and userId second, the reverse of this method's
        // parameter order.
        subscription = RetrofitManager.getInstance().getApiService()
                .getNonParticipations(periods, userId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> userNonPartCouponBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {
                    // With no dialog opened, completion needs no UI work, and the method only
                    // returns.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TableCheckPresenterV7[getUserNonPartCoupon]---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.showActivityCodeIllegal(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NonParticipateData> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int status = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (status) {
                                // The payload is forwarded to showNonParticipate without a null
                                // check.
                                case ResponceCode.SUCCESS:
                                    NonParticipateData result = resultData.getResult();
                                    view.showNonParticipate(result);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showActivityCodeIllegal(String.format("错误码：%d\n错误消息：%s", status, message));
                                    } else {
                                        view.showActivityCodeIllegal(String.format("错误码：%d\n错误消息：无", status));
                                    }
                                    break;
                            }
                        } else {
                            view.showActivityCodeIllegal("不参与活动信息获取失败");
                        }
                    }
                });
    }

    /**
     * Must run before any request method, because their argument and network checks call this.view
     * without testing it for null.
     */
    @Override
    public void attachView(CheckView view) {
        this.view = view;
    }

    /**
     * Unsubscribes first so the stored request stops delivering, then clears the view. Callbacks
     * from requests started earlier are not cancelled but hit their null check and return without
     * touching the UI.
     */
    @Override
    public void detachView() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
