/*
 * Runs the payment screen for one order. It shows the order's member details and its strategies,
 * works out which payment buttons to offer from the configured pay-mode codes, and settles the
 * order through SettlePresenter. Each payment button records a mode code, rebuilds cardPayData
 * from the selected strategy and, when that strategy needs validation, goes through an SMS code
 * step first. After that it shows a cash confirm, launches a card app or starts a camera scan.
 * Card swipes request a trade number, start an external card app for request code 6 and come back
 * through onActivityResult, while a reused PayCardRecord is written to three local stores to track
 * each swipe. A self-restarting poll timer and two event-bus handlers reload the order, and the
 * presenter callbacks close the screen once the order is settled, given up or no longer found.
 */
package com.soldania.shop.ui.act.check;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.constent.Category;
import com.soldania.shop.models.entity.AllOrder;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOrderSettle;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.adapter.listview.StrategyAdapter;
import com.soldania.shop.ui.widget.CustomListView;
import com.soldania.shop.ui.widget.FastScrollView;
import com.soldania.shop.ui.widget.SMSDialog;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogAmountMismatch;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.ui.widget.dialog.SystemInfoDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScrollUtil;
import com.soldania.shop.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the five presenters created in initListeners and detached in onDestroy, and
 * as the click listener of the strategy list.
 */
public class CheckPayActivity extends BaseOrderTipScanActivity implements GiveUpCheckView, DealView, AdapterView.OnItemClickListener, PreAmountView
, CheckBenefitView2, CheckOrderView{
    @BindView(R.id.rl_member_info)
    RelativeLayout rl_member_info;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_grade_name)
    TextView tv_grade_name;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_update_pay)
    TextView tv_update_pay;
    /**
     * The same list instance is handed to strategyAdapter, so it is changed in place with addAll
     * or clear and then followed by notifyDataSetChanged, never replaced; it is created in
     * initListeners.
     */
    private List<Strategy> strategies;// 活动列表
    private StrategyAdapter<Strategy> strategyAdapter;
    /**
     * Read from the intent extra in initViews and replaced by showOrder when a reload reports a
     * settle-ready state.
     */
    private Order order;

    private GiveUpCheckPresenterImpl giveUpPresenter;
    private PayResultPresenter2 payResultPresenter;
    private SettlePresenter settlePresenter;
    private StrategyValidatePresenterImpl validatePresenter;
    private GetCheckingOrderPresenterImpl orderPresenter;

    /**
     * Created in initListeners, started in initViews only for online orders, cancelled and set to
     * null in onDestroy.
     */
    private CountDownTimer pollTimer;
    /**
     * The selected strategy. Its final amount is what gets charged, and its needValidate and
     * onlyOnlinePay flags decide the validation gate and the offline buttons.
     */
    private Strategy strategy;
    /**
     * Both amounts are set only by refreshPayInfo, with a blank value turned into "0";
     * originalAmount is also what updateCachedOrder writes into the app-level order cache.
     */
    private String originalAmount;
    private String finalAmount;
    /**
     * Copied into each new cardPayData by buildCardPayData, and replaced by showValidateResult
     * after a successful SMS check.
     */
    private String validateResult;
    private CountDownTimer smsTimer;
    private SMSDialog smsDialog;
    private SystemInfoDialog systemInfoDialog;
    /**
     * Mode of the current attempt, set by the click handlers from the button's own label: "1000"
     * card, "1001" cash, "1005" and "1101" the two scan modes, and "" the combined online scan.
     * Callbacks treat blank, "1005" and "1101" as one scan group.
     */
    private String payModeCode;
    private String payModeText;
    /**
     * Index into strategies; it starts at 0, so initViews selects the first strategy.
     */
    private int selectedIndex;
    /**
     * Set to true only by the change-pay link in initViews, and back to false by every other
     * give-up path; onGiveUpSuccess uses it to reopen table checkout instead of just closing.
     */
    private boolean updatingPay;

    @BindView(R.id.v_black)
    View mVBlack;
    @BindView(R.id.ll_pay_way)
    LinearLayout mLlPayWay;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.btn_cash)
    Button mBtnCash;
    @BindView(R.id.btn_card)
    Button mBtnCard;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_strategy_empty_msg)
    TextView mTvStrategyEmptyMsg;
    @BindView(R.id.ll_settle_amount)
    LinearLayout mLlSettleAmount;
    @BindView(R.id.tv_final_amount)
    TextView mTvFinalAmount;
    @BindView(R.id.ll_online_pay)
    LinearLayout mLlOnlinePay; // 微信、支付宝微信支付
    @BindView(R.id.ll_wechat_pay)
    LinearLayout mLlWechatPay; // 微信支付
    @BindView(R.id.ll_alipay)
    LinearLayout mLlAlipay; // 支付宝支付
    @BindView(R.id.ll_offline_pay)
    LinearLayout mLlOfflinePay; // 现金、刷卡
    @BindView(R.id.tv_use_special_setmeal)
    TextView mTvUseSpecialSetmeal;
    @BindView(R.id.ll_expandStrategy)
    LinearLayout mLlExpandStrategy;
    @BindView(R.id.lv_strategy)
    CustomListView mLvStrategy;
    @BindView(R.id.tv_strategy_count)
    TextView mTvStrategyCount;
    @BindView(R.id.sv_content)
    FastScrollView mSvContent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private boolean onlineEnabled;
    /**
     * Kept in step with onResume and onPause so the poll timer reloads only while this screen is
     * in the foreground.
     */
    private boolean resumed;
    private boolean queryRunning;
    /**
     * Saved by onGiveUpSuccess and read by showPreAmount, which needs both to open the table
     * checkout.
     */
    private String tableId;
    private String tableNo;

    /**
     * Set by the two paying-dialog buttons before the same result query, and read by onPayNoCancel
     * and onPayFail to pick between giving up and only showing a message.
     */
    private boolean giveUpOnFail; // 支付失败时放弃买单
    private DialogAmountMismatch amountMismatchDialog; // 账单金额不匹配

    /**
     * Created only on card POS devices and reused for every swipe on this screen. Each swipe is
     * written first to the exception store, then to the fail store, and after a successful settle
     * to the finish store.
     */
    private PayCardRecord payCardRecord;
    /**
     * Rebuilt by every payment click through buildCardPayData; onActivityResult and the card
     * result handlers then fill it in before settle.
     */
    private CardPayData cardPayData;

    private PayCardExceptRecordDao exceptRecordDao; // 刷卡异常本地数据库
    private PayCardFailRecordsDao failRecordDao; // 刷卡收款结果错误数据库
    private PayCardFinishRecordsDao finishRecordDao; // 刷卡收款完成保存数据库

    /**
     * Counts settle retries after a paid swipe. Starting at 0 it allows two extra settle calls, as
     * traced in retrySettle.
     */
    private int submitRetryCount;
    /**
     * Starts at 1 and is set back to 1 by startCardPay, which allows one re-query in the card app;
     * after that the value is 2 and the next failure is final.
     */
    private int cardRetryCount = 1;
    private AlertView cashConfirmAlert;
    private DialogPaying payingDialog; // 等待顾客支付
    private boolean needValidate = false; // 是否需要验证请求接口
    /**
     * Read in onActivityResult when a card result comes back without data: true means the card app
     * was started, so the outcome is queried or reported, and false means the screen just closes.
     */
    private boolean cardLaunched = false; // 刷卡发起是否成功

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_pay;
    }

    @Override
    public String getTitleText() {
        return "请选择收款方式";
    }

    /**
     * Fills the screen from the intent's order; if there is no order, every view stays as laid
     * out. It uses pollTimer, strategies and strategyAdapter, which initListeners creates, so
     * initListeners must have run first or these calls fail.
     */
    @Override
    protected void initViews() {
        order = (Order) getIntent().getSerializableExtra("order");
        if(order != null) {
            if (!order.isOnline()) {
                onlineEnabled = false;
            }
            String category = order.getCategory();
            String state = order.getState();
            if (Category.AUTONOMY.equals(category)) {
                mTvStrategyEmptyMsg.setText("当前买单为自助买单，仅可协助放弃本单");
                // Only self-service orders in state "905" get the change-pay link. Its handler
                // sets updatingPay so that onGiveUpSuccess reopens table checkout, and it passes
                // "1" where every other give-up call in this class passes "0".
                if("905".equals(state)) {
                    tv_update_pay.setVisibility(View.VISIBLE);
                    tv_update_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updatingPay = true;
                            giveUpPresenter.giveUpCheck2(order.getOrderId(), "1");
                        }
                    });
                }
            } else {
                mTvStrategyEmptyMsg.setText("当前买单，等待顾客支付中...");
            }
            String nickName = order.getNickName();
            String gradeName = order.getGradeName();
            String userPhone = order.getUserPhone();
            String memberNo = order.getMemberNo();
            // The member block shows when any of the four fields is non-blank, and each row inside
            // it is then hidden on its own when its field is blank; showOrder repeats the same
            // rules.
            if(StringUtils.isNotBlank(nickName) || StringUtils.isNotBlank(gradeName)
                    || StringUtils.isNotBlank(userPhone) || StringUtils.isNotBlank(memberNo)) {
                rl_member_info.setVisibility(View.VISIBLE);
                if(StringUtils.isNotBlank(nickName)) {
                    tv_nick_name.setVisibility(View.VISIBLE);
                    tv_nick_name.setText(String.format("昵称：%s", nickName));
                } else {
                    tv_nick_name.setVisibility(View.GONE);
                }
                if(StringUtils.isNotBlank(gradeName)) {
                    tv_grade_name.setVisibility(View.VISIBLE);
                    tv_grade_name.setText(gradeName);
                } else {
                    tv_grade_name.setVisibility(View.GONE);
                }
                if(StringUtils.isNotBlank(memberNo)) {
                    tv_user_name.setVisibility(View.VISIBLE);
                    tv_user_name.setText(String.format("会员卡号：%s", memberNo));
                } else {
                    tv_user_name.setVisibility(View.GONE);
                }
                if(StringUtils.isNotBlank(userPhone)) {
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText(String.format("手机号：%s", userPhone));
                } else {
                    tv_phone.setVisibility(View.GONE);
                }
            } else {
                rl_member_info.setVisibility(View.GONE);
            }
            validateResult = order.getValidateResult();
            // This order-level strategy is only a fallback: below, it is replaced by the item at
            // selectedIndex whenever the order carries a strategy list.
            strategy = order.getStrategy();
            // Only online orders are polled; the timer restarts itself from onFinish until
            // onDestroy cancels it.
            if (order.isOnline()) {
                pollTimer.start();
            }
            String amountStr = order.getAmount();
            // A blank amount shows as 0. refreshPayInfo later overwrites this text with the
            // original-amount wording once a strategy is selected.
            String amount = StringUtils.isBlank(amountStr) ? "0" : amountStr;
            mTvAmount.setText(String.format(getResources().getString(R.string.tip_order_amount), amount));
            // 特价菜和套餐
            boolean useSpecial = order.isUseSpecial();
            boolean useSetmeal = order.isUseSetmeal();
            // Picks one of three labels from the two flags, or hides the label when neither is
            // set.
            if (useSpecial && useSetmeal) {
                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                mTvUseSpecialSetmeal.setText("※已享特价菜和套餐");
            } else if (useSpecial) {
                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                mTvUseSpecialSetmeal.setText("※已享特价菜");
            } else if (useSetmeal) {
                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                mTvUseSpecialSetmeal.setText("※已享套餐");
            } else {
                mTvUseSpecialSetmeal.setVisibility(View.GONE);
            }
            List<Strategy> strategyList = order.getStrategies();
            if (CollectionUtils.isNotEmpty(strategyList)) {
                // The first load only appends, because the list starts out empty; showOrder clears
                // it before refilling.
                strategies.addAll(strategyList);
                mTvStrategyEmptyMsg.setVisibility(View.GONE);
            } else {
                mTvLine.setVisibility(View.GONE);
                mTvStrategyEmptyMsg.setVisibility(View.VISIBLE);
            }
            // With selectedIndex at 0 the first strategy becomes the selection. refreshPayInfo
            // runs before updateCachedOrder here, so originalAmount is already set when it is
            // written into the cache.
            if (CollectionUtils.isNotEmpty(strategies)) {
                strategyAdapter.setCurrentIndex(selectedIndex);
                strategy = strategies.get(selectedIndex);
                updateExpandStrategy();
                refreshPayInfo();
                updateCachedOrder(order.getOrderId(), strategy);
            }
            strategyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds every collaborator that initViews and the click handlers rely on: the presenters, the
     * card stores, both timers, the strategy list and its adapter, and the dialogs.
     */
    @Override
    protected void initListeners() {
        payResultPresenter = new PayResultPresenter2(this);
        payResultPresenter.attachView(this);
        settlePresenter = new SettlePresenter(this);
        settlePresenter.attachView(this);
        validatePresenter = new StrategyValidatePresenterImpl(this);
        validatePresenter.attachView(this);
        orderPresenter = new GetCheckingOrderPresenterImpl(this);
        orderPresenter.attachView(this);
        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);
        // The card stores and payCardRecord exist only on card POS devices. The card flow that
        // uses them starts from submitCardPay, which takes its card branch only under this same
        // check.
        if (ReceiptBuilder.isCardPosDevice()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordDao = new PayCardFailRecordsDao(this);
            finishRecordDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }
        // A 5-second one-shot timer whose onFinish reloads the order and starts it again, giving
        // roughly one silent reload every 5 s; the 1-second ticks do nothing.
        pollTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A reload is skipped while the screen is paused, while there is no network, or
                // while queryRunning is set, but the timer is still restarted.
                if (resumed && NetworkUtil.isNetworkAvailable() && !queryRunning) {
                    orderPresenter.loadCheckingOrderSilently(order.getOrderId());
                }
                pollTimer.start();
            }
        };
        // A 90-second countdown for the SMS dialog. Each tick passes the whole seconds left, so
        // 61,700 ms shows 61, and onFinish shows 0.
        smsTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                smsDialog.updateTimeText(sec);
            }

            @Override
            public void onFinish() {
                smsDialog.updateTimeText(0);
            }
        };
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_color, android.R.color.white);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                final RefreshLayout refresh = refreshLayout;
                // Waits 1.5 s, ends the pull-to-refresh animation, then reloads the order
                // silently; order must be non-null by then.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        refresh.finishRefresh();
                    orderPresenter.loadCheckingOrderSilently(order.getOrderId());
                    }
                }, 1500L);
            }
        });
        ScrollUtil.scrollToBottom(mSvContent);
        strategies = new ArrayList<Strategy>();
        strategyAdapter = new StrategyAdapter<Strategy>(context, strategies, 2);
        strategyAdapter.setShowTotalCount(true);
        mLvStrategy.setAdapter(strategyAdapter);
        mLvStrategy.setOnItemClickListener(this);
        smsDialog = new SMSDialog(context);
        systemInfoDialog = new SystemInfoDialog(context);
        payingDialog = new DialogPaying(context);
        // Both buttons query the pay result for the order id that showError stored in the dialog.
        // giveUpOnFail then decides whether an unpaid answer leads to giving up the check or only
        // to a message.
        payingDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_query:
                        giveUpOnFail = false;
                        payResultPresenter.queryPayResult(payingDialog.getOrderId());
                        payingDialog.dismiss();
                        break;
                    case R.id.btn_give_up:
                        giveUpOnFail = true;
                        payResultPresenter.queryPayResult(payingDialog.getOrderId());
                        payingDialog.dismiss();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ll_expandStrategy)
    public void doExpandStrategy(View view) {
        // Hides the expand row and calls updateItemNum(0) on the adapter; nothing here shows the
        // row again except updateExpandStrategy.
        mLlExpandStrategy.setVisibility(View.GONE);
        strategyAdapter.updateItemNum(0);
    }

    @OnClick(R.id.btn_giveup_check)
    public void doGiveupCheck(View view) {
        // A fast-click guard keeps a double tap from opening two give-up dialogs.
        if(ReceiptBuilder.isFastClick()) return;
        showGiveUpDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes strategies directly. updateCachedOrder runs before refreshPayInfo, so
        // the cache gets the originalAmount left by the last refreshPayInfo call.
        selectedIndex = position;
        strategyAdapter.setCurrentIndex(selectedIndex);
        strategy = strategies.get(selectedIndex);
        updateCachedOrder(order.getOrderId(), strategy);
        refreshPayInfo();
        strategyAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_cash)
    public void doCashPay(View view) {
        // Here the go step is the cash confirm dialog; with a zero amount, updatePayWays labels
        // this same button as a received-payment confirm.
        if(ReceiptBuilder.isFastClick()) return;
        payModeCode = "1001";
        payModeText = "现金收款";
        buildCardPayData();
        if(needValidate) {
            if(order.isHasSendSMS()) {
                if(StringUtils.isNotBlank(order.getValidateResult())) {
                    showCashConfirmDialog();
                } else {
                    showSmsDialog();
                }
            } else {
                showSendSmsTipDialog();
            }
        } else {
            showCashConfirmDialog();
        }
    }

    @OnClick(R.id.btn_card)
    public void doCardPay(View view) {
        // Same gate as doCashPay; the go step is submitCardPay, which falls back to the cash-style
        // confirm on devices that are not card POS devices.
        if(ReceiptBuilder.isFastClick()) return;
        payModeCode = "1000";
        payModeText = "刷卡收款";
        buildCardPayData();
        if(needValidate) {
            if(order.isHasSendSMS()) {
                if(StringUtils.isNotBlank(order.getValidateResult())) {
                    submitCardPay();
                } else {
                    showSmsDialog();
                }
            } else {
                showSendSmsTipDialog();
            }
        } else {
            submitCardPay();
        }
    }

    @OnClick(R.id.ll_alipay)
    public void doAliPay(View view) {
        // Same gate as doCashPay; for the scan modes the go step is requestCameraPermission with
        // request code 20.
        if(ReceiptBuilder.isFastClick()) return;
        payModeCode = "1101";
        payModeText = "支付宝收款";
        buildCardPayData();
        if(needValidate) {
            if(order.isHasSendSMS()) {
                if(StringUtils.isNotBlank(order.getValidateResult())) {
                    requestCameraPermission(20);
                } else {
                    showSmsDialog();
                }
            } else {
                showSendSmsTipDialog();
            }
        } else {
            requestCameraPermission(20);
        }
    }

    @OnClick(R.id.ll_online_pay)
    public void doOnLinePay(View view) {
        if(ReceiptBuilder.isFastClick()) return;
        // The blank code marks the combined online scan, which showEmpty, showSettleError and
        // showValidateResult treat like "1005" and "1101"; cardPayData also carries the blank
        // mode.
        payModeCode = "";
        payModeText = "在线收款";
        buildCardPayData();
        if(needValidate) {
            if(order.isHasSendSMS()) {
                if(StringUtils.isNotBlank(order.getValidateResult())) {
                    requestCameraPermission(20);
                } else {
                    showSmsDialog();
                }
            } else {
                showSendSmsTipDialog();
            }
        } else {
            requestCameraPermission(20);
        }
    }

    @OnClick(R.id.ll_wechat_pay)
    public void doWechatPay(View view) {
        // Same gate and scan go step as doAliPay, with mode "1005".
        if(ReceiptBuilder.isFastClick()) return;
        payModeCode = "1005";
        payModeText = "微信收款";
        buildCardPayData();
        if(needValidate) {
            if(order.isHasSendSMS()) {
                if(StringUtils.isNotBlank(order.getValidateResult())) {
                    requestCameraPermission(20);
                } else {
                    showSmsDialog();
                }
            } else {
                showSendSmsTipDialog();
            }
        } else {
            requestCameraPermission(20);
        }
    }


    @Override
    protected boolean setupWindow() {
        // Returns false without calling the base implementation while onlineEnabled is false.
        if (!onlineEnabled) {
            return onlineEnabled;
        }
        return super.setupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError("TEST", "CheckPayActivity", "onActivityResult",
                String.format("esultCode(%d)", resultCode));
        // In card mode, a missing result leads to one re-query when a trade number exists. The
        // first time, cardRetryCount is 1, so 1 <= 1 holds, it becomes 2 and the query launches. A
        // second missing result gives 2 <= 1, which is false, so the event is posted and the
        // screen closes. Other modes return without doing anything.
        if(data == null) {
            if ("1000".equals(payModeCode)) {
                if (cardLaunched) {
                    if (ReceiptBuilder.isFuiouDevice()) { // 富友
                        if (cardPayData != null) {
                            String outTradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(outTradeNo) && cardRetryCount++ <= 1) {
                                LogUtil.logMessage("CheckPayActivity---onActivityResult(data == null)---富友查询异常订单");
                                queryCardPay(outTradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryExceptRecord();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryExceptRecord();
                        }
                    } else if (ReceiptBuilder.isLakalaDevice()) { // 拉卡拉
                        if (cardPayData != null) {
                            String outTradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(outTradeNo) && cardRetryCount++ <= 1) {
                                LogUtil.logMessage("CheckPayActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                queryCardPay(outTradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryExceptRecord();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryExceptRecord();
                        }
                    } else {
                        hideProgressDialog();
                        notifyQueryExceptRecord();
                    }
                } else {
                    // The card app was never started, so there is nothing to query and the screen
                    // just closes.
                    hideProgressDialog();
                    ActivityStack.getInstance().removeActivity(this);
                }
            }
            return;
        }
        switch (requestCode) {
            case 6: // 刷卡结果
                // Clears any scanned auth code before the card result is copied in, so the card
                // settle does not carry one.
                cardPayData.setAuthCode(null);
                // Which parser runs depends on the device checks: handleLakalaResult for the first
                // group, handleFuiouResult for the second group only in mode 1209, and otherwise
                // the service is told to query and the screen closes.
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaResult(resultCode, data);
                } else if (ReceiptBuilder.isFullScanDevice() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouResult(resultCode, data);
                    } else {
                        hideProgressDialog();
                        notifyQueryExceptRecord();
                    }
                } else {
                    hideProgressDialog();
                    notifyQueryExceptRecord();
                }
                break;
            case 1: // 扫码结果
                // A scan result other than RESULT_OK is ignored. The extra that holds the scanned
                // text differs by device type.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        showMsg("bundle == null");
                        return;
                    }
                    String result;
                    if (ReceiptBuilder.isSunmi()) {
                        result = bundle.getString("result");
                    } else if (ReceiptBuilder.isFuiouDevice()) { // 富友
                        result = bundle.getString("return_txt");
                    } else {
                        result = bundle.getString("result");
                    }
                    if (StringUtils.isNotBlank(result)) {

                        // Clears every card field so that the settle request carries only the
                        // scanned auth code together with the order, strategy, mode and validation
                        // result.
                        cardPayData.setTradeNo(null);
                        cardPayData.setBatchNo(null);
                        cardPayData.setCardNo(null);
                        cardPayData.setMerchantId(null);
                        cardPayData.setReferenceNo(null);
                        cardPayData.setTraceNo(null);
                        cardPayData.setTerminalId(null);
                        cardPayData.setTradeTime(null);
                        cardPayData.setAuthCode(result);
                        // Without a network connection only a message is shown, and the same mode
                        // can be tried again.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            showMsg("网络异常，请检查本机网络设置");
                        } else {
                            settlePresenter.settle(cardPayData);
                        }
                    } else {
                        showTipDialog(getResources().getString(R.string.tip_read_code_error));
                    }
                }
                break;
        }
    }

    @Override
    public void showEmpty() {
        // The scan group gets the retry dialog with its default text; cash and card get a short
        // message.
        if(StringUtils.isBlank(payModeCode) || "1005".equals(payModeCode)
                || "1101".equals(payModeCode)) {
            showPayFailDialog("");
        } else {
            showMsg("收款失败");
        }
    }

    @Override
    public void showGiveUpCheckError(String message) {
        showMsg(message);
    }

    @Override
    public void showWarning(String message) {
        showMsg(message);
    }

    @Override
    public void showNotice(String message) {
        // An admin posts a print event for the order and closes, but only when the order id is
        // non-blank and without removing the order notification. Other staff see the message, the
        // order is removed and the screen closes.
        if(StaffInfoStore.getInstance().isAdmin()) { // 代办下单信息打印
            if(order != null && StringUtils.isNotBlank(order.getOrderId())) {
                String orderId = order.getOrderId();
                EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
                ActivityStack.getInstance().removeActivity(this);
            }
        } else {
            showMsg(message);
            OrderNotifications.onRemoveOrder(order);
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public void showValidateResult(Map<String, String> resultMap) {
        smsDialog.dismiss();
        validateResult = resultMap.get("validateResult");
        order.setValidateResult(validateResult);
        cardPayData.setValidateResult(validateResult);
        if(StringUtils.isBlank(payModeCode) || "1005".equals(payModeCode)
                || "1101".equals(payModeCode)) {
            requestCameraPermission(20);
        } else if ("1001".equals(payModeCode)) {
            showCashConfirmDialog();
        } else if("1000".equals(payModeCode)) {
            submitCardPay();
        }
    }

    @Override
    public void showPreCode(PreCode preCode) {
        // Reached only after submitCardPay, which runs only on card POS devices, so
        // payCardRecord exists here.
        if (preCode != null) {
            // The pre-code becomes the trade number on both the settle data and the local record.
            // The non-cancellable progress dialog stays until a result handler or a launch failure
            // hides it.
            String tradeNo = preCode.getPreCode();
            if (StringUtils.isNotBlank(tradeNo)) {
                cardPayData.setTradeNo(tradeNo);
                payCardRecord.setTradeNo(tradeNo);
                showProgressDialogNoCancel("正在收款...");
                startCardPay(tradeNo);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    @Override
    public void onPayError(int requestCode, String message) {
        // Shows the message and closes the screen.
        showMsg(message);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onGiveUpSuccess() {
        if (updatingPay) {
            if (order != null) {
                tableId = order.getTableId();
                tableNo = order.getTableNo();
                if (StringUtils.isNotBlank(tableNo)) {
                    validatePresenter.loadPreAmount(tableId);
                } else {
                    ActivityStack.getInstance().removeActivity(this);
                }
            } else {
                ActivityStack.getInstance().removeActivity(this);
            }
        } else {
            if (order != null) {
                OrderNotifications.onRemoveOrder(order);
            }
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public void showError(String orderId) {
        payingDialog.setOrderId(orderId);
        payingDialog.show();
    }

    @Override
    public void onPayNoCancel(int requestCode, String message) {
        if (giveUpOnFail) {
            giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "0");
        } else {
            showMsg("顾客支付失败...");
        }
    }

    @Override
    public void onPayFail(int requestCode, String message) {
        if (giveUpOnFail) {
            payResultPresenter.giveUpPay(payingDialog.getOrderId());
        } else {
            showMsg("等待顾客支付...");
        }
    }

    @Override
    public void onPaySuccess(int requestCode, String message, CheckBenefitResult result) {
        showMsg("支付成功");
    }

    @Override
    public void showStrategyCodeError(String message) {
        showMsg(message);
    }

    @Override
    public void onStrategyCodeFetched() {
        order.setHasSendSMS(true);
        showSmsDialog();
    }

    @Override
    public void showPreAmountError(String message) {
        showMsg(message);
    }

    @Override
    public void showPreAmount(PreAmountResult result) {
        if (result == null) {
            showMsg("preAmountResult is null");
            return;
        }
        startActivity(TableCheckActivityV7.createIntent(context, tableId, tableNo, "", result, null));
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void giveUpPaySuccess(String message) {
        giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "0");
    }

    @Override
    public void showOrder(Order orderArg) {
        if(orderArg != null) {
            String orderState = orderArg.getState();
            if (StringUtils.isNotBlank(orderState)) {
                switch (OrderState.get(orderState)) {
                    case CALC_OVER:
                    case CHECK_SETTLE:
                        order = orderArg;
                        if (order != null) {
                            if (!order.isOnline()) {
                                onlineEnabled = false;
                            }
                            String category = order.getCategory();
                            if (Category.AUTONOMY.equals(category)) {
                                mTvStrategyEmptyMsg.setText("当前买单为自助买单，仅可协助放弃本单");
                            } else {
                                mTvStrategyEmptyMsg.setText("当前买单，等待顾客支付中...");
                            }
                            String nickName = order.getNickName();
                            String gradeName = order.getGradeName();
                            String userPhone = order.getUserPhone();
                            String memberNo = order.getMemberNo();
                            if(StringUtils.isNotBlank(nickName) || StringUtils.isNotBlank(gradeName)
                                    || StringUtils.isNotBlank(userPhone) || StringUtils.isNotBlank(memberNo)) {
                                rl_member_info.setVisibility(View.VISIBLE);
                                if(StringUtils.isNotBlank(nickName)) {
                                    tv_nick_name.setVisibility(View.VISIBLE);
                                    tv_nick_name.setText(String.format("昵称：%s", nickName));
                                } else {
                                    tv_nick_name.setVisibility(View.GONE);
                                }
                                if(StringUtils.isNotBlank(gradeName)) {
                                    tv_grade_name.setVisibility(View.VISIBLE);
                                    tv_grade_name.setText(gradeName);
                                } else {
                                    tv_grade_name.setVisibility(View.GONE);
                                }
                                if(StringUtils.isNotBlank(memberNo)) {
                                    tv_user_name.setVisibility(View.VISIBLE);
                                    tv_user_name.setText(String.format("会员卡号：%s", memberNo));
                                } else {
                                    tv_user_name.setVisibility(View.GONE);
                                }
                                if(StringUtils.isNotBlank(userPhone)) {
                                    tv_phone.setVisibility(View.VISIBLE);
                                    tv_phone.setText(String.format("手机号：%s", userPhone));
                                } else {
                                    tv_phone.setVisibility(View.GONE);
                                }
                            } else {
                                rl_member_info.setVisibility(View.GONE);
                            }
                            strategyAdapter.setShowTotalCount(true);
                            List<Strategy> strategyList = order.getStrategies();
                            // A non-empty list replaces the old one. An empty list clears the
                            // selection, and with strategy null refreshPayInfo hides the pay area.
                            if (CollectionUtils.isNotEmpty(strategyList)) {
                                strategies.clear();
                                strategies.addAll(strategyList);
                                mTvStrategyEmptyMsg.setVisibility(View.GONE);
                            } else {
                                strategies.clear();
                                strategy = null;
                                refreshPayInfo();
                                mTvLine.setVisibility(View.GONE);
                                mTvStrategyEmptyMsg.setVisibility(View.VISIBLE);
                            }
                            // The earlier choice is found again by id. If "s2" was chosen and now
                            // sits at index 1, selectedIndex becomes 1 and strategy becomes the
                            // reloaded object with its fresh final amount. If no id matches, both
                            // keep their earlier values; if nothing was chosen, nothing is
                            // selected.
                            if (CollectionUtils.isNotEmpty(strategies)) {
                                if (strategy != null) {
                                    String originStrategyId = strategy.getId();
                                    for (int i = 0; i < strategies.size(); i++) {
                                        Strategy iterStrategy = strategies.get(i);
                                        if (iterStrategy != null) {
                                            if (StringUtils.isNotBlank(originStrategyId)
                                                    && originStrategyId.equals(iterStrategy.getId())) {
                                                selectedIndex = i;
                                                strategy = iterStrategy;
                                            }
                                        }
                                    }
                                    strategyAdapter.setCurrentIndex(selectedIndex);
                                    // updateExpandStrategy runs only when the adapter reports a
                                    // non-zero default count.
                                    if (strategyAdapter.getDefaultCount() != 0) {
                                        updateExpandStrategy();
                                    }
                                    updateCachedOrder(order.getOrderId(), strategy);
                                    refreshPayInfo();
                                }
                            }
                            strategyAdapter.notifyDataSetChanged();
                            // 特价菜和套餐
                            boolean useSpecial = order.isUseSpecial();
                            boolean useSetmeal = order.isUseSetmeal();
                            if (useSpecial && useSetmeal) {
                                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                                mTvUseSpecialSetmeal.setText("※已享特价菜和套餐");
                            } else if (useSpecial) {
                                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                                mTvUseSpecialSetmeal.setText("※已享特价菜");
                            } else if (useSetmeal) {
                                mTvUseSpecialSetmeal.setVisibility(View.VISIBLE);
                                mTvUseSpecialSetmeal.setText("※已享套餐");
                            } else {
                                mTvUseSpecialSetmeal.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // The customer is paying on their own, so this screen closes.
                    case CHECK_WAIT_SETTLE: // 用户买单等待结账
                        showMsg("用户正在支付中。。。");
                        ActivityStack.getInstance().removeActivity(this);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    @Override
    public void loadMandatoryUpdate(String message) {
        // Posts the mandatory-update event for another screen to handle.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showSettleError(String message) {
        if ("1000".equals(payModeCode)) {
            showMsg(message);
            if (ReceiptBuilder.isCardPosDevice()) { // 更新刷卡失败记录
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySettle();
            }
        } else {
            if (StringUtils.isBlank(payModeCode) || "1005".equals(payModeCode)
                    || "1101".equals(payModeCode)) {
                showPayFailDialog(message);
            } else {
                showMsg(message);
            }
        }
    }



    @Override
    public void showFailure(String message) {
        showMsg(message);
    }

    @Override
    public void showValidateError(String testInfo) {
        showMsg(testInfo);
    }

    @Override
    public void showSuccess(String message) {
        showMsg(message);
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showGiveUpBusinessError(String message) {
        showMsg(message);
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showPrompt(String message) {
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showGiveUpNotFound(String message) {
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showFirstError(String message) {
        // Card mode is handled as in showSettleError. For scan-based modes the outcome is unknown,
        // so GainPayResultActivity takes over to resolve it. A blank order id does nothing.
        if ("1000".equals(payModeCode)) {
            // Same card handling as showSettleError, including the retry.
            showMsg(message);
            if (ReceiptBuilder.isCardPosDevice()) { // 更新刷卡失败记录
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySettle();
            }
        } else if ((StringUtils.isBlank(payModeCode) || "1005".equals(payModeCode)
                || "1101".equals(payModeCode)) && StringUtils.isNotBlank(order.getOrderId())) {
            startActivity(GainPayResultActivity.newIntent(context, 17, 17,
                    order.getOrderId(), finalAmount, payModeCode, payModeText, order));
        }
    }

    @Override
    public void showGiveUpPhysicalError(String message) {
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showSecondError(String message) {
        showAmountMismatchDialog("账单金额发生变化，与当前原单金额不匹配，无法收款，请放弃买单后，从新买单");
    }

    @Override
    public void onGiveUpOrderNotFound() {
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showLoading() {
        if (!"1000".equals(payModeCode)) {
            showMsg("订单不存在");
        }
        if (order != null) {
            OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void giveUpPayFail(String message) {
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void hideDetail() {
        if(StringUtils.isNotBlank(order.getOrderId())) {
            startActivity(GainPayResultActivity.newIntent(context, 17, 17,
                    order.getOrderId(), finalAmount, payModeCode, payModeText, order));
        }
    }

    // 刷卡收款失败, 继续尝试重试
    private void retrySettle() {
        // Traced from 0: the first error settles again and sets 1, the second settles again and
        // sets 2, and the third gives up. The paid swipe's row then stays in the fail store, since
        // only showBenefit deletes it, and the failed trade number is posted before the order is
        // removed.
        if (submitRetryCount <= 1) { // 如果收款失败, 并且再尝试不超过一次
            settlePresenter.settle(cardPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            OrderNotifications.onRemoveOrder(order);
            showFinishDialog("提示", "该订单已支付！", "我知道了");
        }
    }

    /**
     * Cannot be cancelled, so its single button, which closes the screen, is the only way out.
     */
    protected void showFinishDialog(String title, String msg, String txtNO) {
        new AlertView(R.drawable.ic_alert_tip, title, msg, txtNO,
                null, null, context, AlertView.Style.Alert, new OnItemClickListener(){
            public void onItemClick(Object o, int position){
                ActivityStack.getInstance().removeActivity(activity);
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    /**
     * For example, msg "" and finalAmount "12.50" give "收款失败!" followed by the amount line ¥12.50.
     * Retry calls requestCameraPermission(20) again with the same payModeCode and cardPayData.
     */
    public void showPayFailDialog(String msg) {
        String finalTip = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(msg) ? "收款失败!" : msg, finalAmount);
        final DialogCommon dialog = new DialogCommon(context, "提示", finalTip, "取消", "重试");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        dialog.dismiss();
                        requestCameraPermission(20);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void showGiveUpDialog() {
        // Position 0 gives up and -1 does nothing. Every give-up path here clears updatingPay so
        // that onGiveUpSuccess takes the plain remove-and-close branch.
        new AlertView(R.drawable.ic_alert_tip, "提示", "是否放弃本次买单", "取消放弃",
                new String[]{"立即放弃"}, null, context, AlertView.Style.Alert, new OnItemClickListener(){
            public void onItemClick(Object o, int position){
                switch (position) {
                    case -1:
                        break;
                    case 0:
                        // In card mode with a known trade number, a query is launched in the card
                        // app first and the give-up call follows 1.5 s later on the app handler.
                        if ("1000".equals(payModeCode)) { // 刷卡订单通知刷卡服务查询异常刷卡订单
                            if (payCardRecord != null) {
                                String outTradeNo = payCardRecord.getTradeNo();
                                if (StringUtils.isNotBlank(outTradeNo)) {
                                    queryCardPay(outTradeNo);
                                    CmppApp.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updatingPay = false;
                                            giveUpPresenter.giveUpCheck2(order.getOrderId(), "0");
                                        }
                                    }, 1500L);
                                } else {
                                    updatingPay = false;
                                    giveUpPresenter.giveUpCheck2(order.getOrderId(), "0");
                                }
                            } else {
                                updatingPay = false;
                                giveUpPresenter.giveUpCheck2(order.getOrderId(), "0");
                            }
                        } else {
                            updatingPay = false;
                            giveUpPresenter.giveUpCheck2(order.getOrderId(), "0");
                        }
                        break;
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    /**
     * The badge shows how many strategies go beyond two, so 5 strategies show 3; with two or fewer
     * the expand row is hidden.
     */
    private void updateExpandStrategy() {
        if (strategies.size() > 2) {
            mLlExpandStrategy.setVisibility(View.VISIBLE);
            int count = strategies.size() - 2;
            mTvStrategyCount.setText(String.valueOf(count));
        } else {
            mLlExpandStrategy.setVisibility(View.GONE);
        }
    }

    private void handleSettleSuccess(final CheckBenefitResult result) {
        // The payment mode is first set from payModeCode and then replaced by the server record's
        // mode when the result carries a record. Print data is attached only for admins or when
        // local order printing is on. With a null order nothing happens and the screen stays open.
        if (order != null) {
            order.setPaymentMode(payModeCode); // to print

            LogUtil.logInfo("TEST", "CheckPayActivity", "loadSettleSuccess", "result---" + order.toString());
            if (result != null) {
                RecordDetail recordDetail = result.getRecord();
                if (recordDetail != null) {
                    if (StaffInfoStore.getInstance().isAdmin()) {
                        String orderId = recordDetail.getOrderId();
                        EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                    }
                    order.setStrategy(recordDetail.getStrategy());
                    order.setPaymentMode(recordDetail.getPaymentMode());
                    order.setPaymentModeText(recordDetail.getPaymentModeText());
                }
                Strategy strategyFinal = order.getStrategy();
                if (strategyFinal != null) {
                    LogUtil.logMessage("finalAmount---" + strategyFinal.getFinalAmount());
                }
                if (StaffInfoStore.getInstance().isAdmin()) { // admin收款时打印
                    order.setPrintData(result);
                } else if (CmppApp.getInstance().isLocalOrderPrint()) {
                    order.setPrintData(result);
                }
            }
            OrderNotifications.onSettleSuccess(order);
            // The coupon screen is finished along with this one, so neither stays on the stack
            // after a settle.
            ActivityStack.getInstance().finishActivityByClass(UseCouponActivity.class);
            ActivityStack.getInstance().removeActivity(CheckPayActivity.this);
        }
    }

    @Override
    public void showBenefit(final CheckBenefitResult result) {
        // For a card swipe on a card POS device, the record is saved to the finish store with
        // state "200" and its fail-store row is deleted by trade number. Success handling then
        // runs 500 ms later on the app handler.
        if ("1000".equals(payModeCode)) {
            if (ReceiptBuilder.isCardPosDevice()) { // 更新支付成功记录
                payCardRecord.setOrderState("200");
                finishRecordDao.insertRecord(payCardRecord);
                failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
            }
        }
        CmppApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSettleSuccess(result);
            }
        }, 500L);
    }

    /**
     * Launches the card app for request code 6 with finalAmount and the trade number. A missing
     * provider or intent, or a failed launch, hides the progress dialog and shows a message.
     */
    private void startCardPay(String uniqueCode) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildPayIntent(finalAmount, uniqueCode);
            if (intent != null) {
                try {
                    // The exception row is written before launch, and the result handlers delete
                    // it by trade number once the outcome is known. cardRetryCount is set back to
                    // 1 so that each new swipe gets its own single re-query.
                    exceptRecordDao.insert(payCardRecord); // 保存异常刷卡数据以便查询结果
                    cardRetryCount = 1;
                    startActivityForResult(intent, 6);
                    // Set only after the launch returns without throwing; a missing card app sets
                    // it to false, and other exceptions leave it unchanged.
                    cardLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardLaunched = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String message = e.getMessage();
                    showMsg(StringUtils.isBlank(message) ? "其它异常" : message);
                }
            } else {
                hideProgressDialog();
                showMsg("请先安装该设备的刷卡SDK");
            }
        } else {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
        }
    }

    /**
     * Uses request code 6 as startCardPay does, so its answer goes through the same result
     * handlers. It leaves the exception row and cardRetryCount to its callers.
     */
    private void queryCardPay(String uniqueCode) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(uniqueCode);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 6);
                    cardLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardLaunched = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String message = e.getMessage();
                    showMsg(StringUtils.isBlank(message) ? "其它异常" : message);
                }
            } else {
                hideProgressDialog();
                showMsg("请先安装该设备的刷卡SDK");
            }
        } else {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
        }
    }

    private void submitCardPay() {
        // On card POS devices the local record is filled and a trade number is requested;
        // showPreCode then launches the card app. Other devices fall back to the manual
        // confirm dialog.
        if (ReceiptBuilder.isCardPosDevice()) {
            String marketId;
            // The trade type depends on the device check; when no check matches it stays blank and
            // is still sent to prePay.
            String trade_type = "";
            if (ReceiptBuilder.isFuiouDevice()) {
                trade_type = "1209";
            } else if (ReceiptBuilder.isLakalaDevice()) {
                trade_type = "1203";
            } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                trade_type = "1201";
            } else if (ReceiptBuilder.isNewlandPrinter()) {
                trade_type = "1202";
            }
            payCardRecord.setCreateTime(DateUtils.getCurrentMillis());

            String orderId = order.getOrderId(); // 保存刷卡失败信息
            if (StringUtils.isNotBlank(orderId)) {
                payCardRecord.setOrderId(orderId);
            }
            Strategy orderStrategy = order.getStrategy();
            if (orderStrategy != null) {
                marketId = orderStrategy.getId();
                payCardRecord.setStrategyId(marketId);
            } else {
                marketId = "";
            }
            payCardRecord.setPaymentMode(trade_type);
            payCardRecord.setAmount(finalAmount);
            payCardRecord.setValidateResult(order.getValidateResult());
            payCardRecord.setTableNo(order.getTableNo());
            payCardRecord.setConsumerType(1);
            payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());

            // The trade number returned for this request arrives in showPreCode, which then
            // launches the card app.
            settlePresenter.prePay(orderId, marketId, finalAmount, trade_type);
        } else {
            showCashConfirmDialog();
        }
    }

    private void buildCardPayData() {
        // A fresh object for each click, so nothing from an earlier attempt carries over. The
        // strategy is also copied onto the order, where submitCardPay and the validation step read
        // it.
        cardPayData = new CardPayData();
        if (order != null) {
            String orderId = order.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                cardPayData.setOrderId(orderId);
            }
        }
        if (strategy != null) {
            String id = strategy.getId();
            if (StringUtils.isNotBlank(id)) {
                cardPayData.setStrategyId(id);
            }
            if (order != null) {
                order.setStrategy(strategy);
            }
            // needValidate changes only when a strategy is selected; with strategy null it keeps
            // its previous value.
            needValidate = strategy.isNeedValidate();
        }
        cardPayData.setPaymentMode(payModeCode);
        cardPayData.setValidateResult(validateResult);
    }

    private void refreshPayInfo() {
        // With no strategy the pay area and divider are hidden. A blank final amount becomes "0",
        // so a strategy with "" shows ¥0, and updatePayWays then offers only the received-payment
        // confirm.
        if (strategy != null) {
            mTvLine.setVisibility(View.VISIBLE);
            mLlPayWay.setVisibility(View.VISIBLE);
            originalAmount = order.getAmount();
            if (StringUtils.isBlank(originalAmount)) {
                originalAmount = "0";
            }
            mTvAmount.setText(String.format("账单原始金额：¥%s", originalAmount));
            finalAmount = strategy.getFinalAmount();
            if (StringUtils.isBlank(finalAmount)) {
                finalAmount = "0";
            }
            mTvFinalAmount.setText(String.format("请向顾客收款：¥%s", finalAmount));
            updatePayWays();
        } else {
            mTvLine.setVisibility(View.GONE);
            mLlPayWay.setVisibility(View.GONE);
        }
    }

    public void updatePayWays() {
        // A zero amount leaves only the cash button, relabelled as a received-payment confirm.
        if (NumberUtils.isZero(NumberUtils.parseAmount(finalAmount))) { // 实收金额为零时
            mLlOnlinePay.setVisibility(View.GONE);
            mLlWechatPay.setVisibility(View.GONE);
            mLlAlipay.setVisibility(View.GONE);
            mLlOfflinePay.setVisibility(View.VISIBLE);
            mBtnCash.setVisibility(View.VISIBLE);
            mBtnCard.setVisibility(View.GONE);
            mBtnCash.setText("确认已收款");
        } else {
            // Otherwise the buttons follow the configured pay-mode codes. When that list is
            // non-empty, strategy must be non-null, because isOnlyOnlinePay is read below.
            List<String> list = CmppApp.getInstance().getPayModes(); // 已设置的收款方式支付code
            if (!CollectionUtils.isEmpty(list)) {
                boolean showOffline = false; // 刷卡按钮是否显示
                // Both scan codes show the combined online row and one code shows its own row.
                // With neither code, these three rows are left as they were.
                if (OrderCodeChecks.containsCode1005(list) && OrderCodeChecks.containsCode1101(list)) { // 微信支付、支付宝微信支付
                    mLlOnlinePay.setVisibility(View.VISIBLE);
                    mLlWechatPay.setVisibility(View.GONE);
                    mLlAlipay.setVisibility(View.GONE);
                } else if (OrderCodeChecks.containsCode1005(list)) { // 微信支付
                    mLlOnlinePay.setVisibility(View.GONE);
                    mLlWechatPay.setVisibility(View.VISIBLE);
                    mLlAlipay.setVisibility(View.GONE);
                } else if (OrderCodeChecks.containsCode1101(list)) { // 支付宝支付
                    mLlOnlinePay.setVisibility(View.GONE);
                    mLlWechatPay.setVisibility(View.GONE);
                    mLlAlipay.setVisibility(View.VISIBLE);
                }
                boolean showCash = OrderCodeChecks.containsCode1001(list); // 现金
                boolean showCard = OrderCodeChecks.containsCode1000(list); // 刷卡

                if (showCash) {
                    mBtnCash.setVisibility(View.VISIBLE);
                    mBtnCash.setText("现金收款");
                } else {
                    mBtnCash.setVisibility(View.GONE);
                }

                // The card button needs both the card code and a device that matches the
                // configured card mode. Outside the three listed modes, any mode other than 1202
                // shows a manual confirm label, and 1202 needs the isNewland device. showOffline
                // mirrors whether the card button is visible.
                if (showCard) {
                    if(OrderCodeChecks.isMode1203()) {
                        if(ReceiptBuilder.isFullScanDevice() || ReceiptBuilder.isCenterm()) {
                            mBtnCard.setVisibility(View.VISIBLE);
                            mBtnCard.setText("刷卡收款");
                            showOffline = true;
                        } else {
                            mBtnCard.setVisibility(View.GONE);
                            showOffline = false;
                        }
                    } else if(OrderCodeChecks.isMode1209()) {
                        if(ReceiptBuilder.isFullScanDevice() || ReceiptBuilder.isSunmiP2()) {
                            mBtnCard.setVisibility(View.VISIBLE);
                            mBtnCard.setText("刷卡收款");
                            showOffline = true;
                        } else {
                            mBtnCard.setVisibility(View.GONE);
                            showOffline = false;
                        }
                    } else if(OrderCodeChecks.isMode1201()) {
                        if(ReceiptBuilder.isFullScanDevice()) {
                            mBtnCard.setVisibility(View.VISIBLE);
                            mBtnCard.setText("刷卡收款");
                            showOffline = true;
                        } else {
                            mBtnCard.setVisibility(View.GONE);
                            showOffline = false;
                        }
                    } else {
                        if(!OrderCodeChecks.isMode1202()) {
                            mBtnCard.setVisibility(View.VISIBLE);
                            mBtnCard.setText("确认已刷卡收款");
                            showOffline = true;
                        } else {
                            if(ReceiptBuilder.isNewland()) {
                                mBtnCard.setVisibility(View.VISIBLE);
                                mBtnCard.setText("刷卡收款");
                                showOffline = true;
                            } else {
                                mBtnCard.setVisibility(View.GONE);
                                showOffline = false;
                            }
                        }
                    }
                } else {
                    mBtnCard.setVisibility(View.GONE);
                    showOffline = false;
                }
                // Online-only strategies hide the whole offline area even when cash or card is
                // configured. The divider shows only when both cash and card are visible, and the
                // area hides when neither is.
                if(strategy.isOnlyOnlinePay()) { // 仅限在线收款
                    mVBlack.setVisibility(View.GONE);
                    mLlOfflinePay.setVisibility(View.GONE);
                } else {
                    if(showCash && showOffline) {
                        mVBlack.setVisibility(View.VISIBLE);
                    } else {
                        mVBlack.setVisibility(View.GONE);
                    }
                    if(!showCash && !showOffline) {
                        mLlOfflinePay.setVisibility(View.GONE);
                    } else {
                        mLlOfflinePay.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no configured codes every button hides, which leaves giving up as the only
                // action.
                mLlOnlinePay.setVisibility(View.GONE);
                mLlWechatPay.setVisibility(View.GONE);
                mLlAlipay.setVisibility(View.GONE);
                mLlOfflinePay.setVisibility(View.GONE);
                mBtnCash.setVisibility(View.GONE);
                mBtnCard.setVisibility(View.GONE);
            }
        }
    }

    private void showCashConfirmDialog() { // 确认收银
        // Kept in a field so its own click callback can dismiss it. Confirm settles with the
        // current cardPayData, which is also the path for zero amounts and manual card confirms.
        cashConfirmAlert = new AlertView(R.drawable.ic_alert_tip, "提示", "是否确认收银？", "取消",
                new String[]{"确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener(){
            public void onItemClick(Object o, int position){
                switch (position) {
                    case -1:
                        cashConfirmAlert.dismiss();
                        break;
                    case 0:
                        cashConfirmAlert.dismiss();
                        settlePresenter.settle(cardPayData);
                        break;
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        cashConfirmAlert.show();
    }

    private void handleFuiouResult(int resultCode, Intent data) {
        // resultCode -1 is RESULT_OK and 0 is RESULT_CANCELED. On success the result fields are
        // copied onto both the settle data and the record. On cancel the exception row is deleted.
        // Any other code re-queries once: cardRetryCount 1 launches a query and becomes 2, and the
        // next failure deletes the row and shows the reason or a default text.
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String uniqueCode = payCardRecord.getTradeNo();
        String reason = fuiouCardPayData.getReason();
        switch (resultCode) {
            case -1: // 获取流水成功
                cardPayData.setTradeTime(fuiouCardPayData.getTradeTime());
                cardPayData.setCardNo(fuiouCardPayData.getCardNo());
                cardPayData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                cardPayData.setPaymentMode("1209");
                cardPayData.setBatchNo(fuiouCardPayData.getBatchNo());
                cardPayData.setMerchantId(fuiouCardPayData.getMerchantId());
                cardPayData.setTraceNo(fuiouCardPayData.getTraceNo());
                cardPayData.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
                payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
                payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
                payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
                payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
                payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
                payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                // The paid swipe is written to the fail-record table before the exception record
                // is deleted and before settle runs. If settle never succeeds, a local record of a
                // charged card still exists. showBenefit deletes it by trade number.
                failRecordDao.insertRecord(payCardRecord);

                exceptRecordDao.deleteByTradeNo(uniqueCode); // 删除异常支付订单
                settlePresenter.settle(cardPayData);
                break;
            case 0: // 取消支付
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(uniqueCode); // 删除异常支付订单
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default: // 支付失败
                if (cardRetryCount <= 1) { // 如果支付失败, 并且再尝试不超过一次
                    queryCardPay(uniqueCode); // 重新查询
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(uniqueCode);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    private void handleLakalaResult(int resultCode, Intent data) {
        // Works like handleFuiouResult, but batch, merchant, trace and terminal ids come from the
        // optional transaction detail; when it is null those fields are left as they were. Codes
        // -2 and any other failure both re-query once, and only -2 shows the returned reason when
        // the failure is final.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CheckPayActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String uniqueCode = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1: // 获取流水成功
                cardPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                cardPayData.setCardNo(lakalaCardPayData.getCard_no());
                cardPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                cardPayData.setPaymentMode("1203");

                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
                if (txndetail != null) {
                    String batchNo = txndetail.getBatchno();
                    String merchantId = txndetail.getMerid();
                    String traceNo = txndetail.getSystraceno();
                    String terminalId = txndetail.getTermid();
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);
                    cardPayData.setBatchNo(batchNo);

                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchNo);
                }
                // Uses the same order of writes as handleFuiouResult: fail row, then exception-row
                // delete, then settle.
                failRecordDao.insertRecord(payCardRecord);

                exceptRecordDao.deleteByTradeNo(uniqueCode); // 删除异常支付订单
                settlePresenter.settle(cardPayData);
                break;
            case 0:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(uniqueCode); // 删除异常支付订单
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            case -2:
                if (cardRetryCount <= 1) {
                    queryCardPay(uniqueCode); // 重新查询
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(uniqueCode);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
            default: // 支付失败
                if (cardRetryCount <= 1) { // 如果支付失败, 并且再尝试不超过一次
                    queryCardPay(uniqueCode); // 重新查询
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(uniqueCode);
                    showTipDialog("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * Updates every cache entry whose order id matches, since the loop has no break. orderId must
     * be non-null because equals is called on it. The amount written is the originalAmount field,
     * not a value taken from the order.
     */
    public void updateCachedOrder(String orderId, Strategy strategy) {
        AllOrder allOrder = CmppApp.getInstance().getCurrentOrder();
        if (allOrder != null) {
            TreeMap<String, Order> orderMap = allOrder.getOrderMap();
            if (CollectionUtils.isNotEmpty(orderMap)) {
                Iterator<Map.Entry<String, Order>> iterator = orderMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Order> next = iterator.next();
                    Order iterOrder = next.getValue();
                    if (iterOrder != null) {
                        if (orderId.equals(iterOrder.getOrderId())) {
                            iterOrder.setStrategy(strategy);
                            iterOrder.setAmount(originalAmount);
                        }
                    }
                }
            }
        }
    }

    /**
     * A single instance is created lazily and reused; its texts and listeners are set again on
     * each call, and it is shown only when not already showing, so repeated errors do not stack
     * dialogs.
     */
    private void showAmountMismatchDialog(String msg) {
        if (amountMismatchDialog == null){
            amountMismatchDialog = new DialogAmountMismatch(context);
        }
        amountMismatchDialog.setTitle("提示");
        amountMismatchDialog.setMsg(msg);
        amountMismatchDialog.setBtnTxt("暂不放弃", "立即放弃");
        amountMismatchDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        amountMismatchDialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        amountMismatchDialog.dismiss();
                        updatingPay = false;
                        giveUpPresenter.giveUpCheck2(order.getOrderId(), "0");
                        break;
                }
            }
        });
        if(!amountMismatchDialog.isShowing()){
            amountMismatchDialog.show();
        }
    }

    private void notifyQueryExceptRecord() {
        // Posts the query event and closes the screen without waiting for an answer.
        LogUtil.logMessage("CheckPayActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        ActivityStack.getInstance().removeActivity(this);
    }

    private void showSmsDialog() {
        // strategy must be non-null, because its id is sent with the code request. Get-code starts
        // the 90-second timer and asks for a code; confirm submits the typed code with the order
        // id, and a success arrives in showValidateResult.
        smsDialog.setCanceledOnTouchOutside(false);
        smsDialog.setBg(1);
        smsDialog.showBtnCount(2);
        smsDialog.setOnGetSMSListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsTimer.start();
                validatePresenter.fetchValidateCodeByStrategy(order.getOrderId(), strategy.getId());
            }
        });
        smsDialog.setCancelButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                smsDialog.dismiss();
            }
        });
        smsDialog.setConfirmButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String validateCode = smsDialog.getValidateCode();
                validatePresenter.submitValidateCode(order.getOrderId(), validateCode);
            }
        });
        if(!smsDialog.isShowing()) {
            smsDialog.show();
        }
    }

    private void showSendSmsTipDialog() {
        // Confirm sends the code at once, and onStrategyCodeFetched then opens the code-entry
        // dialog.
        systemInfoDialog.setCanceledOnTouchOutside(false);
        systemInfoDialog.setBg(1);
        systemInfoDialog.showBtnCount(2);
        systemInfoDialog.getTitleTextView().setText(getResources().getString(R.string.tip_sms_send_tip));
        systemInfoDialog.getMessageTextView().setText(getResources().getString(R.string.tip_send_sms));
        systemInfoDialog.setCancelButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                systemInfoDialog.dismiss();
            }
        });
        systemInfoDialog.setConfirmButton(getResources().getString(R.string.tip_get_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                systemInfoDialog.dismiss();
                smsTimer.start();
                validatePresenter.fetchValidateCodeByStrategy(order.getOrderId(), strategy.getId());
            }
        });
        if(!systemInfoDialog.isShowing()) {
            systemInfoDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck eventCheck) {
        String orderId = eventCheck.getOrderId();
        String type = eventCheck.getType();
        switch (type) {
            case "500056": // 强制移除买单详情界面
                if (orderId.equals(order.getOrderId())) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderSettle(EventOrderSettle eventOrderSettle) {
        orderPresenter.loadCheckingOrder(order.getOrderId());
    }

    @Override
    protected void onPause() {
        // Stops the poll timer's reloads while this screen is not in the foreground.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if(amountMismatchDialog != null) {
            amountMismatchDialog.dismiss();
        }
        if(payingDialog != null) {
            payingDialog.dismiss();
        }
        if(smsTimer != null) {
            smsTimer.cancel();
        }
        if(smsDialog != null) {
            smsDialog.dismiss();
        }
        if(systemInfoDialog != null) {
            systemInfoDialog.dismiss();
        }
        if(payResultPresenter != null) {
            payResultPresenter.detachView();
        }
        if(settlePresenter != null) {
            settlePresenter.detachView();
        }
        if(validatePresenter != null) {
            validatePresenter.detachView();
        }
        if(orderPresenter != null) {
            orderPresenter.detachView();
        }
        if(giveUpPresenter != null) {
            giveUpPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Puts the order under the "order" key that initViews reads back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, Order order) {
        Intent intent = new Intent(context, CheckPayActivity.class);
        intent.putExtra("order", order);
        return intent;
    }
}
