/*
 * Runs as a started Android service that keeps resubmitting card payments and refunds whose server
 * submission did not complete, using records kept in local DAOs. A 10-second RxJava timer calls
 * doSubmitOrder, which resends each valid failed payment record through PayCardPresenter according
 * to its consumer type, and then resends each valid failed refund record. The presenter answers
 * through the PayCardCheckView callbacks. On success these move payments from the failed table to
 * the finished table, delete refunds, refresh the UI through EventBus and show dialogs or
 * notifications. EventBus events on the main thread trigger single-record retries. An illegal
 * token or activation code stops the services, clears cached session data and opens login or
 * activation.
 */
package com.soldania.shop.service;

import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.dao.RefundCardFailedRecordsService;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.event.EvenExceptRecordInsertData;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EvenQueryExceptRefundRecord;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EventCardPayRefreshUI;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.models.sql_entity.RefundCardRecord;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.check.PayCardCheckView;
import com.soldania.shop.ui.act.check.PayCardPresenter;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the presenter's view, receiving its load* callbacks, and the timer's Observer,
 * whose onNext drives the periodic retry.
 */
public class CardPayService extends BaseService implements PayCardCheckView, Observer<Long>{
    /**
     * Source of records whose trade number is announced one at a time through
     * EvenExceptRecordInsertData.
     */
    private PayCardExceptRecordDao mPayCardExceptRecordsService;
    /**
     * Failed payment records, retried every tick and deleted once the server confirms or reports
     * the settle as nonexistent.
     */
    private PayCardFailRecordsDao mPayCardFaildRecordsService;
    /**
     * Successful payments are inserted here with order state "200" after leaving the failed table.
     */
    private PayCardFinishRecordsDao mPayCardFinishRecordsService;
    /**
     * Failed refund records, keyed by order id, deleted only in loadRefundSuccess.
     */
    private RefundCardFailedRecordsService mRefundCardFailedRecordsService;
    /**
     * Built in onCreate with this service as its view, and detached in onDestroy.
     */
    private PayCardPresenter mPayCardPresenter;
    private Observable<Long> mObservableSubmitFaildRecord;
    private Subscription mSubscriptionSubmitFaildRecord;
    /**
     * Order ids whose refund has been sent since the last tick cleared the set. It is synchronized
     * because the timer thread and main-thread event handlers both use it.
     */
    private final Set<String> mRefundingOrderIds = Collections.synchronizedSet(new HashSet<String>());
    
    /**
     * Returns null, so the service cannot be bound and runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("TEST", "CardPayService", "onCreate", "");

        // Observable.interval uses RxJava's computation scheduler, so doSubmitOrder runs off the
        // main thread. The first tick waits 10 seconds, so it does not fire before the DAOs and
        // presenter below are assigned in this same call.
        mObservableSubmitFaildRecord = Observable.interval(10, 10, TimeUnit.SECONDS);
        mSubscriptionSubmitFaildRecord = mObservableSubmitFaildRecord.subscribe(this);
        
        mPayCardExceptRecordsService = new PayCardExceptRecordDao(this);
        mPayCardFaildRecordsService = new PayCardFailRecordsDao(this);
        mPayCardFinishRecordsService = new PayCardFinishRecordsDao(this);
        mRefundCardFailedRecordsService = new RefundCardFailedRecordsService(this);
        mPayCardPresenter = new PayCardPresenter(this);
        mPayCardPresenter.setView(this);
    }

    /**
     * Each start command kicks off one payment announcement and one refund submission, without
     * waiting for the first timer tick.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logInfo("TEST", "CardPayService", "onStartCommand", "");

        doQueryFirstExceptRecord();
        doQueryFirstExceptRefundRecord();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts only the first record with a non-blank trade number and then stops.
     * onEventQueryNextExceptRecord reruns this on EvenQueryExceptRecord, so records are stepped
     * through one per event. No network check is made here.
     */
    private void doQueryFirstExceptRecord() {
        // Only records the DAO considers valid at the current time are returned.
        List<PayCardRecord> exceptRecordList = mPayCardExceptRecordsService.queryValidRecords(DateUtils.getCurrentMillis());
        LogUtil.logMessage("CardPayService", "doQueryFirstExceptRecord", "异常订单数量---" + exceptRecordList.size());
        if (CollectionUtils.isNotEmpty(exceptRecordList)) {
            for (PayCardRecord payCardRecord : exceptRecordList) {
                if (payCardRecord != null) {
                    String tradeNo = payCardRecord.getTradeNo();
                    if (StringUtils.isNotBlank(tradeNo)) {
                        EventBusHelper.getInstance().post(new EvenExceptRecordInsertData(tradeNo));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Submits at most one refund, the first non-null valid record. loadRefundSuccess calls this
     * again to move on to the next record.
     */
    private void doQueryFirstExceptRefundRecord() {
        List<RefundCardRecord> refundCardRecordList = mRefundCardFailedRecordsService.queryValidRecords(DateUtils
                .getCurrentMillis());
        LogUtil.logMessage("CardPayService", "doQueryFirstExceptRefundRecord", "异常退款订单数量---" + refundCardRecordList.size());
        // The count is logged before this check, but nothing is submitted while offline.
        if(!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (CollectionUtils.isNotEmpty(refundCardRecordList)) {
            for (RefundCardRecord refundCardRecord : refundCardRecordList) {
                if (refundCardRecord != null) {
                    // If this record's order id is already in mRefundingOrderIds,
                    // doSubmitRefundData returns without sending anything, and the break still
                    // ends the loop.
                    doSubmitRefundData(refundCardRecord.getOrderId(), refundCardRecord);
                    break;
                }
            }
        }
    }

    /**
     * 提交刷卡订单
     */
    private void doSubmitOrder() {
        // Both a network connection and a non-blank second token are required. Otherwise this tick
        // sends neither payments nor refunds.
        if (NetworkUtil.isNetworkAvailable() && StringUtils.isNotBlank(CmppApp.getInstance().getToken2())) {
            List<PayCardRecord> exceptRecordList = mPayCardFaildRecordsService.queryValidRecords(DateUtils.getCurrentMillis());
            LogUtil.logMessage("CardPayService", "doSubmitOrder", "异常刷卡订单数量---" + exceptRecordList.size());
            if (CollectionUtils.isNotEmpty(exceptRecordList)) {
                // Every qualifying record is sent again on every tick until a callback deletes it
                // from the failed table.
                for (PayCardRecord payCardRecord : exceptRecordList) {
                    if (payCardRecord != null) {
                        String orderState = payCardRecord.getOrderState();
                        String tradeNo = payCardRecord.getTradeNo();
                        LogUtil.logMessage("CardPayService", "doSubmitOrder", String.format(
                                "orderState(%s)--orderNo(%s)", orderState, tradeNo));
                        String traceNo = payCardRecord.getTraceNo();
                        String referenceNo = payCardRecord.getReferenceNo();

                        // 当流水号和参考号都记录下来后，才提交并验证刷卡订单
                        if (StringUtils.isNotBlank(traceNo) && StringUtils.isNotBlank(referenceNo)) {
                                // The shared fields are copied for all consumer types. Only type 1
                                // also carries order id, strategy id and validate result.
                                CardPayData cardPayData = new CardPayData();
                                String orderId = payCardRecord.getOrderId();

                                cardPayData.setPaymentMode(payCardRecord.getPaymentMode());
                                cardPayData.setTradeNo(tradeNo);
                                cardPayData.setBatchNo(payCardRecord.getBatchNo());
                                cardPayData.setCardNo(payCardRecord.getCardNo());
                                cardPayData.setMerchantId(payCardRecord.getMerchantId());
                                cardPayData.setReferenceNo(payCardRecord.getReferenceNo());
                                cardPayData.setTraceNo(traceNo);
                                cardPayData.setTerminalId(payCardRecord.getTerminalId());
                                cardPayData.setTradeTime(payCardRecord.getTradeTime());
                                int consumerType = payCardRecord.getConsumerType();
                                // Example: a record with consumerType 2 or 3 goes to submitOrder,
                                // 4 goes to fastPay, and any other value matches no case and stays
                                // in the failed table unsent.
                                switch (consumerType) {
                                // 1、收银
                                case 1:
                                    cardPayData.setOrderId(payCardRecord.getOrderId());
                                    cardPayData.setStrategyId(payCardRecord.getStrategyId());
                                    cardPayData.setValidateResult(payCardRecord.getValidateResult());
                                    mPayCardPresenter.settle(cardPayData, payCardRecord);
                                    break;
                                // 2、充值
                                case 2:
                                // 3、升级
                                case 3:
                                    mPayCardPresenter.submitOrder(orderId, cardPayData, payCardRecord);
                                    break;
                                // 4、快捷消费
                                case 4:
                                    mPayCardPresenter.fastPay(orderId, cardPayData, payCardRecord);
                                    break;
                                default:
                                    break;
                                }
                        }
                    }
                }
            }

            List<RefundCardRecord> refundCardRecordList = mRefundCardFailedRecordsService.queryValidRecords(DateUtils
                    .getCurrentMillis());
            LogUtil.logMessage("CardPayService", "doSubmitOrder", "异常退款订单数量---" + refundCardRecordList.size());
            // Unlike the startup path, every valid refund record is submitted on each tick, not
            // only the first. The chain after a success skips those this tick already sent.
            mRefundingOrderIds.clear();
            if (CollectionUtils.isNotEmpty(refundCardRecordList)) {
                for (RefundCardRecord refundCardRecord : refundCardRecordList) {
                    if (refundCardRecord != null) {
                        LogUtil.logMessage("CardPayService", "doSubmitOrder", "querValidRefundCardRecord--"
                                + refundCardRecord.toString());
                        doSubmitRefundData(refundCardRecord.getOrderId(), refundCardRecord);
                    }
                }
            }
        }
    }

    /**
     * Returns without sending when the order id is already in the set. The id is removed only in
     * loadRefundSuccess or by the next tick's clear.
     */
    private void doSubmitRefundData(String orderId, RefundCardRecord refundCardRecord) {
        if (!mRefundingOrderIds.add(orderId)) {
            return;
        }
        RefundData refundData = new RefundData();
        refundData.setPoint(refundCardRecord.isPoint());
        refundData.setCoupon(refundCardRecord.isCoupon());
        refundData.setReward(refundCardRecord.isReward());
        refundData.setAmount(refundCardRecord.getAmount());
        refundData.setReason(refundCardRecord.getReason());
        String validateResult = refundCardRecord.getValidateResult();
        // A blank validate result is not copied, so the RefundData keeps whatever value it starts
        // with.
        if (StringUtils.isNotBlank(validateResult)) {
            refundData.setValidateResult(validateResult);
        }
        mPayCardPresenter.refund(orderId, refundData);
    }

    /**
     * Stops the print service only for a master staff or when printing is enabled, and only if a
     * known printer is present and the selected provider names a service class. It then posts
     * EvenStopService and stops this service, whose onDestroy ends the timer.
     */
    protected void doStopCmppService() {
        // 1、停止打印服务

        boolean shouldStopPrint = false;
        if (StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled()) {
            if (ReceiptBuilder.isAnyKnownPrinter()) {
                shouldStopPrint = true;
            }
        }
        if (shouldStopPrint) {
            PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
            if (provider != null) {
                Class<?> clazz = provider.getPrintServiceClass();
                if (clazz != null) {
                    Intent stopPrintIntent = new Intent(this, clazz);
                    stopService(stopPrintIntent);
                }
            }
        }
        EventBusHelper.getInstance().post(new EvenStopService());
        // 2、停止支付服务
        Intent cardPayService = new Intent(this, CardPayService.class);
        stopService(cardPayService);
    }

   
    /**
     * Does everything loadTokenIllegal does, and also clears the table state map, shop info and
     * activation. It then opens the activation screen instead of login.
     */
    @Override
    public void loadActivitiedCodeIllegal(String message) {
        doStopCmppService();
        // Clearing the token makes doSubmitOrder's token check irrelevant here, since
        // doStopCmppService has already stopped this service.
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        CmppApp.getInstance().setTableStateMap(null);
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ShopInfoCache.clearShopInfo();
        ActivateHelper.clearActivation();
        ActivityStack.getInstance().finishAllActivities();
        // The service is stopped earlier in this method, but the rest of the method still runs on
        // the current call.
        startActivity(ActivateActivity.createIntent(this));
        JPushInterface.stopPush(getApplicationContext());
    }
    
    @Override
    public void onDestroy() {
        LogUtil.logInfo("TEST", "CardPayService", "onDestroy", "");
        // Detaching the presenter before unsubscribing comes after the service stops receiving
        // work from the timer only once unsubscribe runs.
        if (mPayCardPresenter != null) {
            mPayCardPresenter.detach();
        }
        // The null check covers a destroy before onCreate assigned the subscription.
        if(mSubscriptionSubmitFaildRecord != null && !mSubscriptionSubmitFaildRecord.isUnsubscribed()) {
            mSubscriptionSubmitFaildRecord.unsubscribe();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
    }

    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void showProgressDialogNoCancel(String message) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void showMsg(String message) {
    }

    /**
     * Stops the services, clears the token, staff stores, orders and periods, closes every
     * activity and opens login. Push is stopped last.
     */
    @Override
    public void loadTokenIllegal(String message) {
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(LoginActivityV3.newIntent(this));
        JPushInterface.stopPush(getApplicationContext());
    }

    /**
     * Answer to submitOrder for consumer types 2 and 3. Marks the record as state "200", copies it
     * to the finished table and deletes it from the failed table, so later ticks skip it.
     */
    @Override
    public void loadChargeSuccess(CheckBenefitResult checkBenefitResult, PayCardRecord payCardRecord) {
        payCardRecord.setOrderState("200");
        mPayCardFinishRecordsService.insertRecord(payCardRecord);
        mPayCardFaildRecordsService.deleteByTradeNo(payCardRecord.getTradeNo());
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        // With no CheckBenefitResult, the record is still moved and the UI refreshed, but no admin
        // push or dialog follows.
        if (checkBenefitResult != null) {
            RecordDetail recordDetail = checkBenefitResult.getRecord();
            if (recordDetail != null) {
                if (StaffInfoStore.getInstance().isMaster()) {
                    String orderId = recordDetail.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                String paymentModeText = recordDetail.getPaymentModeText();
                String amount = recordDetail.getAmount();
                // Example: payment mode text "Card" with amount "12.50" gives "Card：¥12.50". A
                // blank amount gives "Card：¥0".
                String title = String.format("%s：¥%s", paymentModeText, StringUtils.isBlank(amount) ? "0" : amount);
                int consumerType = payCardRecord.getConsumerType();
                // 2、充值
                if (consumerType == 2) {
                    if (StaffInfoStore.getInstance().isMaster()) {
                        CheckFinishHandler.showScanBenefitDialog(checkBenefitResult, "充值成功", title);
                    } else {
                        if (CmppApp.getInstance().isLocalOrderPrint()) {
                            CheckFinishHandler.showScanBenefitDialog(checkBenefitResult, "充值成功", title);
                        }
                    }
                }
                // 3、升级
                else if (consumerType == 3) {
                    if (StaffInfoStore.getInstance().isMaster()) {
                        CheckFinishHandler.showCashierBenefitDialog(checkBenefitResult, "升级成功", title);
                    } else {
                        if (CmppApp.getInstance().isLocalOrderPrint()) {
                            CheckFinishHandler.showCashierBenefitDialog(checkBenefitResult, "升级成功", title);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadFastPaySuccess(RecordDetail recordDetail, PayCardRecord payCardRecord) {
        payCardRecord.setOrderState("200");
        mPayCardFinishRecordsService.insertRecord(payCardRecord);
        mPayCardFaildRecordsService.deleteByTradeNo(payCardRecord.getTradeNo());
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        if (recordDetail != null) {
            String paymentModeText = recordDetail.getPaymentModeText();
            String amount = recordDetail.getAmount();
            String title = String.format("%s：¥%s", paymentModeText, StringUtils.isBlank(amount) ? "0" : amount);
            // Only a master posts EvenPushAdmin. The dialog logic is the same for both branches
            // apart from the local-print condition.
            if (StaffInfoStore.getInstance().isMaster()) {
                String orderId = recordDetail.getOrderId();
                EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                CheckFinishHandler.showCashierFinishDialog(recordDetail, "收款成功", title);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    CheckFinishHandler.showCashierFinishDialog(recordDetail, "收款成功", title);
                }
            }
        }
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // Only forwards the update demand as an event. The service keeps running.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * The record is deleted and its id freed before the next valid refund is submitted through
     * doQueryFirstExceptRefundRecord.
     */
    @Override
    public void loadRefundSuccess(String orderId) {
        EventBusHelper.getInstance().post(new EvenRefundSuccess(orderId));
        mRefundCardFailedRecordsService.deleteByOrderId(orderId);
        mRefundingOrderIds.remove(orderId);
        doQueryFirstExceptRefundRecord();
    }
    
    /**
     * Nothing is deleted, so the record stays in the failed table. Its id stays in the set until
     * the next tick clears it and resends.
     */
    @Override
    public void loadRefundFail(String orderId) {
    }

    @Override
    public void loadSettleNoExist(PayCardRecord payCardRecord) {
        mPayCardFaildRecordsService.deleteByTradeNo(payCardRecord.getTradeNo());
    }

    /**
     * Answer to settle for consumer type 1. It moves the record like the other success callbacks,
     * then builds an Order for notification.
     */
    @Override
    public void loadSettleSuccess(CheckBenefitResult checkBenefitResult, PayCardRecord payCardRecord) {
        payCardRecord.setOrderState("200");
        mPayCardFinishRecordsService.insertRecord(payCardRecord);
        mPayCardFaildRecordsService.deleteByTradeNo(payCardRecord.getTradeNo());
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        Order order = new Order();
        // Order id, final amount and table number come from the local record. The server's record
        // detail may overwrite the table number below.
        order.setOrderId(payCardRecord.getOrderId());
        order.setFinalAmount(payCardRecord.getAmount());
        String tableNo = payCardRecord.getTableNo();
        LogUtil.logMessage("tableNo---"+tableNo);
        order.setTableNo(tableNo);
        if (checkBenefitResult != null) {
            order.setPrintData(checkBenefitResult);
            RecordDetail recordDetail = checkBenefitResult.getRecord();
            if (recordDetail != null) {
                if (StaffInfoStore.getInstance().isMaster()) {
                    String orderId = recordDetail.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                order.setAmount(recordDetail.getAmount());
                // The server's table number replaces the local one set above, even if the server
                // returns null.
                order.setTableNo(recordDetail.getTableNo());
                order.setStrategy(recordDetail.getStrategy());
                order.setPaymentMode(recordDetail.getPaymentMode());
                order.setPaymentModeText(recordDetail.getPaymentModeText());
            }
            Strategy strategy = order.getStrategy();
            if(strategy != null){
                LogUtil.logMessage("finalAmount---"+strategy.getFinalAmount());
            }
            // The settle notification is sent only when a CheckBenefitResult arrived. It goes out
            // for a master, or for other staff when local order printing is on.
            if (StaffInfoStore.getInstance().isMaster()) {
                OrderNotifications.onSettleSuccess(order);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    OrderNotifications.onSettleSuccess(order);
                }
            }
        }
    }

    /**
     * Called on each timer tick. Through RxJava's safe subscriber wrapper, an exception thrown
     * here is passed to onError and ends the subscription, which stops the periodic retry.
     */
    @Override
    public void onNext(Long aLong) {
        doSubmitOrder();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are ignored, and the timer is not restarted.
     */
    @Override
    public void onError(Throwable e) {
    }
    
    
    /**
     * Retries one failed payment by trade number on the main thread. Unlike doSubmitOrder, it
     * skips the network and token checks, and it also requires a non-blank trade time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubmitFaildOrder(EventSubmitFaildOrder eventSubmitFaildOrder) {
        if (eventSubmitFaildOrder != null) {
            String tradeNo = eventSubmitFaildOrder.getTradeNo();
            LogUtil.logMessage("CardPayService", "onEventSubmitFaildOrder", "失败订单的提交(tradeNo)---" + tradeNo);
            if (StringUtils.isNotBlank(tradeNo)) {
                // A trade number with no failed record, for example one already moved to the
                // finished table, does nothing.
                PayCardRecord payCardRecord = mPayCardFaildRecordsService.queryByTradeNo(tradeNo);
                if (payCardRecord != null) {
                    String orderState = payCardRecord.getOrderState();
                    String traceNo = payCardRecord.getTraceNo();
                    LogUtil.logMessage("CardPayService", "onEventSubmitFaildOrder", String.format(
                            "orderState(%s)--orderNo(%s)", orderState, tradeNo));
                    String tradeTime = payCardRecord.getTradeTime();
                    if (StringUtils.isNotBlank(tradeTime) && StringUtils.isNotBlank(traceNo)
                            && StringUtils.isNotBlank(payCardRecord.getReferenceNo())) {
                            CardPayData cardPayData = new CardPayData();
                            String orderId = payCardRecord.getOrderId();

                            cardPayData.setPaymentMode(payCardRecord.getPaymentMode());
                            cardPayData.setTradeNo(tradeNo);
                            cardPayData.setBatchNo(payCardRecord.getBatchNo());
                            cardPayData.setCardNo(payCardRecord.getCardNo());
                            cardPayData.setMerchantId(payCardRecord.getMerchantId());
                            cardPayData.setReferenceNo(payCardRecord.getReferenceNo());
                            cardPayData.setTraceNo(traceNo);
                            cardPayData.setTerminalId(payCardRecord.getTerminalId());
                            cardPayData.setTradeTime(tradeTime);
                            int consumerType = payCardRecord.getConsumerType();
                            // Uses the same consumer-type routing as doSubmitOrder, so types
                            // outside 1 to 4 are left unsent.
                            switch (consumerType) {
                            // 1、收银
                            case 1:
                                cardPayData.setOrderId(payCardRecord.getOrderId());
                                cardPayData.setStrategyId(payCardRecord.getStrategyId());
                                cardPayData.setValidateResult(payCardRecord.getValidateResult());
                                mPayCardPresenter.settle(cardPayData, payCardRecord);
                                break;
                            // 2、充值
                            case 2:
                            // 3、升级
                            case 3:
                                mPayCardPresenter.submitOrder(orderId, cardPayData, payCardRecord);
                                break;
                            // 4、快捷消费
                            case 4:
                                mPayCardPresenter.fastPay(orderId, cardPayData, payCardRecord);
                                break;
                            default:
                                break;
                            }
                    }
                }
            }
        }
    }
    
    /**
     * Each EvenQueryExceptRecord announces the first valid record again. A record is announced
     * repeatedly until it leaves the except table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQueryNextExceptRecord(EvenQueryExceptRecord evenQueryExceptRecord) {
        doQueryFirstExceptRecord();
    }
    
    /**
     * Submits the refund for one order id. It goes through the in-flight guard, so an id already
     * sent since the last tick is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQueryExceptRefundRecord(EvenQueryExceptRefundRecord evenQueryExceptRefundRecord) {
        String orderId = evenQueryExceptRefundRecord.getOrderId();
        LogUtil.logMessage("CardPayService", "onEventQueryExceptRefundRecord", "刷卡退款数据(orderId)---" + orderId);
        // An order id with no failed refund record does nothing.
        RefundCardRecord refundCardRecord = mRefundCardFailedRecordsService.queryByOrderId(orderId);
        if (refundCardRecord != null) {
            LogUtil.logMessage("CardPayService", "onEventQueryExceptRefundRecord", "refundCardRecord(刷卡退款数据)---"
                    + refundCardRecord.toString());
            doSubmitRefundData(orderId, refundCardRecord);
        }
    }
}
