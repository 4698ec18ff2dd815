/*
 * Runs the member upgrade screen. It shows the member and the upgrade offers passed in through the
 * intent, lets the cashier check one offer and press a pay button, then creates an order through
 * MemberUpgradePresenter and reacts to the presenter's callbacks on this view. Cash orders are
 * submitted as soon as the order id arrives. Scan payments are submitted from the result of
 * request 1. Card payments first get a trade number, then launch a card SDK activity for request
 * 6, parse its reply per device and submit the payment. The fields amount, paymentMode, orderId,
 * cardPayData and payCardRecord carry the state from one asynchronous step to the next.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BuyUpgradeItemResult;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.check.GainPayResultActivity;
import com.soldania.shop.ui.adapter.recyclerview.BuyUpGradeAdapter;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买升级
 */
public class BuyUpgradeActivity extends BaseOrderTipScanActivity implements View.OnClickListener, MemberOperationView, SelectTableItemViewBinder.OnItemClickListener {

    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.et_code)
    ClearEditText mEtCode;
    /**
     * Code entry row. initViews shows it only when the member has no customerRelationId, which
     * matches onClick asking for a six-digit code only in that case.
     */
    @BindView(R.id.ll_send_code)
    LinearLayout mLlSendCode;
    @BindView(R.id.rv_upgrade)
    RecyclerView mRvUpgrade;
    @BindView(R.id.tv_buy_upgrade_gifs)
    TextView mTvBuyUpgradeGifs;
    @BindView(R.id.ll_upgrade_gifts)
    LinearLayout mLlUpgradeGifts;
    @BindView(R.id.ll_upgrade)
    LinearLayout mLlUpgrade;
    @BindView(R.id.btn_scan_pay)
    Button mBtnScanPay;
    @BindView(R.id.btn_cash_pay)
    Button mBtnCashPay;
    @BindView(R.id.btn_card_pay)
    Button mBtnCardPay;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.ll_card_cash_pay)
    LinearLayout mLlCardCashPay;
    /**
     * Whole payment area. updatePayButtons hides it when no offers are listed or when none of the
     * pay rules apply.
     */
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.sv_upgrade)
    ScrollView mSvUpgrade;
    /**
     * 重发验证码倒计时秒数
     */
    private int countdownSeconds = 60;

    /**
     * Shown when the cashier picks continue after a finished upgrade. Its dismiss listener
     * finishes this activity, so closing it in any way leaves the screen.
     */
    private SelectTableDialog tableDialog;
    private MemberUpgradePresenter presenter;
    /**
     * Card payments move one PayCardRecord through three stores. Before the card SDK starts, it
     * goes into exceptRecordDao. Once the SDK reports a paid result, it moves to
     * failRecordsDao with the state "刷卡支付结果未提交". After the server accepts it, it goes to
     * finishRecordsDao. These three DAOs and payCardRecord are only built when
     * ReceiptBuilder.hasAnyFeature() is true, and are null otherwise.
     */
    private PayCardFailRecordsDao failRecordsDao;
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFinishRecordsDao finishRecordsDao;
    /**
     * Drives the resend countdown on mBtnSend. It is started in showSuccessMessage and cancelled
     * in onDestroy so that no tick touches views after the activity is gone.
     */
    private CountDownTimer sendCodeTimer;
    private BuyUpGradeAdapter upgradeAdapter;
    /**
     * Tick length in milliseconds. It is also the divisor that turns the remaining milliseconds
     * into whole seconds in onTick.
     */
    private int countdownTickMs = 1000;
    private String phone;
    private List<BuyUpgradeItemResult> upgradeItems;
    private BuyUpgradeItemResult selectedItem;
    /**
     * Amount of the checked offer. It is copied into amount only when a pay button passes
     * validateAmount, so picking another offer later does not change an order that is already
     * under way.
     */
    private String selectedAmount;
    private BuyUpgradeResult upgradeResult;
    /**
     * When not blank, orders are placed with this id and no verification code is needed. When
     * blank, phone and validateCode are sent instead. bindMemberInfo overwrites it from each
     * BuyUpgradeResult it receives.
     */
    private String customerRelationId;
    private String validateCode;
    private String amount;
    /**
     * Mode of the current attempt. The card button sets "1000", the cash button sets "1001", and
     * the scan button copies scanPaymentMode. Most callbacks branch on this value.
     */
    private String paymentMode;
    private String ruleTupleId;
    private String activityId;
    /**
     * Text read from the scan result extras. It is sent as the authCode of cardPayData.
     */
    private String payResult;
    /**
     * Mode the scan button applies, set by updatePayButtons. It is blank when both "1005" and
     * "1101" are allowed, and the failure callbacks treat blank like those two modes.
     */
    private String scanPaymentMode;
    private String scanPaymentModeText;
    private String paymentModeText;
    /**
     * True once startActivityForResult for the card SDK has returned without throwing.
     * onActivityResult uses it to decide whether a reply with no data calls for a query.
     */
    private boolean cardSdkLaunched = false;
    private String orderId;
    /**
     * Created anew on each confirmation in initSecondaryPlayer. It carries the trade number, the
     * card fields or the scan authCode that submitUpgradePayment sends.
     */
    private CardPayData cardPayData;
    /**
     * Counts resubmits in initNewOrderPlayer. It starts at 0 and nothing shown resets it, so
     * values 0 and 1 resubmit and 2 gives up.
     */
    private int queryAttempts;
    /**
     * Card SDK tries for the current trade. launchCardPay resets it to 1 and each query raises it,
     * so a trade gets at most one follow-up query.
     */
    private int payAttempts = 1;
    /**
     * Local record of the card trade, moved between the three DAOs. It is shared by showPayOrder,
     * showPreCode, the result handlers and the success and failure callbacks.
     */
    private PayCardRecord payCardRecord;

    /**
     * Reads the phone and the BuyUpgradeResult written by newIntent. Without a result it only
     * shows a message, and the offer list stays empty.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        upgradeResult = (BuyUpgradeResult) intent.getSerializableExtra("buyUpgradeResult");
        if (upgradeResult != null) {
            customerRelationId = upgradeResult.getCustomerRelationId();
            // A known relation id replaces the SMS code, so the code row is hidden. Otherwise the
            // cashier must send and enter a code before paying.
            if (StringUtils.isNotBlank(customerRelationId)) {
                mLlSendCode.setVisibility(View.GONE);
            } else {
                mLlSendCode.setVisibility(View.VISIBLE);
            }
            bindMemberInfo(upgradeResult);
        } else {
            showMsg("会员信息不能为空");
        }
    }

    @Override
    protected void initListeners() {
        // The card stores and record exist only when ReceiptBuilder reports a feature.
        // updatePayButtons uses the same check before it offers real card payment.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordsDao = new PayCardFailRecordsDao(this);
            finishRecordsDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }
        tableDialog = new SelectTableDialog(this, this);
        // Closing the table picker in any way ends the upgrade screen, including the path through
        // onItemClick.
        tableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        presenter = new MemberUpgradePresenter(this);
        presenter.setView(this);
        int size = context.getResources().getDimensionPixelSize(R.dimen.list_item_spacing_medium);
        mRvUpgrade.setLayoutManager(new FullyLinearLayoutManager(context));
        mRvUpgrade.addItemDecoration(new SpaceItemDecoration(size));
        upgradeItems = new ArrayList<BuyUpgradeItemResult>();
        upgradeAdapter = new BuyUpGradeAdapter(context, upgradeItems);
        mRvUpgrade.setAdapter(upgradeAdapter);
        // 重发验证码倒计时
        sendCodeTimer = new CountDownTimer(countdownSeconds * countdownTickMs, countdownTickMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 45800 ms remaining divided by 1000
                // shows "重新发送(45)".
                long secondsRemaining = millisUntilFinished / countdownTickMs;
                mBtnSend.setText(String.format("重新发送(%d)", secondsRemaining));
            }

            @Override
            public void onFinish() {
                // At the end of the 60 seconds, the button gets its resend label, its red
                // background and its click back.
                mBtnSend.setText("重新发送");
                mBtnSend.setEnabled(true);
                mBtnSend.setBackgroundResource(R.drawable.btn_bg_corner_red_normal);
            }
        };
    }

    @Override
    protected void onAfterCreate() {
        mBtnScanPay.setOnClickListener(this);
        mBtnCashPay.setOnClickListener(this);
        mBtnCardPay.setOnClickListener(this);
        upgradeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards a click that arrives for a row index past the list, for example while the
                // list was just cleared by a reload. Such a click is only logged.
                if (position >= upgradeItems.size()) {
                    LogUtil.logMessage("越界了---position---" + position + "---size---" + upgradeItems.size());
                    return;
                }
                LogUtil.logMessage("position---" + position);
                selectItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showRetryPrompt() {
        showMsg("本店还未上线升级活动");
    }

    /**
     * The order was not found, so the screen returns to the deal screen through
     * EventShowDealFragment and closes.
     */
    @Override
    public void showCancelled() {
        showMsg("订单不存在");
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        finish();
    }

    @Override
    public void showNotice(String notice) {
        showMsg(notice);
    }

    @Override
    public void showTip(String tip) {
        showMsg(tip);
    }

    @Override
    public void showBuyUpgradeResult(BuyUpgradeResult buyUpgradeResult) {
        // A null result leaves the current member and offers as they are and only shows a message.
        if (buyUpgradeResult == null) {
            showMsg("buyUpgradeResult==null");
            return;
        }
        bindMemberInfo(buyUpgradeResult);
    }

    /**
     * Runs after a code was sent. It greys out and disables the send button, then starts the
     * countdown whose onFinish enables it again.
     */
    @Override
    public void showSuccessMessage(String msg) {
        // 设置不可用,防止重复点击
        mBtnSend.setBackgroundResource(R.drawable.btn_bg_corner_gray);
        mBtnSend.setEnabled(false);
        sendCodeTimer.start();
        showMsg(msg);
    }

    /**
     * Success path for every payment mode. For card payments it first moves the record to the
     * finish store, then routes the order to CheckFinishHandler and shows the finish dialog.
     */
    @Override
    public void showCheckBenefitResult(CheckBenefitResult checkBenefitResult) {
        if ("1000".equals(paymentMode)) {
            // Marks the record with state "200" and stores it as finished, then removes it from
            // the fail store by trade number, so the pending entry does not stay behind.
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardRecord.setOrderState("200");
                finishRecordsDao.insertRecord(payCardRecord);
                failRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
            }
        }
        // Title for the finish dialog. For example, paymentModeText "刷卡收款" and amount "100" give
        // "刷卡收款：¥100". It is built before paymentModeText may be filled from the record below.
        String title = String.format("%s：¥%s", paymentModeText, amount);
        if (checkBenefitResult != null) {
            RecordDetail recordDetail = checkBenefitResult.getRecord();
            if (recordDetail != null) {
                // A master account posts EvenPushAdmin with the order id from the returned record.
                if (StaffInfoStore.getInstance().isMaster()) {
                    String orderId = recordDetail.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                // When the combined scan mode left paymentMode blank, the mode and its text are
                // taken from the server record.
                if (StringUtils.isBlank(paymentMode)) {
                    paymentMode = recordDetail.getPaymentMode();
                    paymentModeText = recordDetail.getPaymentModeText();
                }

            }
            // Master accounts, and other accounts with local order printing, process the returned
            // benefit. Other accounts, and every case with no result, go through handlePosPayment
            // with the orderId field set in showPayOrder.
            if (StaffInfoStore.getInstance().isMaster()) {
                CheckFinishHandler.processCashierBenefit(checkBenefitResult);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    CheckFinishHandler.processCashierBenefit(checkBenefitResult);
                } else {
                    CheckFinishHandler.handlePosPayment(orderId, amount, paymentMode);
                }
            }
        } else {
            CheckFinishHandler.handlePosPayment(orderId, amount, paymentMode);
        }
        showChargeFinish("升级成功", title);
    }

    /**
     * Receives the trade number for a card payment. It must be stored in both cardPayData and
     * payCardRecord before launch, because the result handlers read payCardRecord and the no-data
     * path reads cardPayData.
     */
    @Override
    public void showPreCode(PreCode preCode) {
        if (preCode != null) {
            String tradeNo = preCode.getPreCode();
            if (StringUtils.isNotBlank(tradeNo)) {
                cardPayData.setTradeNo(tradeNo);
                payCardRecord.setTradeNo(tradeNo);
                showProgressDialogNoCancel("正在收款...");
                launchCardPay(tradeNo);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    /**
     * Builds the pay intent for amount and trade number from the selected provider and starts it
     * for request 6. Each failure hides the progress dialog and shows a message.
     */
    private void launchCardPay(final String out_trade_no) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildPayIntent(amount, out_trade_no);
            if (intent != null) {
                try {
                    // The record is stored in the except store before the SDK starts, so a trade
                    // interrupted during the SDK run still has a local entry. payAttempts goes
                    // back to 1 for this new trade.
                    exceptRecordDao.insert(payCardRecord);
                    payAttempts = 1;
                    startActivityForResult(intent, 6);
                    // The flag is set only after the start call returns. If the start throws
                    // ActivityNotFoundException, the flag ends false.
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e1) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
                } catch (Exception e1) {
                    hideProgressDialog();
                    // Other exception
                    String errMsg = e1.getMessage();
                    showMsg(StringUtils.isBlank(errMsg) ? "其它异常" : errMsg);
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
     * Receives the created order and stores orderId for all later steps, then branches on
     * paymentMode. Nothing happens when the order or its id is missing.
     */
    @Override
    public void showPayOrder(PayOrder payOrder) {
        if (payOrder != null) {
            orderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                if ("1000".equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        // Picks the card type from the printer mode checks, in order. The type
                        // stays an empty string when none of them matches.
                        String type = "";
                        if (ReceiptBuilder.isMode1209Printer()) {
                            type = PaymentMode.CARD_TYPE_FUIOUPAY;
                        } else if (ReceiptBuilder.isMode1203Printer()) {
                            type = PaymentMode.CARD_TYPE_LAKALAPAY;
                        } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                            type = PaymentMode.CARD_TYPE_SHENGPAY;
                        } else if (ReceiptBuilder.isNewlandPrinter()) {
                            type = PaymentMode.CARD_TYPE_HUIFUPAY;
                        }
                        // Fills the local card record with the order, the time, the type, the
                        // member, the amount, type "9001" and consumer type 3, then asks for a
                        // pre-pay order. showPreCode later adds the trade number to this record
                        // and launches the SDK.
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(type);
                        payCardRecord.setUserId(customerRelationId);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setType("9001");
                        payCardRecord.setConsumerType(3);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        presenter.createPrePayOrder(orderId, amount, type);
                    } else {
                        // Without card features, a master account submits right away. This is the
                        // path of the "确认已刷卡收款" button from updatePayButtons. Other accounts do
                        // nothing here.
                        if (StaffInfoStore.getInstance().isMaster()) {
                            presenter.submitUpgradePayment(orderId, cardPayData);
                        }
                    }
                } else if ("1001".equals(paymentMode)) {
                    // Cash submits the order at once with the cardPayData built in
                    // initSecondaryPlayer.
                    presenter.submitUpgradePayment(orderId, cardPayData);
                } else {
                    // Scan modes, including the blank combined mode, hand off to the inherited
                    // requestCameraPermission with 20 and set hasPendingRefresh first.
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    /**
     * Failure callback. For card payments it marks the stored record with state "504" and retries
     * the submit through initNewOrderPlayer. Scan modes get the retry dialog, and cash only gets a
     * message.
     */
    @Override
    public void showMessageDialog(String errorMessage) {
        if ("1000".equals(paymentMode)) {
            showMsg(errorMessage);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initNewOrderPlayer();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showUpgradeFailDialog(errorMessage);
        } else {
            showMsg(errorMessage);
        }
    }


    @Override
    public void showErrorMessage(String errorMessage) {
        showMsg(errorMessage);
    }

    @Override
    public void showWarning(String errorMessage) {
        showTipDialog(errorMessage);
    }

    @Override
    public void showDeniedMessage(String message) {
        showAlertWithButton("提示", message, "我知道了");
    }

    /**
     * Failure with no message. Scan modes get the retry dialog with the default text, and other
     * modes get a toast.
     */
    @Override
    public void showSuccess() {
        if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showUpgradeFailDialog("");
        } else {
            showMsg("升级失败");
        }
    }

    /**
     * For card payments this works like showMessageDialog. For scan modes with a known order, it
     * opens GainPayResultActivity with code 19 to follow the payment result.
     */
    @Override
    public void showConfirmMessage(String title) {
        if ("1000".equals(paymentMode)) {
            showMsg(title);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initNewOrderPlayer();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            if (StringUtils.isNotBlank(orderId)) {
                Intent intent = GainPayResultActivity.newIntent(context, 19, 19, orderId, amount, paymentMode, paymentModeText, null);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the result follow-up screen for the current order with the same arguments as
     * showConfirmMessage.
     */
    @Override
    public void showNoData() {
        Intent intent = GainPayResultActivity.newIntent(context, 19, 19, orderId, amount, paymentMode, paymentModeText, null);
        startActivity(intent);
    }

    private void showUpgradeFailDialog(String message) {
        // A blank message falls back to "升级失败！". For example, a blank message and amount "100"
        // give "升级失败！\n待收款金额 ¥100".
        String msg = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(message) ? "升级失败！" : message, amount);
        final DialogMsg dialog = new DialogMsg(context, "提示", msg, "取消", "重试");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_right closes the dialog and repeats the scan step through
                // requestCameraPermission(20). btn_ok only closes it.
                switch (v.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        dialog.dismiss();
                        requestCameraPermission(20);
                        break;
                }

            }
        });
    }

    /**
     * The second parameter receives the title text built in showCheckBenefitResult, not the field
     * amount. Finish leaves for the deal screen, and continue opens the table picker.
     */
    private void showChargeFinish(String title, String amount) {
        final DialogChargeFinish dialog = new DialogChargeFinish(context, title, amount);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_finish:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        dialog.dismiss();
                        finish();
                        break;
                    case R.id.btn_continue:
                        tableDialog.show();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ReceiptBuilder.isRapidRepeat reports as too quick after the previous
        // one.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        // Without a relation id, every pay button first needs a six-digit verification code. The
        // code is read again on each click.
        if (!StringUtils.isNotBlank(customerRelationId)) {
            validateCode = getTrimmedText(mEtCode);
            if (StringUtils.isBlank(validateCode)) {
                showMsg("验证码不能为空");
                return;
            }
            if (!StringUtils.isSixDigits(validateCode)) {
                showMsg("请输入正确的验证码");
                return;
            }
        }
        switch (v.getId()) {
            // Each pay button first validates the checked offer's amount. It then copies that
            // amount and the mode and text of the button, and opens the confirmation in
            // initSecondaryPlayer.
            case R.id.btn_scan_pay:
                if (validateAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeText = scanPaymentModeText;
                    paymentMode = scanPaymentMode;
                    initSecondaryPlayer();
                }
                break;
            case R.id.btn_cash_pay:
                if (validateAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeText = "现金收款";
                    paymentMode = "1001";
                    initSecondaryPlayer();
                }
                break;
            case R.id.btn_card_pay:
                if (validateAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeText = "刷卡收款";
                    paymentMode = "1000";
                    initSecondaryPlayer();
                }
                break;
        }
    }

    /**
     * 验证金额
     */
    protected boolean validateAmount(String amount) {
        // A blank amount means no offer is checked.
        if (StringUtils.isBlank(amount)) {
            showMsg("请选择升级金额");
            return false;
        } else {
            // The amount must lie between 0.01 and 50000 inclusive. For example, "0.005" and
            // "50000.01" fail and "50000" passes. A value parsed to 0 fails the lower bound.
            double amountValue = NumberUtils.parseDoubleOrZero(amount);
            if (amountValue < 0.01 || amountValue > 50000.00) {

                showMsg("请选择0.01~50,000之间的数字金额");
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the keyboard, then asks the presenter to send a code to the phone from the intent. On
     * success showSuccessMessage starts the countdown.
     */
    @OnClick(R.id.btn_send)
    public void doSendCode(View view) {
        KeyboardUtils.hideKeyboard(BuyUpgradeActivity.this);
        presenter.sendMemberCode(phone);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_buy_upgrade;
    }

    @Override
    public String getTitleText() {
        return "升级";
    }

    /**
     * Handles both the scan result (request 1) and the card SDK reply (request 6). A reply with no
     * data is handled first, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(String.format("CustomerInfoActivity-onActivityResult-resultCode(%d)-", resultCode) + "data-" + data);
        // With no data, a card payment whose SDK was started gets one query for its trade number
        // when the device matches a known printer mode. Otherwise the trade is handed to
        // startScanner. All other cases only hide the progress dialog.
        if (data == null) {
            if ("1000".equals(paymentMode)) {
                if (cardSdkLaunched) {
                    if (ReceiptBuilder.isMode1209Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            // The post-increment checks the old value. payAttempts is 1 after
                            // launch, so the first empty reply queries and leaves 2, and a second
                            // empty reply falls through to startScanner.
                            if (StringUtils.isNotBlank(tradeNo) && payAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---富友查询异常订单");
                                launchCardQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                startScanner();
                            }
                        } else {
                            hideProgressDialog();
                            startScanner();
                        }
                    } else if (ReceiptBuilder.isMode1203Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                launchCardQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                startScanner();
                            }
                        } else {
                            hideProgressDialog();
                            startScanner();
                        }
                    } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---盛付通查询异常订单");
                                launchCardQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                startScanner();
                            }
                        } else {
                            hideProgressDialog();
                            startScanner();
                        }
                    } else if (ReceiptBuilder.isNewlandPrinter()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---汇付天下查询异常订单");
                                launchCardQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                startScanner();
                            }
                        } else {
                            hideProgressDialog();
                            startScanner();
                        }
                    } else {
                        hideProgressDialog();
                        startScanner();
                    }
                } else {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
            return;
        }
        switch (requestCode) {
            case 1:
                hideProgressDialog();
                // Only a RESULT_OK scan is used. A cancelled scan just hides the progress dialog.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundleScan = data.getExtras();
                    if (bundleScan == null) {
                        showMsg("bundle == null");
                        return;
                    }
                    // The result text is read from "return_txt" on mode 1209 printers that are not
                    // Sunmi V1, and from "result" otherwise.
                    if (ReceiptBuilder.isSunmiV1Series()) {
                        payResult = bundleScan.getString("result");
                    } else if (ReceiptBuilder.isMode1209Printer()) {
                        payResult = bundleScan.getString("return_txt");
                    } else {
                        payResult = bundleScan.getString("result");
                    }
                    if (StringUtils.isNotBlank(payResult)) {
                        // Clears the card fields so that only the scanned authCode travels with
                        // the submit. The network check comes after, so an offline device keeps
                        // this cleared state and shows a message.
                        cardPayData.setTradeNo(null);
                        cardPayData.setBatchNo(null);
                        cardPayData.setCardNo(null);
                        cardPayData.setMerchantId(null);
                        cardPayData.setReferenceNo(null);
                        cardPayData.setTraceNo(null);
                        cardPayData.setTerminalId(null);
                        cardPayData.setTradeTime(null);
                        cardPayData.setAuthCode(payResult);
                        if (!NetworkUtil.isNetworkAvailable()) {
                            showMsg("网络异常，请检查本机网络设置");
                            return;
                        }
                        presenter.submitUpgradePayment(orderId, cardPayData);
                    } else {
                        showTipDialog(getResources().getString(R.string.scan_failure_tip));
                    }
                }
                break;
            case 6:
                // The authCode is cleared for card replies, then the handler is chosen by device
                // and printer mode. Devices outside the listed families go to startScanner.
                cardPayData.setAuthCode(null);
                if (ReceiptBuilder.isSunmiP2() || ReceiptBuilder.isMode1203Printer()) {
                    handleLakalaResult(resultCode, data);
                } else if (ReceiptBuilder.isSunmi()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isLandi()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouResult(resultCode, data);
                    } else if (OrderCodeChecks.isMode1201()) {
                        handleShengCardResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isNewland()) {
                    if (OrderCodeChecks.isMode1202()) {
                        handleHuiFuCardResult(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    startScanner();
                }
                break;
        }
    }

    /**
     * A table was picked after a finished upgrade. The event carries the order, the table and the
     * member phone, and the deal screen is shown before this activity closes.
     */
    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        EventTableClickOrder eventTableClickOrder = new EventTableClickOrder();
        eventTableClickOrder.setOrderId(orderId);
        eventTableClickOrder.setTableId(tableId);
        eventTableClickOrder.setTableNo(tableNo);
        eventTableClickOrder.setPhone(phone);
        EventBusHelper.getInstance().post(eventTableClickOrder);
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        tableDialog.dismiss();
        finish();
    }

    /**
     * Detaches the view so that presenter callbacks stop reaching a destroyed activity, and stops
     * the countdown timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
    }

    /**
     * The message argument is not used. Only the mandatory-update event is posted.
     */
    @Override
    public void loadMandatoryUpdate(String message) {
        // 发送强制更新事件
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * 活动更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate eventActivityUpdate) {
        // When the offers change, the pay area is hidden and the list cleared, then data is
        // reloaded for the same phone. The pay area comes back once bindMemberInfo runs with
        // offers.
        updatePayButtons(false);
        if (CollectionUtils.isNotEmpty(upgradeItems)) {
            upgradeItems.clear();
        }
        upgradeAdapter.notifyDataSetChanged();
        presenter.loadUpgradeData(phone);
    }

    /**
     * Asks for confirmation before any order is created. Only the "立即升级" item, position 0, goes
     * on.
     */
    private void initSecondaryPlayer() {
        AlertView mAlertViewExt = new AlertView(R.drawable.ic_tips, null, "是否确认升级？",
                "取消", new String[]{"立即升级"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                if (position != -1 && position == 0) {
                    // Each confirmation starts a fresh CardPayData, so no trade number or card
                    // fields carry over from an earlier attempt.
                    cardPayData = new CardPayData();
                    cardPayData.setPaymentMode(paymentMode);
                    CommonOrderData commonOrderData = new CommonOrderData();
                    // The order is identified either by relation id or by phone plus code, which
                    // matches the rule in onClick. Activity and rule ids are added only when the
                    // checked offer has them.
                    if (StringUtils.isNotBlank(customerRelationId)) {
                        commonOrderData.setCustomerRelationId(customerRelationId);
                    } else {
                        commonOrderData.setPhone(phone);
                        commonOrderData.setValidateCode(validateCode);
                    }
                    if (StringUtils.isNotBlank(activityId)) {
                        commonOrderData.setActivityId(activityId);
                    }
                    if (StringUtils.isNotBlank(ruleTupleId)) {
                        commonOrderData.setRuleTupleId(ruleTupleId);
                    }
                    commonOrderData.setAmount(amount);
                    presenter.createUpgradeOrder(commonOrderData, paymentMode);
                }
            }
        });
        mAlertViewExt.setCancelable(false);
        mAlertViewExt.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        mAlertViewExt.show();
    }

    /**
     * Single selection. Every item is unchecked, then the item at position is checked, and its
     * amount, activity id, rule id and gift text become the current selection.
     */
    private void selectItem(int position) {
        for (BuyUpgradeItemResult item : upgradeItems) {
            if (item == null) {
                continue;
            }
            item.setCheck(false);
        }
        KeyboardUtils.hideKeyboard(BuyUpgradeActivity.this);
        selectedItem = upgradeItems.get(position);
        selectedItem.setCheck(true);
        selectedAmount = selectedItem.getAmount();
        upgradeAdapter.notifyDataSetChanged();
        activityId = selectedItem.getActivityId();
        ruleTupleId = selectedItem.getRuleTupleId();
        if (selectedItem != null) {
            String giftsContent = selectedItem.getGiftsContent();
            mTvBuyUpgradeGifs.setText(giftsContent);
        } else {
            mTvBuyUpgradeGifs.setText("更多礼品，以实际到账为准");
        }
    }

    /**
     * Builds the intent that initViews reads, with the keys "phone" and "buyUpgradeResult". The
     * result must be serializable because it travels as an extra.
     */
    public static Intent newIntent(Context context, String phone, BuyUpgradeResult buyUpgradeResult) {
        Intent intent = new Intent(context, BuyUpgradeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("buyUpgradeResult", buyUpgradeResult);
        return intent;
    }

    /**
     * Shows the member fields, using "暂无" for blank values, and replaces the offer list with the
     * sorted list from the result. Pay buttons appear only when at least one offer exists.
     */
    private void bindMemberInfo(BuyUpgradeResult buyUpgradeResult) {
        String nickName = buyUpgradeResult.getNickname();
        String grade = buyUpgradeResult.getMemberGradeName();
        String phone = buyUpgradeResult.getPhone();
        // The relation id is refreshed from each result, so a reload can switch between the
        // relation-id path and the code path.
        customerRelationId = buyUpgradeResult.getCustomerRelationId();
        if (StringUtils.isNotBlank(nickName)) {
            mTvNickName.setText(nickName);
        } else {
            mTvNickName.setText("暂无");
        }
        if (StringUtils.isNotBlank(grade)) {
            mTvMemberGrade.setText(grade);
        } else {
            mTvMemberGrade.setText("暂无");
        }
        if (StringUtils.isNotBlank(phone)) {
            mTvPhone.setText(phone);
        } else {
            mTvPhone.setText("暂无");
        }
        mTvBuyUpgradeGifs.setText("更多礼品，以实际到账为准");
        if (CollectionUtils.isNotEmpty(upgradeItems)) {
            upgradeItems.clear();
        }
        List<BuyUpgradeItemResult> activity = buyUpgradeResult.getActivity();
        boolean isShow = false;
        if (CollectionUtils.isNotEmpty(activity)) {
            // Sorts the server list in place using the item's own ordering, then unchecks every
            // item, so no offer starts out selected.
            Collections.sort(activity);
            for (BuyUpgradeItemResult item : activity) {
                if (item == null) {
                    continue;
                }
                item.setCheck(false);
            }
            upgradeItems.addAll(activity);
            isShow = true;
        } else {
            showTipDialog("本店还未上线升级活动");
        }
        upgradeAdapter.notifyDataSetChanged();

        updatePayButtons(isShow);
    }

    /**
     * Shows or hides the scan, cash and card buttons from the shop's pay modes, the account role
     * and the card feature. With false, or with no pay modes, the whole pay area is hidden.
     */
    private void updatePayButtons(boolean isShow) {
        if (!isShow) {
            mLlPay.setVisibility(View.GONE);
            return;
        }
        List<String> payModes = CmppApp.getInstance().getPayModes();
        if (!CollectionUtils.isEmpty(payModes)) {
            // Real card payment needs pay mode "1000" and a card feature. Cash needs a master
            // account and pay mode "1001".
            boolean isCanCard = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
            boolean isCanCash = StaffInfoStore.getInstance().isMaster() && OrderCodeChecks.containsCode1001(payModes);
            // The pay area shows if card is possible, if either scan mode is allowed, or for any
            // master account.
            if (isCanCard || OrderCodeChecks.containsCode1005(payModes) || OrderCodeChecks.containsCode1101(payModes) || StaffInfoStore.getInstance().isMaster()) {
                mLlPay.setVisibility(View.VISIBLE);
            } else {
                mLlPay.setVisibility(View.GONE);
            }

            // With both scan modes the button uses a blank mode, and the server record later
            // supplies the mode in showCheckBenefitResult. With only one mode, that mode is used
            // directly.
            if (OrderCodeChecks.containsCode1005(payModes) && OrderCodeChecks.containsCode1101(payModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信/支付宝收款");
                scanPaymentMode = "";
                scanPaymentModeText = "在线收款";
            } else if (OrderCodeChecks.containsCode1005(payModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信收款");
                scanPaymentMode = "1005";
                scanPaymentModeText = "微信收款";
            } else if (OrderCodeChecks.containsCode1101(payModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("支付宝收款");
                scanPaymentMode = "1101";
                scanPaymentModeText = "支付宝收款";
            } else {
                mBtnScanPay.setVisibility(View.GONE);
            }

            if (isCanCash) {
                mBtnCashPay.setVisibility(View.VISIBLE);
            } else {
                mBtnCashPay.setVisibility(View.GONE);
            }
            if (isCanCard) {
                mBtnCardPay.setVisibility(View.VISIBLE);
                mBtnCardPay.setText("刷卡收款");
            } else if (StaffInfoStore.getInstance().isMaster()) {
                isCanCard = true;
                mBtnCardPay.setVisibility(View.VISIBLE);
                mBtnCardPay.setText("确认已刷卡收款");
            } else {
                isCanCard = false;
                mBtnCardPay.setVisibility(View.GONE);
            }
            // The cash and card row shows if either button is visible. The divider shows only when
            // both are.
            if (isCanCash || isCanCard) {
                mLlCardCashPay.setVisibility(View.VISIBLE);
            } else {
                mLlCardCashPay.setVisibility(View.GONE);
            }
            if (isCanCash && isCanCard) {
                mVLine.setVisibility(View.VISIBLE);
            } else {
                mVLine.setVisibility(View.GONE);
            }
        } else {
            mLlPay.setVisibility(View.GONE);
        }
    }

    /**
     * 处理盛付通刷卡结果
     *
     * @param data 得到POS返回参数
     */
    private void handleShengCardResult(int resultCode, Intent data) {
        // Parses the reply of the request-6 SDK for mode 1201 on Landi devices. Every path except
        // a complete success removes the except record and hides the progress dialog.
        ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        switch (resultCode) {
            case 0:// 取消交易
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                String reason = shengCardPayData.getReason();
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // RESULT_OK is -1 on Android. The trade time is the date followed by the time, passed
            // through formatTradeTime.
            case -1:// 交易成功
                String transDate = shengCardPayData.getTransDate();
                String transTime = shengCardPayData.getTransTime();
                StringBuilder tradeTimeSbd = new StringBuilder();
                tradeTimeSbd.append(transDate).append(transTime);
                String tradeTime = PayResultParser.getInstance().formatTradeTime(tradeTimeSbd.toString());
                String batchNo = shengCardPayData.getBatchNo();
                String cardNo = shengCardPayData.getCardNo();
                String merchantId = shengCardPayData.getMerchantId();
                String referenceNo = shengCardPayData.getReferenceNo();
                String traceNo = shengCardPayData.getTraceNo();
                String terminalId = shengCardPayData.getTerminalId();
                // All six card fields must be present. Only then does the record move from the
                // except store to the fail store with "刷卡支付结果未提交" and the payment get submitted.
                boolean isNotBlank = StringUtils.isNotBlank(batchNo) && StringUtils.isNotBlank(cardNo) && StringUtils.isNotBlank(merchantId) && StringUtils.isNotBlank(referenceNo) && StringUtils.isNotBlank(traceNo) && StringUtils.isNotBlank(terminalId);
                if (isNotBlank) {
                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_SHENGPAY);
                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setCardNo(cardNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setReferenceNo(referenceNo);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);
                    cardPayData.setTradeTime(tradeTime);
                    payCardRecord.setTradeTime(tradeTime);
                    payCardRecord.setBatchNo(batchNo);
                    payCardRecord.setCardNo(cardNo);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setReferenceNo(referenceNo);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setOrderState("刷卡支付结果未提交");
                    payCardRecord.setPayState("已支付");
                    failRecordsDao.insertRecord(payCardRecord);
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    presenter.submitUpgradePayment(orderId, cardPayData);
                } else {
                    // An incomplete success removes the except record and shows no message.
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            default:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
                break;
        }
    }

    /**
     * 处理汇付天下刷卡结果
     *
     * @param data 得到POS返回参数
     */
    private void handleHuiFuCardResult(int resultCode, Intent data) {
        // Parses the reply for mode 1202 on Newland devices. On RESULT_OK the response code
        // decides the outcome, and each non-success path removes the except record and shows the
        // SDK message or a fixed fallback.
        HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData.toString());
        switch (resultCode) {
            case Activity.RESULT_OK: // 交易成功
                if (huiFuCardPayData != null) {
                    String responseCode = huiFuCardPayData.getResponseCode();
                    if (StringUtils.isNotBlank(responseCode)) {
                        switch (responseCode) {
                            // Code "00" is the success case. It still needs all six fields before
                            // the record moves to the fail store and the payment is submitted.
                            case "00":// 交易成功
                                String transDate = huiFuCardPayData.getTransDate();
                                String transTime = huiFuCardPayData.getTransTime();
                                StringBuilder tradeTimeSbd = new StringBuilder();
                                tradeTimeSbd.append(transDate).append(transTime);
                                String tradeTime = PayResultParser.getInstance().formatTradeTime(tradeTimeSbd.toString());
                                String batchId = huiFuCardPayData.getBatchId();
                                String payCardId = huiFuCardPayData.getPayCardId();
                                String memberId = huiFuCardPayData.getMemberId();
                                String refNo = huiFuCardPayData.getRefNo();
                                String voucherNo = huiFuCardPayData.getVoucherNo();
                                String devsId = huiFuCardPayData.getDevsId();
                                boolean isNotBlank = StringUtils.isNotBlank(batchId) && StringUtils.isNotBlank(payCardId) && StringUtils.isNotBlank(memberId) && StringUtils.isNotBlank(refNo) && StringUtils.isNotBlank(voucherNo) && StringUtils.isNotBlank(devsId);
                                if (isNotBlank) {
                                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_HUIFUPAY);
                                    cardPayData.setBatchNo(batchId);
                                    cardPayData.setCardNo(payCardId);
                                    cardPayData.setMerchantId(memberId);
                                    cardPayData.setReferenceNo(refNo);
                                    cardPayData.setTraceNo(voucherNo);
                                    cardPayData.setTerminalId(devsId);
                                    cardPayData.setTradeTime(tradeTime);
                                    // The authCode is set to an empty string here, where the other
                                    // card handlers rely on the null set in onActivityResult.
                                    cardPayData.setAuthCode("");
                                    payCardRecord.setTradeTime(tradeTime);
                                    payCardRecord.setBatchNo(batchId);
                                    payCardRecord.setCardNo(payCardId);
                                    payCardRecord.setMerchantId(memberId);
                                    payCardRecord.setReferenceNo(refNo);
                                    payCardRecord.setTraceNo(voucherNo);
                                    payCardRecord.setTerminalId(devsId);
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");
                                    failRecordsDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    presenter.submitUpgradePayment(orderId, cardPayData);
                                } else {
                                    hideProgressDialog();
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    String message = huiFuCardPayData.getMessage();
                                    showTipDialog(StringUtils.isBlank(message) ? "刷卡支付失败" : message);
                                }
                                break;
                            // Each listed failure code shows the SDK's message when present, and
                            // otherwise a fixed text for that code.
                            case "TF":// 交易失败
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String message = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(message) ? "交易失败" : message);
                                break;
                            case "UL":// 未登录或取消登录
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String loginMessage = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(loginMessage) ? "未登录或取消登录" : loginMessage);
                                break;
                            case "PE":// 入参错误
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String paramMessage = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(paramMessage) ? "入参错误" : paramMessage);
                                break;
                            case "UF":// 未查到
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String notFoundMessage = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(notFoundMessage) ? "未查到" : notFoundMessage);
                                break;
                            default:
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String otherMessage = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(otherMessage) ? "其他错误" : otherMessage);
                                break;
                        }
                    } else {
                        hideProgressDialog();
                        exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                        showTipDialog("刷卡支付失败");
                    }
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    showTipDialog("刷卡支付失败");
                }
                break;
            case Activity.RESULT_CANCELED:// 交易取消
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付取消");
                break;
            default:// 交易失败
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
                break;
        }
    }

    private void handleLakalaResult(int resultCode, Intent data) {
        // Parses the reply for Sunmi P2 devices and mode 1203 printers. The trade number comes
        // from payCardRecord, set in showPreCode.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String tradeNoLocal = payCardRecord.getTradeNo();
        switch (resultCode) {
            // A success copies the time, the card number and the reference number at once. Batch,
            // merchant, trace and terminal are copied only when txndetail is present, and no field
            // is required before the record moves to the fail store and is submitted.
            case -1:
                cardPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                cardPayData.setCardNo(lakalaCardPayData.getCard_no());
                cardPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_LAKALAPAY);
                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
                if (txndetail != null) {
                    String batchno = txndetail.getBatchno();
                    String merid = txndetail.getMerid();
                    String systraceno = txndetail.getSystraceno();
                    String termid = txndetail.getTermid();
                    cardPayData.setBatchNo(batchno);
                    cardPayData.setMerchantId(merid);
                    cardPayData.setTraceNo(systraceno);
                    cardPayData.setTerminalId(termid);
                    payCardRecord.setMerchantId(merid);
                    payCardRecord.setTraceNo(systraceno);
                    payCardRecord.setTerminalId(termid);
                    payCardRecord.setBatchNo(batchno);
                }
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                // 提交到服务器
                presenter.submitUpgradePayment(orderId, cardPayData);
                break;
            case 0:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // Result -2 and any other code first query the same trade once. payAttempts is 1 after
            // launch, so the query runs and raises it to 2, and the next failure removes the
            // except record and shows a message.
            case -2:
                if (payAttempts <= 1) {
                    launchCardQuery(tradeNoLocal);
                    payAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
            default:
                if (payAttempts <= 1) {
                    launchCardQuery(tradeNoLocal);
                    payAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                    showTipDialog("刷卡支付失败");
                }
                break;
        }
    }

    private void handleFuiouResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        // Parses the reply for mode 1209. A success copies all card fields without a completeness
        // check. Cancel removes the except record, and other codes get one query before giving up,
        // as in handleLakalaResult.
        String tradeNoLocal = payCardRecord.getTradeNo();
        String reason = fuiouCardPayData.getReason();
        switch (resultCode) {
            case Activity.RESULT_OK: // 交易成功
                cardPayData.setTradeTime(fuiouCardPayData.getTradeTime());
                cardPayData.setCardNo(fuiouCardPayData.getCardNo());
                cardPayData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_FUIOUPAY);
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
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                presenter.submitUpgradePayment(orderId, cardPayData);
                break;
            case Activity.RESULT_CANCELED: // 交易取消
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default: // 交易失败
                if (payAttempts <= 1) {
                    launchCardQuery(tradeNoLocal);
                    payAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNoLocal);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    /**
     * Starts a status query for an existing trade number under the same request code 6, so its
     * reply comes back through the same device handlers. Unlike launchCardPay it does not insert a
     * record or reset payAttempts, so the retry limit holds.
     */
    private void launchCardQuery(final String out_trade_no) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(out_trade_no);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 6);
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e1) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
                } catch (Exception e1) {
                    hideProgressDialog();
                    // Other exception
                    String errMsg = e1.getMessage();
                    showMsg(StringUtils.isBlank(errMsg) ? "其它异常" : errMsg);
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
     * Non-cancelable alert. Its button click posts EventShowDealFragment and finishes the
     * activity.
     */
    protected void showAlertDialog(String title, String message, String cancel) {
        AlertView mAlertViewExt = new AlertView(R.drawable.ic_tips, title, message,
                cancel, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                finish();
            }
        });
        mAlertViewExt.setCancelable(false);
        mAlertViewExt.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        mAlertViewExt.show();
    }

    /**
     * Leaves an unresolved card trade to others. It posts EvenQueryExceptRecord so the trade left
     * in the except store can be checked, shows the deal screen and finishes every
     * BuyUpgradeActivity in ActivityStack.
     */
    private void startScanner() {
        LogUtil.logMessage("CustomerInfoActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivity.class);
    }

    /**
     * Retries submitting a card payment the SDK reported as paid. With queryAttempts at 0 or 1 it
     * resubmits, and at 2 it posts EventSubmitFaildOrder with the trade number and tells the
     * cashier the order is already paid.
     */
    private void initNewOrderPlayer() {
        if (queryAttempts <= 1) {
            presenter.submitUpgradePayment(orderId, cardPayData);
            queryAttempts++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showAlertDialog("提示", "该订单已支付！", "我知道了");
        }
    }
}
