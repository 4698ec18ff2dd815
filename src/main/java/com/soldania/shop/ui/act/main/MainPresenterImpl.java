/*
 * Runs the main screen's server requests and hands each reply to the attached MainView. Each
 * public request method first checks its input or the network, then starts one call through
 * RetrofitManager's API service and routes the BaseResultData reply through Rx. Cache writes (open
 * orders, staff info, shop info, last submitted version) sit in doOnNext before observeOn, so they
 * run on the background thread before the main thread sees the reply. The view is set by
 * attachView and cleared by detachView, and callbacks that touch it return early once it is null.
 * Most replies share one code scheme: SUCCESS shows data, MANDATORY_UPDATE asks for an update,
 * TOKEN_ILLEGAL and 403011 go to handleIllegalCode, and other codes become formatted error text.
 */
package com.soldania.shop.ui.act.main;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.LoginDataStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.models.entity.VersionData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds no data of its own between calls apart from the view and the subscription of the latest
 * request. Results are pushed to the view or written to the cache stores, not kept here.
 */
public class MainPresenterImpl implements MainPresenterContract {
    /**
     * Each request method overwrites this field, so it refers to the subscription of the request
     * started most recently. detachView can therefore cancel only that one; earlier requests keep
     * the subscription they were given when they started.
     */
    private Subscription subscription;
    /**
     * Null until attachView runs and null again after detachView. The input and network guards at
     * the top of the request methods call it without a null check, so those methods need an
     * attached view. The subscriber callbacks check it because a reply can arrive after the screen
     * has detached.
     */
    private MainView view;

    /**
     * The context argument is not stored. Every service this presenter uses is reached through a
     * singleton, such as RetrofitManager, StaffInfoStore, UserDataStore or CmppApp.
     */
    public MainPresenterImpl(Context context){

    }

    @Override
    public void updateCheckState(final String orderId) {
        // Checked before building the request, so an offline device gets a message at once and no
        // call is started. This needs an attached view, because showMsg is called directly.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The body carries only the order id. Unlike the record loaders, this method does not
        // reject a blank id; it is sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // With two subscribeOn calls, the one nearer the source (io) decides the thread the
        // request starts on; observeOn then moves the subscriber callbacks to the main thread. The
        // reply is ignored here: doOnNext, onCompleted and onNext are all empty, so the call's
        // only effect is on the server side.
        subscription = RetrofitManager.getInstance().getApiService().updateCheckStates(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures never reach the view; they end only in the stack trace and the
                        // app log through ErrorMessages.getMessage.
                        e.printStackTrace();
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                    }
                    @Override
                    public void onNext(BaseResultData result) {
                    }
                });
    }

    @Override
    public void submitVersion(VersionData versionData) {
        // Read before anything else, so a null versionData throws a NullPointerException here
        // before any request is made. A blank name stops the call with a message instead.
        final String versionName = versionData.getVersionName();
        if (StringUtils.isBlank(versionName)) {
            view.showMsg("version is empty");
            return;
        }
        // The whole VersionData object is sent, but only its name has been validated.
        subscription = RetrofitManager.getInstance().getApiService().doSubmitVersion(versionData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                        // Runs on the background thread before observeOn. Only a non-null SUCCESS
                        // reply stores the name under the Hawk key last_submit_version. A failed,
                        // rejected or null reply leaves whatever value was stored before
                        // unchanged.
                        if (baseResultData != null && ResponceCode.SUCCESS == baseResultData.getCode()) {
                            Hawk.put("last_submit_version", versionName);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {

                    // No progress dialog was opened for this call, so completion has nothing to
                    // close.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with updateCheckState, errors are only printed and logged; the view
                        // is never told.
                        e.printStackTrace();
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));

                    }

                    // No UI reaction: the stored Hawk value is the only visible outcome of a
                    // successful submit.
                    @Override
                    public void onNext(BaseResultData result) {
                    }
                });

    }

    /** 获取购买优惠券的交易记录 **/
    @Override
    public void loadChargeRecordForCoupon(final String orderId) {
        // A blank id stops the call with a message and no request. The message is shown through
        // the view directly, so this needs an attached view.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getBuyCoupon() orderId is empty");
            return;
        }
        // Calls the same getChargeRecord endpoint as loadChargeRecord; what differs is that the
        // reply is routed to the coupon callbacks on the view. The doOnNext step below is empty,
        // so nothing is cached.
        subscription = RetrofitManager.getInstance().getApiService().getChargeRecord(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the transport or from parsing land here, not in onNext.
                        // The stack trace is printed even when the view is already gone.
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // The view receives the order id that failed rather than the error text.
                        view.onCouponRecordFailed(orderId);
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {

                            // Server-side outcomes arrive here as codes inside a reply that
                            // reached the app, so each code needs its own branch even when the
                            // HTTP call itself succeeded.
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    view.showCouponRecord(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                // 403011 has no named constant. It shares a branch with
                                // TOKEN_ILLEGAL, and handleIllegalCode then picks the matching
                                // view callback for each code.
                                case 403011:
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;
                                default:
                                    // The server message is preferred when it is not blank. For
                                    // example, code 500 with message "busy" becomes "错误码：500", a
                                    // newline, then "错误消息：busy". With a blank message,
                                    // ResponceCode.getMessage(500) supplies the second part
                                    // instead.
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showCouponRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showCouponRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply body is treated as a failure and reported with a fixed
                            // text, not with a code.
                            view.showCouponRecordError("充值记录获取失败");
                        }
                    }
                });
    }

    /** 根据order id获取充值记录 **/
    @Override
    public void loadChargeRecord(final String orderId) {
        // Same guard as the coupon loader: a blank id shows a message and no request is started.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getChargeRecord() orderId is empty");
            return;
        }
        // Uses the same endpoint and reply type as loadCouponRecord. The results go to the
        // charge-record callbacks, which keeps the two screens' states apart even though the data
        // source is shared.
        subscription = RetrofitManager.getInstance().getApiService().getChargeRecord(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printed first so the trace survives even if the view is gone; the log
                        // line and the view callback follow only while a view is attached.
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // The failed order id is handed back, so the view knows which record could
                        // not be loaded.
                        view.onChargeRecordFailed(orderId);
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {
                            // Same code routing as the coupon loader. SUCCESS passes the result on
                            // even if it is null; any null handling is left to showChargeRecord.
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    view.showChargeRecord(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showChargeRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showChargeRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null body has no code to report, so a fixed message is shown
                            // instead.
                            view.showChargeRecordError("充值记录获取失败");
                        }
                    }
                });
    }

    /** 获取未完成的订单 **/
    @Override
    public void loadUnfinishedOrders(boolean showProgress) {
        // No input to check here, so only connectivity is tested. The message needs an attached
        // view.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The caller chooses whether a dialog appears. The same flag decides later whether
        // onCompleted or onError closes it, so a silent refresh never closes a dialog opened by
        // something else.
        if (showProgress) {
            view.showProgressDialog("获取未完成订单...");
        }
        // Takes no arguments; the server decides which orders count as unfinished.
        subscription = RetrofitManager.getInstance().getApiService().getUnfinishedCheck()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<UnfinishOrder>>() {
                    @Override
                    public void call(BaseResultData<UnfinishOrder> result) {
                        // Runs on the background thread before observeOn. On SUCCESS the order
                        // cache mirrors the server: a non-empty list replaces the cached orders,
                        // and a null result or an empty list clears them. Every other code leaves
                        // the cache exactly as it was.
                        if (ResponceCode.SUCCESS == result.getCode()) {
                            UnfinishOrder data = result.getResult();
                            // The result itself may be null on SUCCESS; then orders is null and
                            // the branch below clears the cache.
                            List<Order> orders = data != null ? data.getOrder() : null;
                            if (CollectionUtils.isNotEmpty(orders)) {
                                OrderCache.saveOrders(orders);
                            } else {
                                OrderCache.clearOrders();
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UnfinishOrder>>() {
                    // For a single reply Rx calls onNext first and onCompleted after it, so the
                    // dialog stays up while onNext updates the view.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // showProgress is the parameter captured by this anonymous class, which is
                        // why it has to be effectively final.
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx calls either onCompleted or onError, not both, so the dialog has to
                        // be closed here as well or it would stay open after a failure.
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<UnfinishOrder> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {

                            // Only the codes listed below trigger a view call. Any other code, and
                            // a null reply, lead to no view call apart from closing the dialog in
                            // onCompleted.
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    view.showUnfinishOrder(baseResultData.getResult());
                                    break;

                                // EMPTY has its own callback here. The order cache is not touched
                                // for it, because the doOnNext step acts only on SUCCESS.
                                case ResponceCode.EMPTY:
                                    view.onUnfinishOrderNotFound();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    // The two rejection codes go through the shared helper, which
                                    // selects the view callback for each one.
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;
                            }
                        }
                    }
                });
    }

    /** 上传打印结果 **/
    @Override
    public void submitPrintResult(String tableId) {
        // A blank id shows a message and starts no request. The parameter is named tableId and is
        // sent unchanged.
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("doPrintDataResult() orderId is empty");
            return;
        }
        // The id is passed to doPrintDataResult. The doOnNext step below is empty, so this request
        // writes nothing to any cache.
        subscription = RetrofitManager.getInstance().getApiService().doPrintDataResult(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // The view gets back the id whose print result could not be sent.
                        view.onPrintResultFailed(tableId);
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {

                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // SUCCESS carries no payload that is used; the view only
                                    // learns that the submit went through.
                                    view.onPrintResultSubmitted();
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;

                                default:
                                    // Same formatting rule as the record loaders: the server
                                    // message when present, otherwise the text ResponceCode gives
                                    // for the code.
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showPrintResultError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showPrintResultError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }

                        } else {
                            // A null reply is reported with a fixed text, since there is no code
                            // to show.
                            view.showPrintResultError("通知后端失败");
                        }
                    }
                });
    }

    /** 获取外卖订单详情 **/
    @Override
    public void loadTakeoutDetail(final String orderId, final String whoName, final String whatPhone) {
        // Only the order id is checked; whoName and whatPhone may be null or blank.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getTakeoutDetail() orderId is empty");
            return;
        }
        // Only the order id is sent. whoName and whatPhone are captured by the callbacks and
        // handed back to the view with either the result or the failure, so the view gets them
        // back without storing them.
        subscription = RetrofitManager.getInstance().getApiService().getTakeoutDetail(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TakeOutResult>>() {
                    @Override
                    public void call(BaseResultData<TakeOutResult> result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TakeOutResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so a failure that arrives after detach
                        // still leaves a log line. The second log line below is written only while
                        // a view is attached.
                        LogUtil.logMessage("TakeOutDetailPresenter---onError---"+ErrorMessages.getMessage(e));
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // All three values the caller passed are returned, so the failure can be
                        // matched to the request.
                        view.onTakeoutDetailFailed(orderId, whoName, whatPhone);
                    }

                    @Override
                    public void onNext(BaseResultData<TakeOutResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (null != result) {
                            switch (result.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // The caller's name and phone travel alongside the server's
                                    // TakeOutResult; they are not merged into it here.
                                    view.showTakeOut(orderId, whoName, whatPhone, result.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(result.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(result.getCode(), result.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(result.getMessage())) {
                                        view.showTakeoutDetailError(String.format("错误码：%d\n错误消息：%s", result.getCode() , result.getMessage()));
                                    } else {
                                        view.showTakeoutDetailError(String.format("错误码：%d\n错误消息：%s", result.getCode() , ResponceCode.getMessage(result.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            view.showTakeoutDetailError("外卖订单详情失败");
                        }
                    }
                });
    }

    /** 根据taskId获取转介绍信息 **/
    @Override
    public void loadSalerTask(final String taskId) {
        // A blank id shows a message and no request is made.
        if (StringUtils.isBlank(taskId)) {
            view.showMsg("taskId is empty");
            return;
        }
        // The reply type is SalerResult. The doOnNext step is empty, so nothing is cached.
        subscription = RetrofitManager.getInstance().getApiService().getSalerTask(taskId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SalerResult>>() {
                    @Override
                    public void call(BaseResultData<SalerResult> result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SalerResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // Unlike the record loaders, a failure here reports the error text, not
                        // the id. Transport errors and server error codes both reach the same
                        // showSalerTaskError.
                        view.showSalerTaskError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SalerResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (null != result) {
                            switch (result.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // The result is passed on even if it is null.
                                    view.showSaler(result.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(result.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(result.getCode(), result.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(result.getMessage())) {
                                        view.showSalerTaskError(String.format("错误码：%d\n错误消息：%s", result.getCode() , result.getMessage()));
                                    } else {
                                        view.showSalerTaskError(String.format("错误码：%d\n错误消息：%s", result.getCode() , ResponceCode.getMessage(result.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply is reported with a fixed text through the same error
                            // callback.
                            view.showSalerTaskError("转介绍获取失败");
                        }
                    }
                });
    }

    /** 获取升级消费的交易记录 **/
    @Override
    public void loadUpGradeRecord(final String orderId) {
        // A blank id shows a message and starts no request.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getUpGradeRecord() orderId is empty");
            return;
        }
        // Fetches the upgrade record with the same reply type as the charge and consume records;
        // the doOnNext step is empty.
        subscription = RetrofitManager.getInstance().getApiService().getUpGradeRecord(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> Result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // Only the failed order id is reported; the error text goes to the log
                        // alone.
                        view.onUpGradeRecordFailed(orderId);
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (null != result) {
                            switch (result.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // Same routing as the other record loaders, with results going
                                    // to the upgrade-record callbacks.
                                    view.showUpGradeRecord(result.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(result.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(result.getCode(), result.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(result.getMessage())) {
                                        view.showUpGradeRecordError(String.format("错误码：%d\n错误消息：%s", result.getCode() , result.getMessage()));
                                    } else {
                                        view.showUpGradeRecordError(String.format("错误码：%d\n错误消息：%s", result.getCode() , ResponceCode.getMessage(result.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply gets a fixed failure text instead of a code.
                            view.showUpGradeRecordError("购买记录获取失败");
                        }
                    }
                });
    }

    /** 获取收款的交易记录 **/
    @Override
    public void loadReceivablesRecord(final String orderId) {
        // A blank id shows a message and starts no request.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getReceivablesRecord() orderId is empty");
            return;
        }
        // Fetches the receivables record; no caching takes place, since doOnNext is empty.
        subscription = RetrofitManager.getInstance().getApiService().getReceivablesRecord(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // As with the other record loaders, the view gets the order id and the
                        // error itself goes to the log.
                        view.onReceivablesRecordFailed(orderId);
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // The result is forwarded without checks; a null result
                                    // reaches showReceivablesRecord as null.
                                    view.showReceivablesRecord(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showReceivablesRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showReceivablesRecordError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with a fixed text through the receivables
                            // error callback.
                            view.showReceivablesRecordError("收款记录获取失败");
                        }
                    }
                });
    }

    /** 获取预支付金额 **/
    @Override
    public void loadPreAmount(final String orderId) {
        // The id is checked before the dialog opens, so a blank id only shows a message and no
        // dialog has to be closed.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        // Opened before the request starts. onCompleted and onError each close it, but only while
        // a view is attached.
        view.showProgressDialog("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService().getPreAmount(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void call(BaseResultData<PreAmountResult> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike most loaders here, no stack trace is printed; the error goes to
                        // the view and to the log.
                        if (view == null) {
                            return;
                        }
                        // The dialog is closed before the error is shown. The text joins a fixed
                        // prefix with ErrorMessages.getMessage(e).
                        view.hideProgressDialog();
                        view.showPreAmountError("获取预支付金额失败：" + ErrorMessages.getMessage(e));
                        LogUtil.logMessage("MainPresenter---getGainPreAmount---onError---"+ErrorMessages.getMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    view.showPreAmount(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                // Both rejection codes are handled inline here rather than through
                                // handleIllegalCode. The view calls are the same ones the helper
                                // would make.
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                // EMPTY has its own callback here, so a missing amount is reported
                                // separately from the generic error text.
                                case ResponceCode.EMPTY:
                                    view.onPreAmountNotFound();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply is shown with a fixed prefix and the words result is
                            // null.
                            view.showPreAmountError("获取预支付金额失败：result is null");
                        }
                    }
                });
    }

    /** 获取员工信息 **/
    @Override
    public void loadStaffInfo() {
        // Only connectivity is checked; the request takes no arguments.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Opened after the network check, so an offline device sees only the message. onCompleted
        // and onError close it.
        view.showProgressDialog("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService().getStaff()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void call(BaseResultData<StaffInfoResult> baseResultData) {
                        // Runs on the background thread before observeOn. The store is written
                        // whenever the reply and its result are both non-null, without looking at
                        // the code. A reply with a null result leaves the stored staff info
                        // unchanged.
                        if (baseResultData == null) {
                            return;
                        }
                        //缓存员工信息
                        StaffInfoResult staffInfoResult = baseResultData.getResult();
                        if (staffInfoResult == null) {
                            return;
                        }
                        StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so failures after detach are still
                        // recorded.
                        LogUtil.logMessage("LoginPresenter---onError---"+ErrorMessages.getMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // The dialog is closed first, then the error text from ErrorMessages is
                        // shown.
                        view.showStaffInfoError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {
                            // The staff info is already in StaffInfoStore by the time this runs,
                            // because doOnNext finished before observeOn handed the reply to the
                            // main thread.
                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    view.showStaffInfo(baseResultData.getResult());
                                    break;
                                // Handled inline, as in loadPreAmount.
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with a fixed text.
                            view.showStaffInfoError("数据获取失败");
                        }
                    }
                });
    }

    /** 根据orderId获取消费记录 **/
    @Override
    public void loadConsumeRecord(final String orderId) {
        // A blank id shows a message and starts no request.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("getConsumeRecord() orderId is empty");
            return;
        }
        // The doOnNext step is empty; the only change to the reply happens in onNext below.
        subscription = RetrofitManager.getInstance().getApiService().getConsumeRecord(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> Result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        // The view gets the id of the record that failed to load.
                        view.onConsumeRecordFailed(orderId);
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (null != result) {
                            switch (result.getCode()) {
                                case ResponceCode.SUCCESS:
                                    CheckBenefitResult data = result.getResult();
                                    // When the returned record has no order id, the requested id
                                    // is written into it before the view sees it. For example, a
                                    // request for A123 whose record comes back with a blank
                                    // orderId reaches showConsumeRecord with orderId A123, while a
                                    // record that already has an id keeps its own.
                                    if (data != null) {
                                        RecordDetail detail = data.getRecord();
                                        if (detail != null && StringUtils.isBlank(detail.getOrderId())) {
                                            detail.setOrderId(orderId);
                                        }
                                     }
                                    // data may be null; it is forwarded as is, and so is a null
                                    // record inside it.
                                    view.showConsumeRecord(data);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(result.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(result.getCode(), result.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(result.getMessage())) {
                                        view.showConsumeRecordError(String.format("错误码：%d\n错误消息：%s", result.getCode() , result.getMessage()));
                                    } else {
                                        view.showConsumeRecordError(String.format("错误码：%d\n错误消息：%s", result.getCode() , ResponceCode.getMessage(result.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply is reported with a fixed text.
                            view.showConsumeRecordError("消费记录获取失败");
                        }
                    }
                });
    }

    /** 获取店铺信息并缓存 **/
    @Override
    public void loadShopInfo() {
        // Opened without a network check or a view null check, so this method needs an attached
        // view.
        view.showProgressDialog("获取店铺信息...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getShopInfo()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ShopInfo>>() {
                    @Override
                    public void call(BaseResultData<ShopInfo> baseResultData) {
                        // All caching happens here, on the background thread, before onNext runs.
                        // A null reply leaves the loaded flag as it was.
                        if (baseResultData != null) {
                            if (ResponceCode.SUCCESS == baseResultData.getCode()) {
                                // Set before the payload is looked at, so a SUCCESS reply with a
                                // null result still counts as loaded, even though nothing below is
                                // cached.
                                ActivateHelper.setShopInfoLoaded(true);

                                ShopInfo shopInfo = baseResultData.getResult();
                                if (shopInfo != null) {
                                    // Eleven fields are passed by position in a fixed order.
                                    // Adding a shop field means changing this call and the cache
                                    // method together, in the same order.
                                    ShopInfoCache.saveShopInfo(shopInfo.getId(),
                                            shopInfo.getAvator(),
                                            shopInfo.getNickname(),
                                            shopInfo.getShopname(),
                                            shopInfo.getCashier(),
                                            shopInfo.getBrandName(),
                                            shopInfo.getCardMode(),
                                            shopInfo.getType(),
                                            shopInfo.getCheckTableType(),
                                            shopInfo.getCheckStageType(),
                                            shopInfo.getShopCode());

                                    //修改用户信息
                                    UserDataData userDataData = UserDataStore.getInstance().getUserData();
                                    // The stored user record is updated only if one already
                                    // exists; none is created here.
                                    if (userDataData != null) {
                                        userDataData.setShopCode(shopInfo.getShopCode());
                                        UserDataStore.getInstance().saveUserData(userDataData);
                                    }
                                    //修改用户信息
                                    LoginDataStore.getInstance().updateShopname(shopInfo.getShopCode(), shopInfo.getShopname());

                                    // An empty or missing period list keeps whatever periods were
                                    // cached before, rather than clearing them.
                                    List<Period> periods = shopInfo.getPeriods();
                                    if (CollectionUtils.isNotEmpty(periods)) {
                                        PeriodCache.savePeriods(periods);
                                    }
                                    //记录支付方式
                                    List<String> paymentMode = shopInfo.getPaymentMode();
                                    // Set on every successful load with a non-null shop, even to a
                                    // null or empty list, so the app-wide pay modes follow the
                                    // latest shop info.
                                    CmppApp.getInstance().setPayModes(paymentMode);

                                    //判断是否自动打印
                                    boolean gPrint = false;
                                    // Read back from ShopInfoCache after saveShopInfo above has
                                    // run. The value compared is what getCardMode2 returns, not
                                    // shopInfo.getCardMode().
                                    String g_cardMode = ShopInfoCache.getCardMode2();
                                    // All four conditions must hold: a non-empty payment list, a
                                    // non-blank card mode, containsCode1000 true for the list, and
                                    // a card mode equal to the literal 1209. The && operator stops
                                    // at the first false, so containsCode1000 is only reached with
                                    // a non-empty list.
                                    if (CollectionUtils.isNotEmpty(paymentMode)
                                            && StringUtils.isNotBlank(g_cardMode)
                                            && OrderCodeChecks.containsCode1000(paymentMode)
                                            && "1209".equals(g_cardMode)) {
                                        gPrint = true;
                                    }

                                    boolean gDeviceCheck = false;
                                    // The device must pass one of ReceiptBuilder's two model
                                    // checks.
                                    if (ReceiptBuilder.isLandi()
                                            || ReceiptBuilder.isSunmiP2()) {
                                        gDeviceCheck = true;
                                    }
                                    // Both parts must be true. For example, a list accepted by
                                    // containsCode1000 and card mode 1209 on a matching device
                                    // give true; the same shop on any other device gives false.
                                    // The app flag is overwritten either way.
                                    boolean autoPrint = gPrint && gDeviceCheck;
                                    CmppApp.getInstance().setAutoPrint(autoPrint);
                                }

                            } else if (ResponceCode.EMPTY == baseResultData.getCode()) {
                                // EMPTY still counts as loaded, even though nothing is cached for
                                // it.
                                ActivateHelper.setShopInfoLoaded(true);
                            } else {
                                // Any other code marks shop info as not loaded. Values cached by
                                // an earlier load are not cleared.
                                ActivateHelper.setShopInfoLoaded(false);
                            }
                        }


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ShopInfo>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog was opened unconditionally above, so it is closed here on
                        // normal completion while a view is attached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        // The dialog is closed before the error text is shown, so the message is
                        // not left under a spinner.
                        view.hideProgressDialog();
                        view.showShopInfoError(ErrorMessages.getMessage(e));
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                        LogUtil.logMessage("MainPresenter---onError---"+ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<ShopInfo> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (null != baseResultData) {

                            switch (baseResultData.getCode()) {
                                case ResponceCode.SUCCESS:
                                    // The caches were already filled in doOnNext before this runs,
                                    // so the view can read ShopInfoCache as well as the result
                                    // passed here.
                                    view.showShopInfo(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                case 403011:
                                    handleIllegalCode(baseResultData.getCode(), baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(baseResultData.getMessage())) {
                                        view.showShopInfoError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , baseResultData.getMessage()));
                                    } else {
                                        view.showShopInfoError(String.format("错误码：%d\n错误消息：%s", baseResultData.getCode() , ResponceCode.getMessage(baseResultData.getCode())));
                                    }
                                    break;
                            }
                        } else {
                            // A null body shows a fixed text. The loaded flag was left unchanged
                            // for it in doOnNext.
                            view.showShopInfoError("店铺信息获取失败");
                        }
                    }
                });


    }

    /**
     * Must be called before any request method, because the guard clauses use the view without a
     * null check.
     */
    @Override
    public void attachView(MainView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels only the subscription stored last. Once view is null, every callback that
        // touches it returns early, so a late reply changes nothing on screen. The doOnNext steps
        // of requests that are still subscribed keep running and can still write caches.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * Maps the two rejection codes to their view callbacks; any other code does nothing. The view
     * is used without a check, so each caller first does its own null check, as every caller in
     * this class does.
     */
    private void handleIllegalCode(int errorCode, String errorMsg) {
        switch (errorCode) {
            case ResponceCode.TOKEN_ILLEGAL:
                view.loadTokenIllegal(errorMsg);
                break;

            case 403011:
                view.loadActivitiedCodeIllegal(errorMsg);
                break;
        }
    }
}
