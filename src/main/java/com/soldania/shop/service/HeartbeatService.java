/*
 * Keeps a WebSocket to the server open for the signed-in staff member and shop, and turns the text
 * messages it receives into EventBus events. onCreate starts a 3-second RxJava interval and a
 * first connect. On each tick, ObserverHeartbeat either reconnects or sends a ping: it reconnects
 * when there is no socket, when a network-loss flag is set, or when the pong is late. The ping and
 * pong times and the connecting flag are shared between the tick thread and the socket callbacks.
 * The CheckBaseView callbacks, driven by CheckRxPresenter, clear stored session data and send the
 * user to the activation or login screen.
 */
package com.soldania.shop.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.DebugSwitchStore;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BaseJpushMsgData;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EventAlarmPolling;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.http.ApiConstants;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.check.CheckBaseView;
import com.soldania.shop.ui.act.check.CheckRxPresenter;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.JsonUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.TimeRangeUtils;
import com.soldania.shop.app.ActivityStack;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务端心跳体系
 */

public class HeartbeatService extends BaseService implements AsyncHttpClient.WebSocketConnectCallback, CheckBaseView {


    /**
     * Compared against whole seconds: it is both the shortest gap allowed between two pings and
     * the largest gap allowed between the last pong and the last ping before a tick reconnects.
     */
    private static final long DEFAULT_DIFF_TIME_MILLIS_SHORT = 2 ;
    /**
     * Seconds per minute, used to turn a message's age into minutes.
     */
    private static final long DEFAULT_SECOND_TIME = 60 ;
    /**
     * Milliseconds per second, used to turn every time difference here into whole seconds by
     * integer division.
     */
    private static final long DEFAULT_TIME_MILLIS = 1000;
    /**
     * Initial delay and period of the tick interval, in seconds, used in initData and again when
     * ObserverHeartbeat.onError rebuilds the interval.
     */
    private static final long DEFAULT_INITIAL_DELAY_TIME_SHORT = 3;
    private static final long DEFAULT_PERIOD_TIME_SHORT = 3 ;
    private static final long DEFAULT_INITIAL_DELAY_TIME = 10;
    private static final long DEFAULT_PERIOD_TIME = 10;
    private static final long DEFAULT_DIFF_TIME_MILLIS = 8 ;
    /**
     * Reason codes formatted into the socket URL: 1 for the first connect, 2 when network loss was
     * flagged, 3 when the pong was late, 4 when a tick found no socket.
     */
    public static final int CONNECTED_RELEASE_FIRST = 1;
    public static final int CONNECTED_RELEASE_NET_ERROR = 2;
    public static final int CONNECTED_RELEASE_PING_ERROR = 3;
    public static final int CONNECTED_RELEASE_SOCKET_ERROR = 4;
    public static final int STATE_CONNECTED = 0x10;
    public static final int STATE_CONNECTED_SUCCESS = STATE_CONNECTED+1;
    public static final int STATE_CONNECTED_FAILD = STATE_CONNECTED+2;
    private CheckRxPresenter mPresenter;
    /**
     * Written by the connect and close callbacks and read by interval ticks on another thread,
     * hence volatile. Null means there is no usable socket, and the next tick reconnects.
     */
    private volatile WebSocket mWebSocket;
    /**
     * Once set by onDestroy, a connect that finishes later closes its socket instead of keeping
     * it, and a failed tick observer no longer rebuilds the interval.
     */
    private volatile boolean mIsDestroyed;
    /**
     * Latch so that EventAlarmPolling is posted once each time the allowed-hour window is entered.
     * A tick outside the window clears it.
     */
    private boolean isSend;

    /**
     * Set when a reconnect or ping finds no network. The next tick then reconnects with reason 2,
     * and any pong clears it.
     */
    private boolean isNeedConnected;
    /**
     * Both times start at 0, so the first ping always clears the 2-second floor and the first gap
     * check computes 0.
     */
    private long mLastSendPingTime;
    private long mLastReceivePongTime;
    /**
     * True from the start of a connect until onCompleted reports the result.
     */
    private boolean mIsConnecting;
    /**
     * Text of the latest socket message, handed to doProcessPushMessage.
     */
    private String mPushMsg;
    private Subscription mSubscriptionHeartbeatPolling;
    private boolean isNeedQuerySocketState;
    private long mLastGetSocketStateTime;
    /**
     * Both counters are reset on every reconnect attempt and are only used in log text.
     */
    private long mPongCount;
    private long mPingCount;
    /**
     * Largest message age, in whole minutes, that the age-checked message types still post.
     */
    private int mMaxDelayJpushTime = 1;

    /**
     * Unlike doReConnectSocket, this checks neither the network nor the connecting flag. With a
     * blank URL (no staff or shop id) nothing starts, and the first tick finds no socket and
     * retries through doReConnectSocket with reason 4.
     */
    private void doFirstConnectSocket() {
        String socketUrl = getSocketUrl(CONNECTED_RELEASE_FIRST);
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doFirstConnectSocket", "socketUrl---" + socketUrl);
        if (StringUtils.isNotBlank(socketUrl)) {
            this.mIsConnecting = true;
            AsyncHttpClient.getDefaultInstance().websocket(socketUrl, "", this);
        }
    }

    /**
     * Has three outcomes. With no network it only sets isNeedConnected. With a connect already in
     * flight it does nothing, so two sockets are never opened at once. Otherwise it starts a
     * connect carrying the reason in the URL. A blank URL returns without marking a connect, so
     * every later tick tries again.
     */
    private void doReConnectSocket(int releaseReason) {
        this.mPingCount = 0L;
        this.mPongCount = 0L;
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doReConnectSocket", "mIsConnecting---" + this.mIsConnecting);
        String socketUrl = getSocketUrl(releaseReason);
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doReConnectSocket", "socketUrl---" + socketUrl);
        if (NetworkUtil.isNetworkAvailable()) {
            if (!this.mIsConnecting) {
                if (StringUtils.isNotBlank(socketUrl)) {
                    this.mIsConnecting = true;
                    addHeartbeatErrorLog(String.format("Socket连接断开：断开连接并重连【%s】", DateFormatter.getInstance().formatCurrentTime()));
                    AsyncHttpClient.getDefaultInstance().websocket(socketUrl, "", this);
                    return;
                }
                return;
            }
            AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doReConnectSocket", "Socket连接中...");
            return;
        }
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doReConnectSocket", "网络连接异常");
        addHeartbeatErrorLog(String.format("网络连接异常【%s】", DateFormatter.getInstance().formatCurrentTime()));
        this.isNeedConnected = true;
    }


    private void doSendPing() {
        // Whole seconds since the previous ping, truncated: 2500 ms gives 2, which passes the
        // floor, while 1999 ms gives 1, which does not.
        long secondsSincePing = (System.currentTimeMillis() - this.mLastSendPingTime) / DEFAULT_TIME_MILLIS;
        addDiffPingPongLog(String.format("距离上次发送Ping->(%d)秒【%s】", secondsSincePing, DateFormatter.getInstance().formatCurrentTime()));
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "doSendPing", String.format("距离上次发送Ping->(%d)秒", secondsSincePing));
        // The 2 s floor stops a ping sent on connect from being repeated by a tick that follows it
        // closely. A socket already dropped by the closed callback is skipped, and a later tick
        // reconnects.
        WebSocket webSocket = this.mWebSocket;
        if (secondsSincePing >= DEFAULT_DIFF_TIME_MILLIS_SHORT && webSocket != null) {
            // Without network no ping goes out and the ping time stays unchanged. The flag makes
            // the next tick reconnect instead.
            if (NetworkUtil.isNetworkAvailable()) {
                // Stamped before sending, so the next tick's gap check measures from this ping
                // even if its pong comes back quickly.
                this.mLastSendPingTime = System.currentTimeMillis();
                this.mPingCount++;
                webSocket.ping("A");
                addPingLog(String.format("发Ping(A)->%d次【%s】", this.mPingCount, DateFormatter.getInstance().formatCurrentTime()));
                AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "doSendPing", String.format("发送Ping(A)->%d次", this.mPingCount));
                return;
            }
            this.isNeedConnected = true;
        }
    }

    /**
     * Returns "" when either id is blank, which both connect methods treat as "do not connect".
     * The debug switch picks the test or production template and stores it in
     * ApiConstants.BASE_SOCKET_URL as a side effect. The template is then filled with staff id,
     * shop id and reason, in that order.
     */
    private String getSocketUrl(int releaseReason) {
        String staffId = StaffInfoStore.getInstance().getStaffId();
        String shopId = StaffInfoStore.getInstance().getShopId();
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "initSocket", "staffId---" + staffId);
        AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "initSocket", "shopId---" + shopId);
        String socketUrl = "";
        if (StringUtils.isBlank(staffId) || StringUtils.isBlank(shopId)) {
            return "";
        }
        if (!DebugSwitchStore.getInstance().isDebug()) {
            ApiConstants.BASE_SOCKET_URL = ApiConstants.SOCKET_URL;
            socketUrl = String.format(ApiConstants.BASE_SOCKET_URL, staffId, shopId, releaseReason);
        } else {
            ApiConstants.BASE_SOCKET_URL = ApiConstants.SOCKET_URL_TEST;
            socketUrl = String.format(ApiConstants.BASE_SOCKET_URL, staffId, shopId, releaseReason);
        }
        return socketUrl;
    }

    /**
     * The interval is subscribed before the first connect, but its first tick only comes 3 s
     * later. By then doFirstConnectSocket has already marked any connect it began, so that tick
     * does not start a second one while the first is pending.
     */
    private void initData() {
        this.isNeedQuerySocketState = true;
        this.isNeedConnected = false;
        this.mIsConnecting = false;
        // The presenter gets this service as its view, so its illegal-code and update results
        // arrive in the load methods below.
        this.mPresenter = new CheckRxPresenter(this);
        this.mPresenter.attachView(this);
        this.mSubscriptionHeartbeatPolling = Observable.interval(DEFAULT_INITIAL_DELAY_TIME_SHORT, DEFAULT_PERIOD_TIME_SHORT, TimeUnit.SECONDS).subscribe(new ObserverHeartbeat());
        doFirstConnectSocket();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onCreate", "");
        addPingLog(String.format("服务启动:onCreate【%s】", DateFormatter.getInstance().formatCurrentTime()));
        initData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        addPingLog(String.format("服务启动:onStartCommand【%s】", DateFormatter.getInstance().formatCurrentTime()));
        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onStartCommand", "");
        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onStartCommand", "mIsConnecting---" + this.mIsConnecting);
        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onStartCommand", "isNeedQuerySocketState---" + this.isNeedQuerySocketState);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onDestroy", "");
        if (this.mSubscriptionHeartbeatPolling != null) {
            this.mSubscriptionHeartbeatPolling.unsubscribe();
            this.mSubscriptionHeartbeatPolling = null;
        }
        this.mIsDestroyed = true;
        addHeartbeatErrorLog(String.format("Socket连接断开：心跳服务已销毁【%s】", DateFormatter.getInstance().formatCurrentTime()));
        /* 取消对AsynHttpClent中WebSocket连接请求 */
        if (this.mWebSocket != null) {
            this.mWebSocket.close();
            this.mWebSocket = null;
        }
        if (this.mPresenter != null) {
            this.mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Stops the service when an EvenStopService is delivered on the main thread, including the one
     * doStopCmppService posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStopService(EvenStopService evenStopService) {
        stopSelf();
    }

    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        this.mIsConnecting = false;
        if (ex != null) {
            AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onCompleted", "ex---" + ex.getMessage());
        } else if (webSocket == null) {
            AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onCompleted", "webSocket is null");
        } else if (this.mIsDestroyed) {
            webSocket.close();
        } else {
            AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onCompleted", "WebSocket连接成功");
            addPingLog(String.format("WebSocket连接成功【%s】", DateFormatter.getInstance().formatCurrentTime()));
            // The new socket is stored before the old one is closed. The old socket's close
            // callback then sees that it is no longer current and leaves the new one in place.
            WebSocket oldWebSocket = this.mWebSocket;
            this.mWebSocket = webSocket;
            if (oldWebSocket != null && oldWebSocket != webSocket) {
                oldWebSocket.close();
            }
            this.mWebSocket.setPingCallback(new WebSocket.PingCallback() {
                @Override
                public void onPingReceived(String data) {
                    AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onPingReceived", String.format("收到Ping(%s)", data == null ? "" : data));
                }
            });
            this.mWebSocket.setPongCallback(new WebSocket.PongCallback() {
                @Override
                public void onPongReceived(String data) {
                    // A pong shows the link works, so it clears any pending network-loss flag and
                    // moves the pong time that the tick's gap check compares against.
                    if (HeartbeatService.this.isNeedConnected) {
                        HeartbeatService.this.isNeedConnected = false;
                    }
                    HeartbeatService.this.mPongCount++;
                    HeartbeatService.this.mLastReceivePongTime = System.currentTimeMillis();
                    AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onPongReceived", String.format("收到Pong(%s)->%d次", data == null ? "" : data, HeartbeatService.this.mPongCount));
                    HeartbeatService.this.addPongLog(String.format("收Pong(A)->%d次【%s】", HeartbeatService.this.mPongCount, DateFormatter.getInstance().formatCurrentTime()));
                }
            });
            this.mWebSocket.setStringCallback(new WebSocket.StringCallback() {
                @Override
                public void onStringAvailable(String result) {
                    AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "收到消息：onStringAvailable", "result->" + result);
                    // Runs on the socket's callback thread, so message handling and any exception
                    // from it happen there.
                    HeartbeatService.this.mPushMsg = result;
                    HeartbeatService.this.doProcessPushMessage(HeartbeatService.this.mPushMsg);
                }
            });
            // Captured so the close callback can tell whether its own socket is still the current
            // one.
            final WebSocket connectedSocket = webSocket;
            this.mWebSocket.setClosedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    AppLogger.logMessage("ClosedCallback---onCompleted");
                    HeartbeatService.this.addHeartbeatErrorLog(String.format("Socket连接断开：服务端断开回调【%s】", DateFormatter.getInstance().formatCurrentTime()));
                    // Only the current socket is cleared, so a replaced socket that closes late
                    // cannot null a newer one. A null socket makes the next tick reconnect with
                    // reason 4.
                    if (HeartbeatService.this.mWebSocket == connectedSocket) {
                        HeartbeatService.this.mWebSocket = null;
                    }
                }
            });
            // Pings at once so that a pong can arrive before the next tick compares the times.
            doSendPing();
        }
    }

    private void addDiffPingPongLog(String log) {
    }

    private void addHeartbeatErrorLog(String log) {
    }

    private void addPongLog(String log) {

    }

    private void addPingLog(String log) {
    }

    /**
     * Handles one JSON message. It is dropped when the text is blank, when CmppApp's token2 is
     * blank, or when parsing gives null. The type string picks the route; a blank or unlisted type
     * does nothing.
     */
    public void doProcessPushMessage(String resourceInfo) {
        if (StringUtils.isBlank(resourceInfo)) {
            AppLogger.logMessage("result is empty");
        } else if (StringUtils.isNotBlank(resourceInfo) && StringUtils.isNotBlank(CmppApp.getInstance().getToken2())) {
            BaseJpushMsgData jpushResultData = JsonUtil.fromJson(resourceInfo, BaseJpushMsgData.class);
            if (jpushResultData == null) {
                AppLogger.logMessage("jpushResultData is null");
                return;
            }
            String type = jpushResultData.getType();
            String sendTimeForJpush = jpushResultData.getTimestamp();
            long currentTime = System.currentTimeMillis();
            // A missing timestamp counts as sent now, giving age 0. A non-numeric one makes
            // Long.parseLong throw out of this method.
            if (TextUtils.isEmpty(sendTimeForJpush)) {
                sendTimeForJpush = String.valueOf(currentTime);
            }
            // Age in whole minutes, truncated. A message 90 000 ms old gives 90 s, then 1 minute,
            // which passes the limit of 1. One 120 000 ms old gives 2 and is dropped by the
            // age-checked types.
            long ageMinutes = ((currentTime - Long.parseLong(sendTimeForJpush)) / DEFAULT_TIME_MILLIS) / DEFAULT_SECOND_TIME;
            if (StringUtils.isNotBlank(type)) {
                EventCheck event;
                String string;
                Type messageType;
                switch (type) {
                    case "500001":
                        // The content is posted as its String.valueOf text, with no age check.
                        string = String.valueOf(jpushResultData.getContent());
                        event = new EventCheck();
                        event.setContent(string);
                        event.setType(type);
                        EventBusHelper.getInstance().post(event);
                        return;
                    case "500002":
                    case "500051":
                    case "500053":
                    case "500004":
                    case "500057":
                        if (ageMinutes <= this.mMaxDelayJpushTime) {
                            // The message is parsed a second time with a generic type so that its
                            // content comes back as an EventCheck. The envelope's type is then set
                            // on it before posting.
                            messageType = new TypeToken<BaseJpushMsgData<EventCheck>>() {
                            }.getType();
                            event = (EventCheck) ((BaseJpushMsgData) JsonUtil.fromJson(resourceInfo, messageType)).getContent();
                            event.setType(type);
                            EventBusHelper.getInstance().post(event);
                            return;
                        }
                        return;
                    case "500009":
                        // No content is read and no age check is made; only the type is posted.
                        event = new EventCheck();
                        event.setType(type);
                        EventBusHelper.getInstance().post(event);
                        return;
                    case "500056":
                        if (ageMinutes <= this.mMaxDelayJpushTime) {
                            messageType = new TypeToken<BaseJpushMsgData<EventCheck>>() {
                            }.getType();
                            // The event is delivered 500 ms later on the main handler. Each
                            // delayed run delivers the event it was posted with.
                            final EventCheck orderEvent = (EventCheck) ((BaseJpushMsgData) JsonUtil.fromJson(resourceInfo, messageType)).getContent();
                            orderEvent.setType(type);
                            CmppApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusHelper.getInstance().post(orderEvent);
                                }
                            }, 500);
                            return;
                        }
                        return;
                    case "500092":
                        // Same parse and post as the group above, but a message that is too old is
                        // logged rather than dropped silently.
                        if (ageMinutes <= this.mMaxDelayJpushTime) {
                            messageType = new TypeToken<BaseJpushMsgData<EventCheck>>() {
                            }.getType();
                            event = (EventCheck) ((BaseJpushMsgData) JsonUtil.fromJson(resourceInfo, messageType)).getContent();
                            event.setType(type);
                            EventBusHelper.getInstance().post(event);
                            return;
                        }
                        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "doProcessPushMessage", "打赏消息超时");
                        return;
                    case "500093":
                        // Same age check, parse and post as the previous type, again logging when
                        // the message is too old.
                        if (ageMinutes <= this.mMaxDelayJpushTime) {
                            messageType = new TypeToken<BaseJpushMsgData<EventCheck>>() {
                            }.getType();
                            event = (EventCheck) ((BaseJpushMsgData) JsonUtil.fromJson(resourceInfo, messageType)).getContent();
                            event.setType(type);
                            EventBusHelper.getInstance().post(event);
                            return;
                        }
                        AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "doProcessPushMessage", "转介绍消息超时");
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void loadActivitiedCodeIllegal(String code) {
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        CmppApp.getInstance().setTableStateMap(null);
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ShopInfoCache.clearShopInfo();
        ActivateHelper.clearActivation();
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = ActivateActivity.createIntent(this);
        startActivity(intent);
        JPushInterface.stopPush(getApplicationContext());
    }

    @Override
    public void loadTokenIllegal(String code) {
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = LoginActivityV3.newIntent(this);
        startActivity(intent);
        JPushInterface.stopPush(getApplicationContext());
    }

    /**
     * The print service is stopped only when the staff member is master or printing is enabled,
     * and a known printer is reported, and a provider with a service class exists. EvenStopService
     * is then posted, which also stops this service through onEventStopService. CardPayService is
     * stopped when ReceiptBuilder reports any feature.
     */
    protected void doStopCmppService() {
        boolean needStartPrintService = true;
        if ((!StaffInfoStore.getInstance().isMaster() && !ActivateHelper.isPrintableEnabled()) || !ReceiptBuilder.isAnyKnownPrinter()) {
            needStartPrintService = false;
        }
        if (needStartPrintService) {
            PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
            if (printIntentProvider != null) {
                Class<?> clsPrintService = printIntentProvider.getPrintServiceClass();
                if (clsPrintService != null) {
                    Intent service = new Intent(this, clsPrintService);
                    stopService(service);
                }
            }
        }
        EventBusHelper.getInstance().post(new EvenStopService());
        if (ReceiptBuilder.hasAnyFeature()) {
            stopService(new Intent(this, CardPayService.class));
        }
    }

    @Override
    public void loadMandatoryUpdate(String code) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    public void showProgressDialog() {
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showProgressDialog(String msg) {
    }

    @Override
    public void showProgressDialogNoCancel(String msg) {
    }

    @Override
    public void hideProgressDialog() {
    }

    public void loadSocketStateSuccess() {
    }

    public void loadSocketStateFailed() {
    }

    /**
     * Receives the interval's ticks. Observable.interval emits on RxJava's computation scheduler
     * by default, so onNext runs off the main thread, in parallel with the socket callbacks.
     */
    public class ObserverHeartbeat implements Observer<Long> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A throw in onNext ends the interval, so a new one, made as in initData, keeps the
            // ticks going. onDestroy unsubscribes it in turn, and none is made after destroy.
            if (!HeartbeatService.this.mIsDestroyed) {
                HeartbeatService.this.mSubscriptionHeartbeatPolling = Observable.interval(HeartbeatService.DEFAULT_INITIAL_DELAY_TIME_SHORT, HeartbeatService.DEFAULT_PERIOD_TIME_SHORT, TimeUnit.SECONDS).subscribe(new ObserverHeartbeat());
            }
        }

        @Override
        public void onNext(Long aLong) {
            // The alarm step runs on every tick, whatever the socket's state.
            if (TimeRangeUtils.isCurrentHourAllowed() && !HeartbeatService.this.isSend) {
                AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onNext", "将未完成买单的轮训时间改为5秒");
                HeartbeatService.this.isSend = true;
                EventBusHelper.getInstance().post(new EventAlarmPolling());
            }
            if (!TimeRangeUtils.isCurrentHourAllowed()) {
                HeartbeatService.this.isSend = false;
            }
            // The checks are ordered: a missing socket comes first, then the network-loss flag,
            // then pong lateness. Only a healthy socket reaches the ping.
            if (HeartbeatService.this.mWebSocket == null) {
                AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onNext", "mWebSocket == null");
                HeartbeatService.this.doReConnectSocket(HeartbeatService.CONNECTED_RELEASE_SOCKET_ERROR);
            } else if (HeartbeatService.this.isNeedConnected) {
                AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onNext", "isNeedConnected->" + HeartbeatService.this.isNeedConnected);
                HeartbeatService.this.doReConnectSocket(HeartbeatService.CONNECTED_RELEASE_NET_ERROR);
            } else {
                // Gap from the last pong to the last ping, in whole seconds. With a ping at 10 000
                // ms and the last pong at 6 500 ms, the gap is 3, which is over 2, so the tick
                // reconnects with reason 3. A gap of 2999 ms truncates to 2 and is not late, and a
                // pong after the ping gives a negative gap that passes.
                long diffTimeSeconds = (HeartbeatService.this.mLastSendPingTime - HeartbeatService.this.mLastReceivePongTime) / HeartbeatService.DEFAULT_TIME_MILLIS;
                if (diffTimeSeconds > HeartbeatService.DEFAULT_DIFF_TIME_MILLIS_SHORT) {
                    AppLogger.logError("TEST", HeartbeatService.class.getSimpleName(), "onNext", String.format("发Ping后，收Pong延时->(%d)秒", diffTimeSeconds));
                    HeartbeatService.this.doReConnectSocket(HeartbeatService.CONNECTED_RELEASE_PING_ERROR);
                    return;
                }
                AppLogger.logInfo("TEST", HeartbeatService.class.getSimpleName(), "onNext", String.format("发Ping后，收Pong延时->(%d)秒", diffTimeSeconds));
                // doSendPing still skips this ping when the previous one was under 2 s ago.
                HeartbeatService.this.doSendPing();
            }
        }
    }
}
