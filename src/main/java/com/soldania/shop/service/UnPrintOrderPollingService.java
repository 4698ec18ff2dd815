/*
 * Background service that keeps asking the presenter for orders that are not yet printed and turns
 * each returned record into app-wide events. onCreate builds and attaches the presenter,
 * subscribes an observer to an Rx interval that fires every 10 s after a 10 s delay, and makes one
 * request at once. Each tick requests again only when at least 9 s have passed since the last
 * timed request. Results come back through the PrintOrderContract.View callbacks: a successful
 * load dispatches by record category, while token or activation-code errors stop services, clear
 * stored state and open the login or activation screen. onDestroy detaches the presenter and ends
 * the subscription.
 */
package com.soldania.shop.service;

import android.content.Intent;
import android.os.IBinder;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import com.soldania.shop.app.AppManager;
import com.soldania.shop.app.BenefitChecker;
import com.soldania.shop.cardpay.CardPaySdk;
import com.soldania.shop.cardpay.CardPaySdkManager;
import com.soldania.shop.bus.AppEventBus;
import com.soldania.shop.data.ActivationStore;
import com.soldania.shop.data.AppConfig;
import com.soldania.shop.data.DatabaseHelper;
import com.soldania.shop.data.LoginStore;
import com.soldania.shop.data.PayModeProvider;
import com.soldania.shop.data.PeriodUtils;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.event.EvenGainPayResultData;
import com.soldania.shop.models.event.EventOrderPolling;
import com.soldania.shop.models.event.EventUnPrintOrder;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.print.PrintOrderContract;
import com.soldania.shop.ui.act.print.PrintOrderPresenter;
import com.soldania.shop.ui.act.utils.ClickUtils;
import com.soldania.shop.ui.act.utils.ListUtils;
import com.soldania.shop.ui.act.utils.LogUtils;
import com.soldania.shop.ui.act.utils.NetworkUtil;
import com.soldania.shop.ui.act.utils.StringUtils;
import com.soldania.shop.ui.act.login.LoginActivity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 未打印订单轮训服务
 */
public class UnPrintOrderPollingService extends BaseService implements PrintOrderContract.View
{
    /**
     * When true, doUnPrintOrder skips the request even if the network and login checks pass.
     */
    private boolean isOpenPolling;
    private PrintOrderPresenter mPresenter;
    private ObserverLong mObserverLong;
    private static final long DEFAULT_TIME_MILLIS = 1000L;
    /**
     * Epoch milliseconds of the last timed request. It starts at 0, so the first tick always
     * passes the 9-second check.
     */
    private long mLastUnprintTime;
    // 订阅对象,如果注销后台定时功能,需要调用 mSubscription.unsubscribe();
    private Subscription mSubscriptionOrderPollingLong;
    // 可观察者对象
    private Observable<Long> mObservableOrderPollingLong;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtils.log("UnPrintOrderPollingService---onCreate()");
        // The presenter is attached before any request is made, so its callbacks can reach this
        // service.
        mPresenter = new PrintOrderPresenter(this);
        mPresenter.attachView(this);
        mObserverLong = new ObserverLong();
        // 可观察者对象，延时10秒后，每隔10秒循环一次
        mObservableOrderPollingLong = Observable.interval(10, 10, TimeUnit.SECONDS);
        initLongPolling();
        // One request is made right away, so the first fetch does not wait for the 10-second
        // initial delay.
        doUnPrintOrder();
    }

    private void initLongPolling()
    {
        // 轮询数据的对象
        mSubscriptionOrderPollingLong = mObservableOrderPollingLong.subscribe(mObserverLong);
    }

    @Override
    public void onDestroy()
    {
        LogUtils.log("UnPrintOrderPollingService---onDestroy()");
        if (mPresenter != null)
        {
            mPresenter.detachView();
        }
        // Unsubscribing stops the interval. Without it, ticks would keep calling doUnPrintOrder
        // through a detached presenter after the service is gone.
        if (mSubscriptionOrderPollingLong != null && !mSubscriptionOrderPollingLong.isUnsubscribed())
        {
            mSubscriptionOrderPollingLong.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogUtils.log("UnPrintOrderPollingService---onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventOrderPolling(EventOrderPolling event)
    {
    }

    private void doUnPrintOrder()
    {
        // With no network or no stored login user, the request is skipped silently and retried on
        // the next tick.
        if (NetworkUtil.isNetworkAvailable() && StringUtils.isNotEmpty(LoginStore.getLoginUser()))
        {
            if (!isOpenPolling)
            {
                mPresenter.getUnPrintOrder();
            }
        }
    }

    @Override
    public void loadGetUnPrintOrderSuccess(List<CheckBenefitResult> list)
    {
        // A null or empty list does nothing. Null entries and entries without a record are skipped
        // one by one.
        if (!ListUtils.isEmpty(list))
        {
            for (CheckBenefitResult checkBenefitResult : list)
            {
                if (checkBenefitResult == null) continue;
                Order order = new Order();
                RecordDetail record = checkBenefitResult.getRecord();
                if (record == null) continue;

                String category = record.getCategory();
                String orderNo = record.getNo();
                String orderId = record.getOrderId();
                String amount = record.getAmount();
                String paymentMode = record.getPaymentMode();
                String paymentModeText = record.getPaymentModeText();
                // An empty amount becomes "0" for both the Order and the label. For example, text
                // "Cash" with amount "12.50" gives "Cash：¥12.50".
                if (StringUtils.isEmpty(amount))
                {
                    amount = "0";
                }
                String finalAmount = String.format("%s：¥%s", paymentModeText, amount);
                LogUtils.log("未打印的买单轮训---订单号---" + orderNo);
                // Every handled category first posts EvenGainPayResultData with the order id.
                // Category 901 then builds an Order and posts EventUnPrintOrder. Categories 902,
                // 904 and 909 pass a title and finalAmount to BenefitChecker. Any other category
                // is only logged.
                switch (category)
                {
                    case "901": //买单
                        AppEventBus.getInstance().post(new EvenGainPayResultData(orderId));
                        String tableNo = record.getTableNo();
                        // The whole result is kept as print data, and the listed record fields are
                        // copied onto the Order.
                        order.setPrintData(checkBenefitResult);
                        order.setOrderId(orderId);
                        order.setCategory(record.getCategory());
                        order.setTableNo(tableNo);
                        order.setAmount(amount);
                        order.setState(record.getState());
                        order.setStrategy(record.getStrategy());
                        order.setPaymentMode(paymentMode);
                        order.setPaymentModeText(record.getPaymentModeText());
                        order.setStrategy(record.getStrategy());
                        AppEventBus.getInstance().post(new EventUnPrintOrder(order));
                        break;
                    case "902": //充值
                        AppEventBus.getInstance().post(new EvenGainPayResultData(orderId));
                        BenefitChecker.notifyResult(checkBenefitResult, "充值成功", finalAmount);
                        break;
                    case "904": //升级变更
                        AppEventBus.getInstance().post(new EvenGainPayResultData(orderId));
                        BenefitChecker.notifyResult(checkBenefitResult, "升级成功", finalAmount);
                        break;
                    case "909": //直接收款
                        AppEventBus.getInstance().post(new EvenGainPayResultData(orderId));
                        BenefitChecker.notifyRecordResult(record, "收款成功", finalAmount);
                        break;
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String message)
    {

    }

    @Override
    public void showProgressDialogNoCancel(String message)
    {

    }

    public void showProgressDialog()
    {

    }

    @Override
    public void hideProgressDialog()
    {

    }

    @Override
    public void showError(String error)
    {

    }

    public class ObserverLong implements Observer<Long>
    {

        @Override
        public void onCompleted()
        {

        }

        @Override
        public void onError(Throwable e)
        {

        }

        @Override
        public void onNext(Long aLong)
        {
            // 9 秒查询一次
            if ((System.currentTimeMillis()
                    - mLastUnprintTime) / 1000L >= 9)
            {
                mLastUnprintTime = System.currentTimeMillis();
                doUnPrintOrder();
            }
        }
    }

    @Override
    public void loadTokenIllegal(String error)
    {
        // Services are stopped first. Then login, database, pay-mode and period state are cleared,
        // every tracked activity is finished, and the login screen opens.
        doStopCmppService();
        LoginStore.clear();
        DatabaseHelper.clear();
        PayModeProvider.clear();
        PeriodUtils.clear();
        AppManager.getInstance().finishAll();
        startActivity(LoginActivity.newIntent(UnPrintOrderPollingService.this));
    }

    @Override
    public void loadActivitiedCodeIllegal(String error)
    {
        // Same as the token case, but activation and app-config state are also cleared and the
        // activation screen opens. doStopCmppService runs before AppConfig.clear because it reads
        // the cmpp and secondary modes from AppConfig.
        doStopCmppService();
        LoginStore.clear();
        DatabaseHelper.clear();
        PayModeProvider.clear();
        PeriodUtils.clear();
        ActivationStore.clear();
        AppConfig.clear();
        AppManager.getInstance().finishAll();
        startActivity(ActivateActivity.newIntent(UnPrintOrderPollingService.this));
    }

    protected void doStopCmppService()
    {
        // 如果是 cmpp 模式或者是挂载单机 cmpp 模式
        boolean isCmpp = AppConfig.isCmppMode() || AppConfig.isSecondaryMode();
        isCmpp = isCmpp && ClickUtils.isFastClick();

        if (isCmpp)
        {
            CardPaySdk cardPaySdk = CardPaySdkManager.getInstance().getCardPaySdk();

            // Either a missing SDK or a null service class skips this stop without error.
            if (cardPaySdk != null)
            {
                Class<?> cls = cardPaySdk.getServiceClass();
                if (cls != null)
                {
                    stopService(new Intent(UnPrintOrderPollingService.this, cls));
                }
            }
        }

        // PlayerService and HeartbeatService are stopped in every case. This polling service stops
        // itself only in cmpp mode.
        stopService(new Intent(UnPrintOrderPollingService.this, PlayerService.class));
        if (AppConfig.isCmppMode()) //如果是 cmpp 模式
        {
            stopService(new Intent(UnPrintOrderPollingService.this, UnPrintOrderPollingService.class));
        }
        stopService(new Intent(UnPrintOrderPollingService.this, HeartbeatService.class));
    }
}
