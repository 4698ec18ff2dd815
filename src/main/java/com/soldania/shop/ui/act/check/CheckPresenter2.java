/*
 * Drives a bill-check screen through REST calls. Each public method validates its inputs, may open
 * a progress dialog, starts one RxJava request from RetrofitManager's API service, and on the main
 * thread turns the response code into a single call on the attached CheckOrderView2. The view and
 * one subscription are the shared state. attachView must run before any request method, because
 * the input checks call the view without a null check. detachView cancels the latest request and
 * clears the view, after which every callback that touches the view returns early.
 * loadUnfinishedCheck also refreshes OrderCache before its response reaches the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckPresenter2 implements CheckPresenterContract2{
    /**
     * Set by attachView and cleared by detachView. Response callbacks check it for null because a
     * request may finish after the screen has detached.
     */
    private CheckOrderView2 view;
    /**
     * Each request method overwrites this with its own subscription, so it tracks only the most
     * recent request, and that is the only one detachView can cancel.
     */
    private Subscription subscription;

    /**
     * Nothing is set up here, and the view arrives only through attachView, which must come before
     * any request method.
     */
    public CheckPresenter2(Context context) {
    }

    /**
     * 获取客户信息
     */
    @Override
    public void loadCustomer(String mobile) {
        // Checks stop at the first failure and report through showMsg without opening a dialog, in
        // this order: network, blank, exactly 11 characters, then phone format. A 10-digit number
        // therefore fails at the length check and never reaches isPhoneNumber.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(mobile)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (mobile.length()!=11) {
            view.showMsg("手机号长度不足11位");
            return;
        }
        if (!StringUtils.isPhoneNumber(mobile)) {
            view.showMsg("手机号格式不正确");
            return;
        }
        // Opened only after every check has passed, so an early return never leaves a dialog up.
        // onCompleted or onError closes it.
        view.showProgressDialog("获取顾客信息...");
        //getCustomer
        subscription = RetrofitManager.getInstance().getApiService()
                .getCustomer(mobile)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Customer>>() {
                    @Override
                    public void call(BaseResultData<Customer> customerBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    // In RxJava onCompleted follows a successful onNext, so the dialog closes
                    // after the result has been dispatched.
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so the failure is recorded even when the
                        // screen has already detached.
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                        // Request failures go to showPayError with the text from ErrorMessages.
                        // onError is terminal and onCompleted will not also run, so the dialog has
                        // to be closed here.
                        view.showPayError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Customer> baseResultData) {
                        if(null==view){
                            return;
                        }
                        // A null body is reported with a fixed customer-lookup failure text
                        // instead of being dispatched by code.
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // The server's business code decides the view call. SUCCESS passes the
                            // Customer on. The token, 403011 and mandatory-update codes go to
                            // their own handlers with the server message, and any other code
                            // becomes a formatted error.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // getResult is passed on as is, so a null Customer on SUCCESS
                                    // reaches loadCustomer unchanged.
                                    view.loadCustomer(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // With code 1234 and message "x", the text is the code label
                                    // with 1234, a newline, then the message label with x. Here a
                                    // blank message is replaced by ResponceCode.getMessage(code),
                                    // whereas the other methods print a fixed placeholder instead.
                                    if(StringUtils.isNotBlank(message)){
                                        view.showPayError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showPayError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            view.showPayError("顾客信息获取失败");
                        }
                    }
                });
    }

    /**
     * 获取不参与券码折扣金额
     */
    @Override
    public void loadNonParticipate(String userId, String periods){
        // Follows the same precheck pattern as loadCustomer: each failed check shows a message
        // through showMsg and returns before any request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(userId)) {
            view.showMsg("userId不能为空");
            return;
        }
        if (StringUtils.isBlank(periods)) {
            view.showMsg("时段不能为空");
            return;
        }
        LogUtil.logMessage("userId---"+userId);
        LogUtil.logMessage("periods---"+periods);
        // The service takes periods first and userId second, the reverse of this method's
        // parameter order. No progress dialog is opened for this request.
        subscription = RetrofitManager.getInstance().getApiService()
                .getNonParticipations(periods, userId).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> customerBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                        // Both request failures and unmatched codes of this call surface through
                        // showSubmitError.
                        view.showSubmitError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NonParticipateData> baseResultData) {
                        if(null==view){
                            return;
                        }
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // Dispatch mirrors loadCustomer. The token, 403011 and
                            // mandatory-update codes share the same handlers, and only the success
                            // target and the error channel change.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // On success the data goes to view.loadNonParticipate.
                                    // loadNonParticipateSummary sends the same request but
                                    // delivers the result to showNonParticipate.
                                    view.loadNonParticipate(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.showSubmitError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        // A blank server message prints a fixed placeholder after
                                        // the code rather than a looked-up text.
                                        view.showSubmitError(String.format("错误码：%d\n错误消息：无", code));
                                    }

                                    break;
                            }
                        }else{
                            view.showSubmitError("不参与活动信息获取失败");
                        }

                    }
                });
    }

    /**
     * 放弃买单
     */
    @Override
    public void giveUpCheck(String tableId){
        // The network and blank tableId checks run before the dialog opens, so a rejected call
        // leaves no dialog to close.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        view.showProgressDialog("放弃买单...");
        // The table id is sent as the only entry of the parameter map passed to
        // giveUpCheckByCoupon.
        Map<String,String> params = new HashMap<>();
        params.put("tableId",tableId);

        subscription = RetrofitManager.getInstance().getApiService()
                .giveUpCheckByCoupon(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                        // Request failures of the give-up call and unmatched codes both end in
                        // showGiveUpOrderError.
                        view.showGiveUpOrderError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if(null==view){
                            return;
                        }
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // Besides the shared codes, this is the only switch in the class that
                            // handles CODE_COUPON_NO_CANCEL.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // A successful give-up is reported through onSubmitDone, and
                                    // no payload is passed on.
                                    view.onSubmitDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // 405067 goes to showGiftError instead of the generic error
                                // callback.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    // The server message is passed through unformatted, without
                                    // the code prefix the default branch adds.
                                    view.showGiftError(message);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.showGiveUpOrderError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showGiveUpOrderError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        }else{
                            // A null body gets a fixed give-up failure text.
                            view.showGiveUpOrderError("订单放弃失败");
                        }

                    }
                });
    }

    /**
     * 获取不参与券码折扣金额
     */
    @Override
    public void loadNonParticipateSummary(String userId, String periods){
        // Sends the same getNonParticipations request as loadNonParticipate and runs the same
        // checks. Only the view callbacks differ: success goes to showNonParticipate and failures
        // go to showCheckError.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(userId)) {
            view.showMsg("userId不能为空");
            return;
        }
        if (StringUtils.isBlank(periods)) {
            view.showMsg("时段不能为空");
            return;
        }
        LogUtil.logMessage("userId---"+userId);
        LogUtil.logMessage("periods---"+periods);
        subscription = RetrofitManager.getInstance().getApiService()
                .getNonParticipations(periods, userId).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> customerBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCheckError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NonParticipateData> baseResultData) {
                        if(null==view){
                            return;
                        }
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showNonParticipate(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.showCheckError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showCheckError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        }else{
                            // A null body reuses the same fixed text as loadNonParticipate, but it
                            // goes through showCheckError.
                            view.showCheckError("不参与活动信息获取失败");
                        }

                    }
                });
    }

    /**
     *
     * 获取预支付金额
     */
    @Override
    public void loadPreAmount(String tableId, boolean showLoading) {
        // Only the blank tableId check runs here. There is no network availability check, so
        // offline failures arrive later through onError.
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        // showLoading gates both opening and closing the dialog. With false, neither call is made,
        // and a dialog already shown by another request is left alone.
        if(showLoading){
            view.showProgressDialog("正在获取数据...");
        }

        subscription = RetrofitManager.getInstance().getApiService()
                .gainPreAmount(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountData>>() {
                    @Override
                    public void call(BaseResultData<PreAmountData> baseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountData>>() {
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        if (showLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(null==view){
                            return;
                        }
                        if (showLoading) {
                            view.hideProgressDialog();
                        }
                        // Request failures get a fixed prefix followed by the ErrorMessages text.
                        // They go to showCheckFail, the same callback used for non-success codes.
                        view.showCheckFail("获取预支付金额失败："+ErrorMessages.getMessage(throwable));
                        LogUtil.logMessage("CheckPresenter---getGainPreAmount---onError---" + ErrorMessages.getMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountData> baseResultData) {
                        if(null==view){
                            return;
                        }
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadPreAmount(baseResultData.getResult());
                                    break;
                                // EMPTY is treated as a finished check rather than an error:
                                // onCheckDone is called and no amount is loaded.
                                case ResponceCode.EMPTY:
                                    view.onCheckDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：无", code));
                                    }

                                    break;
                            }
                        }else{
                            // A null body is reported with a fixed pre-amount failure text through
                            // showCheckFail.
                            view.showCheckFail("获取预支付金额失败：result is null");
                        }

                    }
                });
    }

    /**
     *
     * 提交预支付金额
     */
    @Override
    public void submitPreAmount(String tableId, boolean needWxQrCode,String amount, String nonParticationAmount, String cashierOrderId,boolean useSpecial,boolean useSetmeal) {
        // Network, tableId and amount are required. nonParticationAmount and cashierOrderId are
        // not checked.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        if (StringUtils.isBlank(amount)) {
            view.showMsg("amount不能为空");
            return;
        }
        view.showProgressDialog("提交预支付金额...");
        // Booleans are sent as the strings "true" or "false". For example, needWxQrCode=true,
        // useSpecial=false and useSetmeal=false become three text entries beside the amount.
        Map<String,String> params = new HashMap<>();
        params.put("needWxQrCode",String.valueOf(needWxQrCode)) ;
        params.put("amount",amount) ;
        // Put into the map even when null or blank, unlike cashierOrderId, which is left out of
        // the map entirely when blank.
        params.put("nonParticationAmount",nonParticationAmount);
        if(StringUtils.isNotBlank(cashierOrderId)){
            params.put("cashierOrderId",cashierOrderId) ;
        }
        params.put("useSpecial",String.valueOf(useSpecial)) ;
        params.put("useSetmeal",String.valueOf(useSetmeal));

        // tableId travels as a separate argument, not inside the parameter map.
        subscription = RetrofitManager.getInstance().getApiService()
                .postPreAmount(tableId,params).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void call(BaseResultData<SubmitAmountResult> baseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---doPostPreAmount---onError---"+ErrorMessages.getMessage(e));
                        if(null==view){
                            return;
                        }
                        view.hideProgressDialog();
                        // A request failure has no server code, so the text carries a fixed
                        // placeholder for the code, followed by the failure reason from
                        // ErrorMessages.
                        view.showLoadError(String.format("错误码：无\n错误消息：提交预支付金额失败，%s", ErrorMessages.getMessage(e)));
                    }

                    @Override
                    public void onNext(BaseResultData<SubmitAmountResult> baseResultData) {
                        if(null==view){
                            return;
                        }
                        if(null!=baseResultData){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // Besides the shared codes, this switch handles two order-state codes
                            // whose payload is used only for its order id.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The full SubmitAmountResult reaches the view only on
                                    // SUCCESS, through loadSubmitAmount.
                                    view.loadSubmitAmount(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // For ORDER_CHECKING, only the order id from the result reaches
                                // showMessage, or an empty string if the result is missing.
                                case ResponceCode.ORDER_CHECKING:
                                    SubmitAmountResult checkingResult = baseResultData.getResult();
                                    if(null!=checkingResult){
                                        view.showMessage(checkingResult.getOrderId());
                                    }else{
                                        view.showMessage("");
                                    }
                                    break;
                                // ORDER_PAYING follows the same pattern but routes the order id,
                                // or an empty string, to showError instead.
                                case ResponceCode.ORDER_PAYING:
                                    SubmitAmountResult payingResult = baseResultData.getResult();
                                    if(null!=payingResult){
                                        view.showError(payingResult.getOrderId());
                                    }else{
                                        view.showError("");
                                    }
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showLoadError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        }else{
                            // A null body is reported through showLoadError with a fixed failure
                            // text.
                            view.showLoadError("提交预支付金额失败,result is null");
                        }

                    }
                });
    }

    /**
     * 查询未结账的账单
     */
    @Override
    public void loadUnfinishedCheck() {
        // Only network availability is checked and no dialog is opened, so onCompleted has nothing
        // to close.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        subscription = RetrofitManager.getInstance().getApiService()
                .getUnfinishedCheck()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<UnfinishOrder>>() {
                    // Placed before the hand-off to AndroidSchedulers.mainThread(), so the order cache is
                    // updated for each response before onNext reaches the view.
                    @Override
                    public void call(BaseResultData<UnfinishOrder> baseResultData) {
                        // Only SUCCESS touches the cache. A non-empty order list replaces the
                        // saved orders, while a null result or an empty list clears them. An EMPTY
                        // code fails this test and leaves the cache as it was.
                        if (ResponceCode.SUCCESS == baseResultData.getCode()) {
                            // getResult may be null even on SUCCESS. The ternary turns that into a
                            // null list, so the clear branch runs.
                            List<Order> orders = baseResultData.getResult() != null ? baseResultData.getResult().getOrder() : null;
                            if (CollectionUtils.isNotEmpty(orders)) {
                                OrderCache.saveOrders(orders);
                            }else{
                                OrderCache.clearOrders();
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UnfinishOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged. The view is not told, and this callback does
                        // not read the view at all.
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<UnfinishOrder> baseResultData) {
                        if(null==view){
                            return;
                        }
                        // A null body is ignored silently here, unlike the other methods, which
                        // report a fixed failure text.
                        if(null!=baseResultData) {

                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // There is no default branch, so any code not listed here produces no
                            // view call.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The result goes to the view as is, including null. By this
                                    // point doOnNext has already updated the cache for this
                                    // response.
                                    UnfinishOrder unfinishOrder = baseResultData.getResult();
                                    view.loadUnfinishOrder(unfinishOrder);
                                    break;
                                case ResponceCode.EMPTY:
                                    // EMPTY triggers onEmptyOrder, while doOnNext leaves the cache
                                    // untouched for this code.
                                    view.onEmptyOrder();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Must be called before any request method, because their input checks call the view directly.
     */
    @Override
    public void attachView(CheckOrderView2 view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Cancelling stops the pending callbacks of the latest request. Earlier requests that are
        // still running are not cancelled, but their callbacks find a null view and return.
        if(null!=subscription&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view=null;
    }
}
