/*
 * Runs a quick-collect screen: the cashier keys an amount on an on-screen keypad, then collects it
 * by a card terminal SDK (mode "1000") or by scanning a customer payment code. Both paths first
 * have the presenter create an order. The card path then fetches a trade number, launches the SDK
 * with request code 8 and sends the result to a per-device handler. The scan path reads an auth
 * code from the request-code-1 result. Charged or scanned payments go to presenter.collectFastPay,
 * whose outcome returns through the FastPayView callbacks, while one PayCardRecord moves from the
 * except table to the fail table and then to the finish table.
 */
package com.soldania.shop.ui.act.fastpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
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
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.event.EvenCleanInputAmpunt;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.check.GainPayResultActivity;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FastPayView so the presenter created in initListeners can call back into it. Progress
 * dialogs, messages, tip dialogs, camera permission, amount validation and the context field are
 * inherited from BaseOrderTipScanActivity.
 */
public class FastPayActivity extends BaseOrderTipScanActivity implements FastPayView {

    /**
     * Views are injected by Butter Knife from activity_fast_pay. mLlPay holds both pay buttons and
     * is hidden by initViews when no pay mode is enabled.
     */
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;

    @BindView(R.id.btn_card_pay)
    Button mBtnCardPay;

    @BindView(R.id.btn_scan_pay)
    Button mBtnScanPay;

    @BindView(R.id.et_amount)
    EditText mEtAmount;

    /**
     * Divider between the card and scan buttons; initViews shows it only when the card button and
     * a scan button are both visible.
     */
    @BindView(R.id.v_line)
    View mVLine;

    /**
     * Created and attached in initListeners and detached in onDestroy, so every callback and click
     * handler needs initListeners to have run.
     */
    private FastPayPresenterImpl presenter;
    /**
     * The single submission payload, reused for every card and scan payment of this screen. Each
     * path overwrites or clears the fields it does not own, so values from an earlier payment are
     * not submitted again.
     */
    private CardPayData cardPayData;

    /**
     * Payment mode that the scan button passes to startPayment. initViews fills it together with
     * payChannelName.
     */
    private String payChannelCode; //1005：微信， 1101：支付宝，""：微信和支付宝
    private String payChannelName;  //在线收款，微信收款，支付宝收款
    /**
     * Starts at 0. retryFastPaySubmit resubmits while this is 0 or 1, so a card result is
     * submitted at most twice more before the order is reported as failed.
     */
    private int submitRetryCount; //提交订单重试次数

    /**
     * Mode of the payment in progress, set by startPayment. showPayOrder, showPayFailed,
     * showPayExceptionMessage, showEmpty and onActivityResult all branch on it.
     * navigateAfterRecord fills it from the record when it is blank.
     */
    private String paymentMode;         //1000：信用卡，1005：微信，1101：支付宝
    private String orderId;         //订单Id
    private String amount;          //待支付金额
    /**
     * Title shown in the success dialog and passed to GainPayResultActivity; set by startPayment
     * or, when the mode is blank, by navigateAfterRecord.
     */
    private String payTitle;         //支付方式标题

    /**
     * Digits keyed on the keypad. Every change is mirrored into mEtAmount, and
     * checkAmountInput/getTrimmedText later read the amount from that EditText.
     */
    private StringBuilder amountBuilder = new StringBuilder();

    /**
     * These four are created only when ReceiptBuilder.hasAnyFeature() is true and stay null
     * otherwise. Every use in this class sits behind that check or behind the card mode "1000",
     * which initViews only offers when the same check passes.
     */
    private PayCardRecord payCardRecord;
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFailRecordsDao failRecordDao;
    private PayCardFinishRecordsDao finishRecordDao;
    /**
     * Shown for failed scan payments; its retry button reopens the scanner through
     * requestCameraPermission(20).
     */
    private DialogPayFailed payFailedDialog;

    /**
     * Set once an SDK intent is launched. onActivityResult only re-queries an SDK order for a
     * null-data result when this is true.
     */
    private boolean cardSdkStarted = false;
    /**
     * Value 1 permits one SDK re-query. Each re-query raises it to 2, after which the handlers
     * give up. payByCardSdk resets it for each new payment.
     */
    private int queryRetryCount = 1;

    /**
     * 刷卡收款
     */
    private void payByCardSdk(final String tradeNo) {
        // A null provider, or a provider that builds no intent, ends the same way as a missing
        // activity: progress hidden and the install-the-SDK message shown.
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildPayIntent(amount, tradeNo);
            if (intent != null) {
                try {
                    // The pending payment is written to the except table before the SDK screen
                    // opens. Each card result handler deletes it again by trade number, whether
                    // the payment succeeds or fails.
                    exceptRecordDao.insert(payCardRecord);
                    // Each new payment gets its own single re-query and its own submit retries.
                    queryRetryCount = 1;
                    submitRetryCount = 0;
                    // Request code 8 sends the SDK's answer to the case 8 branch of
                    // onActivityResult.
                    startActivityForResult(intent, 8);
                    cardSdkStarted = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkStarted = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    final String message = e.getMessage();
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
     * 查询刷卡订单
     */
    private void queryCardSdkOrder(String tradeNo) {
        // A query reuses request code 8, so its answer goes through the same device handler as a
        // payment. It neither inserts a record nor resets the counters; callers raise
        // queryRetryCount themselves.
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(tradeNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 8);
                    cardSdkStarted = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkStarted = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    final String message = e.getMessage();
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
     * 支付失败, 待收款提示
     */
    private void showPayFailedDialog(String message) {
        // With a blank message and amount "12.50" this builds "收款失败!\n待收款金额 ¥12.50": the reason,
        // then the amount still owed.
        final String msg = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(message) ? "收款失败!" : message, amount);
        payFailedDialog.initData("提示", msg);
        payFailedDialog.show();
    }

    /**
     * 汇付天下刷卡结果处理
     */
    private void handleHuiFuCardResult(int resultCode, Intent intent) {
        // The parsed result may be null; that case, like every non-success outcome below, hides
        // progress, deletes the except record and shows a tip.
        final HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(intent);
        LogUtil.logMessage("MemberServicesFragment-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (huiFuCardPayData != null) {
                    final String responseCode = huiFuCardPayData.getResponseCode();
                    if (StringUtils.isNotBlank(responseCode)) {
                        // Each failure code shows the SDK's message, or a fixed fallback for that
                        // code when the message is blank.
                        switch (responseCode) {
                            case "UL": //未登录或取消登录
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                final String msg_ul = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg_ul) ? "未登录或取消登录" : msg_ul);
                                break;
                            case "PE": //入参错误
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                final String msg_pe = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg_pe) ? "入参错误" : msg_pe);
                                break;
                            case "UF": //未查到
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                final String msg_uf = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg_uf) ? "未查到" : msg_uf);
                                break;
                            case "TF": //交易失败
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                final String msg_tf = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg_tf) ? "交易失败" : msg_tf);
                                break;
                            case "00": //交易成功
                                final String trans_date = huiFuCardPayData.getTransDate();
                                final String trans_time = huiFuCardPayData.getTransTime();
                                // The SDK's date and time strings are joined, date first, and
                                // formatTradeTime turns them into the time stored on the payload
                                // and the record.
                                final String ts = trans_date + trans_time;
                                final String tradeTime = PayResultParser.getInstance().formatTradeTime(ts);
                                final String batchId = huiFuCardPayData.getBatchId();
                                final String payCardId = huiFuCardPayData.getPayCardId();
                                final String memberId = huiFuCardPayData.getMemberId();
                                final String refNo = huiFuCardPayData.getRefNo();
                                final String voucherNo = huiFuCardPayData.getVoucherNo();
                                final String devsId = huiFuCardPayData.getDevsId();

                                // All six fields must be non-blank. If any one is blank the charge
                                // is not submitted and the incomplete branch below runs.
                                final boolean complete = StringUtils.isNotBlank(batchId) && StringUtils.isNotBlank(payCardId) && StringUtils.isNotBlank(memberId) && StringUtils.isNotBlank(refNo) && StringUtils.isNotBlank(voucherNo) && StringUtils.isNotBlank(devsId);
                                if (complete) {
                                    // Mode "1202" replaces the "1000" chosen at the button. The
                                    // empty auth code keeps a scan code from an earlier payment
                                    // off this submission.
                                    cardPayData.setPaymentMode("1202");
                                    cardPayData.setBatchNo(batchId);
                                    cardPayData.setCardNo(payCardId);
                                    cardPayData.setMerchantId(memberId);
                                    cardPayData.setReferenceNo(refNo);
                                    cardPayData.setTraceNo(voucherNo);
                                    cardPayData.setTerminalId(devsId);
                                    cardPayData.setTradeTime(tradeTime);
                                    cardPayData.setAuthCode("");

                                    payCardRecord.setTradeTime(tradeTime);
                                    payCardRecord.setBatchNo(batchId);
                                    payCardRecord.setCardNo(payCardId);
                                    payCardRecord.setMerchantId(memberId);
                                    payCardRecord.setReferenceNo(refNo);
                                    payCardRecord.setTraceNo(voucherNo);
                                    payCardRecord.setTerminalId(devsId);
                                    // The record goes into the fail table as paid but not
                                    // submitted before it leaves the except table, so at each step
                                    // the row sits in at least one of the two tables.
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");
                                    failRecordDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                    // Submits the charge. The presenter answers through
                                    // showPayRecord on success, or through showPayFailed or
                                    // showPayExceptionMessage, which resubmit through
                                    // retryFastPaySubmit.
                                    presenter.collectFastPay(orderId, cardPayData);
                                } else {
                                    // An "00" answer with missing fields drops the except record
                                    // and shows the SDK message or a fixed notice.
                                    hideProgressDialog();
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    final String msg_b = huiFuCardPayData.getMessage();
                                    showTipDialog(StringUtils.isBlank(msg_b) ? "刷卡返回数据不全，稍候会自动查询并提交" : msg_b);
                                }
                                break;
                            default:
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                final String msg_default = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg_default) ? "其他错误" : msg_default);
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
            // A cancelled or unknown result code also drops the pending record, so nothing is left
            // to re-query.
            case Activity.RESULT_CANCELED:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付取消");
                break;
            default:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
                break;
        }
    }

    /**
     * 拉卡拉处理
     */
    private void handleLakalaCardResult(int resultCode, Intent intent) {
        final LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(intent);
        LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());

        final String reason = lakalaCardPayData.getReason();
        final String tradeNo = payCardRecord.getTradeNo();
        // RESULT_OK takes time, card number and reference number as returned, with no completeness
        // check, and submits under mode "1203".
        switch (resultCode) {
            case Activity.RESULT_OK:
                //扣款成功
                String time_stamp = lakalaCardPayData.getTime_stamp();
                String card_no = lakalaCardPayData.getCard_no();
                String refernumber = lakalaCardPayData.getRefernumber();

                cardPayData.setTradeTime(time_stamp);
                cardPayData.setCardNo(card_no);
                cardPayData.setReferenceNo(refernumber);
                cardPayData.setPaymentMode("1203");

                payCardRecord.setTradeTime(time_stamp);
                payCardRecord.setCardNo(card_no);
                payCardRecord.setReferenceNo(refernumber);
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");

                // Batch, merchant, trace and terminal fields are only filled when transaction
                // detail is present. Otherwise they are cleared.
                LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
                // Because cardPayData and payCardRecord are reused, the null branch clears these
                // fields rather than leaving the previous payment's values in place.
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
                } else {
                    cardPayData.setBatchNo(null);
                    cardPayData.setMerchantId(null);
                    cardPayData.setTraceNo(null);
                    cardPayData.setTerminalId(null);

                    payCardRecord.setMerchantId(null);
                    payCardRecord.setTraceNo(null);
                    payCardRecord.setTerminalId(null);
                    payCardRecord.setBatchNo(null);
                }

                // Same table move as the other handlers: into the fail table as paid, out of the
                // except table, then submitted.
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);

                presenter.collectFastPay(orderId, cardPayData);
                break;
            case Activity.RESULT_CANCELED:
                //刷卡取消
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // Result code -2 is handled exactly like any other unknown code: one re-query, then
            // failure.
            case -2:
                // With queryRetryCount at 1 the order is re-queried and the count becomes 2. A
                // second failing answer finds 2, deletes the except record and shows the reason.
                if (queryRetryCount <= 1) {
                    queryCardSdkOrder(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
            default:
                //扣款失败，再查询一次
                if (queryRetryCount <= 1) {
                    queryCardSdkOrder(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    @Override
    public void showEmpty() {
        // Only scan or other non-card modes react; a card payment ignores an empty response here.
        if (!"1000".equals(paymentMode)) {
            final String msg = String.format("收款失败!\n待收款金额 ¥%s", amount);
            payFailedDialog.initData("提示", msg);
            payFailedDialog.show();
        }
    }

    @Override
    public void showPayExceptionMessage(String message) {
        // For card payments the charge already happened, so the fail record is marked "504" and
        // the same payload is submitted again rather than showing a failure dialog.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPaySubmit();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            final String msg = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(message) ? "收款失败!" : message, amount);
            payFailedDialog.initData("提示", msg);
            payFailedDialog.show();
        } else {
            final String msg = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(message) ? "收款失败!" : message, amount);
            payFailedDialog.initData("提示", msg);
            payFailedDialog.show();
        }
    }

    /**
     * The three fields are stored before the order is created because showPayOrder and the later
     * callbacks read them, not the arguments.
     */
    private void startPayment(String amount, String payTitle, final String paymentMode) {
        this.amount = amount;
        this.payTitle = payTitle;
        this.paymentMode = paymentMode;
        presenter.createFastPayOrder(this.amount, this.paymentMode);
    }

    /**
     * Posts a query event for pending card records and an event asking for the deal view to be
     * shown; used when a card result cannot be resolved here.
     */
    private void notifyQueryException() {
        LogUtil.logMessage("MemberServicesFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
    }

    /**
     * When the retries are used up, the trade number is posted in EventSubmitFaildOrder and the
     * cashier is told the order is already paid. The fail record keeps the "504" state its caller
     * set.
     */
    private void retryFastPaySubmit() {
        if (submitRetryCount <= 1) {
            presenter.collectFastPay(orderId, cardPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showAlertDialog("提示", "该订单已支付！", "我知道了");
        }
    }

    private void showPaySuccessDialog() {
        // For a card payment of "12.50" the text reads "刷卡收款：¥12.50".
        final String msg = String.format("%s：¥%s", payTitle, amount);
        // Not cancelable, and both listeners are empty, so the dialog only closes through its
        // button.
        new AlertView(R.drawable.icon_alert_prompt, "收款成功", msg, "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                }).show();
    }

    /**
     * Same not-cancelable alert as the success dialog, with caller-supplied title, text and
     * button.
     */
    protected void showAlertDialog(String title, String message, String button) {
        new AlertView(R.drawable.icon_alert_prompt, title, message, button, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                }).show();
    }

    @Override
    public void showPayFailed(String message) {
        // Card failure: the card is already charged, so the submission is retried after marking
        // the fail record "504".
        if ("1000".equals(paymentMode)) { //信用卡收款失败
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPaySubmit();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            if (StringUtils.isNotBlank(orderId)) {
                startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount, paymentMode, payTitle, null));
            }
        } else {
            showPayFailedDialog(message);
        }
    }

    @Override
    public void showPreCode(PreCode preCode) {
        // The presenter's pre-code is the trade number for the card SDK. It is stored on both the
        // payload and the record so the result handlers and the DAO deletions can key on it.
        if (preCode != null) {
            final String tradeNo = preCode.getPreCode();
            if (StringUtils.isNotBlank(tradeNo)) {
                cardPayData.setTradeNo(tradeNo);
                payCardRecord.setTradeNo(tradeNo);
                // The progress dialog cannot be cancelled while the SDK runs; each card outcome
                // path hides it.
                showProgressDialogNoCancel("正在收款...");
                payByCardSdk(tradeNo);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    @Override
    public void showPayOrder(PayOrder payOrder) {
        // A null order or blank order id is ignored, leaving the screen as it was.
        if (payOrder != null) {
            final String orderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                LogUtil.logMessage("loadFastPayOrderSuccess---" + orderId);
                // Stored before branching so collectFastPay, GainPayResultActivity and
                // onEventOrderFinish all use this order.
                this.orderId = orderId;
                if ("1000".equals(paymentMode)) { //1000: 信用卡支付
                    if (ReceiptBuilder.hasAnyFeature()) {
                        final String mode;
                        // The first device check that matches picks the mode; if none matches the
                        // mode is empty. The same mode goes on the record and to
                        // createPrePayOrder.
                        if (ReceiptBuilder.isMode1209Printer()) {
                            mode = "1209";
                        } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                            mode = "1201";
                        } else if (ReceiptBuilder.isMode1203Printer()) {
                            mode = "1203";
                        } else if (ReceiptBuilder.isNewlandPrinter()) {
                            mode = "1202";
                        } else {
                            mode = "";
                        }

                        // The record is filled here, before the trade number exists. showPreCode
                        // adds the trade number and the card handlers add the charge details.
                        payCardRecord.setOrderId(this.orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(mode);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setConsumerType(4);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());

                        presenter.createPrePayOrder(this.orderId, amount, mode);
                    }
                } else { //扫码支付
                    // Scan path: the inherited hasPendingRefresh flag is set and the scanner is
                    // opened through requestCameraPermission(20).
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    @Override
    public void showErrorDialog(String error) {
        showMsg(error);
    }

    @Override
    public void showFailure(String message) {
        showMsg(message);
    }

    @Override
    public void showError(String error) {
        // The error text is not shown; a fixed "table is already paying" message is.
        showMsg("当前桌台正在支付中");
    }

    @Override
    public void showMessage(String message) {
        // Shows a fixed "table is already checking out" message instead of the given text.
        showMsg("当前桌台正在买单中");
    }

    @Override
    public void showLoading() {
        // Shows a fixed "order does not exist" message.
        showMsg("订单不存在");
    }

    /**
     * Runs after a successful payment. It hands the record to CheckFinishHandler, or just the
     * order id, amount and mode when there is no record, and then shows the success dialog.
     */
    private void navigateAfterRecord(final RecordDetail detail) {
        if (detail != null) {
            // A blank mode means the combined scan button was used, so the real mode and its title
            // are taken from the record and the success dialog names the actual channel.
            if (StringUtils.isBlank(paymentMode)) {
                paymentMode = detail.getPaymentMode();
                payTitle = detail.getPaymentModeText();
            }

            // Staff flagged as master post EvenPushAdmin with the record's order id before the
            // record is handled. Other staff handle the full record only when local order printing
            // is on, and otherwise only the payment.
            if (StaffInfoStore.getInstance().isMaster()) {
                //管理员
                final String orderId = detail.getOrderId();
                EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                CheckFinishHandler.handleCashierRecord(detail);
            } else {
                final boolean localPrint = CmppApp.getInstance().isLocalOrderPrint();
                if (localPrint) {
                    CheckFinishHandler.handleCashierRecord(detail);
                } else {
                    CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
                }
            }
        } else {
            CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
        }
        showPaySuccessDialog();
    }

    @Override
    public void showPayRecord(final RecordDetail detail) {
        // The keyed amount is cleared as soon as the payment is confirmed, before the delayed
        // navigation.
        amountBuilder.delete(0, amountBuilder.length());
        mEtAmount.setText(amountBuilder.toString());
        // A submitted card payment is marked "200", copied into the finish table and removed from
        // the fail table, which ends the record's life cycle.
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            finishRecordDao.insertRecord(payCardRecord);
            failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        // Navigation and the success dialog run 500 ms later on the app's main handler.
        CmppApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateAfterRecord(detail);
            }
        }, 500);
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // The message is not used; posting EventMandatoryUpdateApp is the whole response.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void initViews() {
        // The store's enabled pay modes decide which buttons appear. Card payment also needs
        // ReceiptBuilder.hasAnyFeature(), the same check that creates the DAOs.
        final List<String> payModes = CmppApp.getInstance().getPayModes();

        if (CollectionUtils.isNotEmpty(payModes)) {
            final boolean cardPayEnabled = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
            final boolean wechatEnabled = OrderCodeChecks.containsCode1005(payModes);
            final boolean alipayEnabled = OrderCodeChecks.containsCode1101(payModes);
            // The whole pay bar is hidden when no mode is usable, and also when the list is empty.
            if (!cardPayEnabled && !wechatEnabled && !alipayEnabled) {
                mLlPay.setVisibility(View.GONE);
            } else {
                mLlPay.setVisibility(View.VISIBLE);
            }

            if (cardPayEnabled && (wechatEnabled || alipayEnabled)) {
                mVLine.setVisibility(View.VISIBLE);
            } else {
                mVLine.setVisibility(View.GONE);
            }

            //扫码按钮只有一个
            if (wechatEnabled && alipayEnabled) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信/支付宝收款");
                payChannelCode = "";
                payChannelName = "在线收款";
            } else if (wechatEnabled) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信收款");
                payChannelCode = "1005";
                payChannelName = "微信收款";
            } else if (alipayEnabled) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("支付宝收款");
                payChannelCode = "1101";
                payChannelName = "支付宝收款";
            } else {
                mBtnScanPay.setVisibility(View.GONE);
            }

            if (cardPayEnabled) {
                //刷卡收款按钮
                mBtnCardPay.setVisibility(View.VISIBLE);
                mBtnCardPay.setText("刷卡收款");
            } else {
                mBtnCardPay.setVisibility(View.GONE);
            }
        } else {
            // 门店未开通支付功能
            mLlPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first, including the scanner's.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage("FastPayActivity", "onActivityResult", String.format("resultCode(%d)--", resultCode));
        // A result without data never reaches the device handlers. For a launched card SDK it is
        // resolved by one order re-query or passed to notifyQueryException; other cases just hide
        // progress.
        if (data == null) {
            LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", String.format("resultCode(%d)--", resultCode));
            if ("1000".equals(paymentMode)) { // 1000：信用卡
                if (cardSdkStarted) {
                    if (ReceiptBuilder.isMode1209Printer()) {
                        if (cardPayData != null) {
                            final String tradeNo = cardPayData.getTradeNo();
                            // Post-increment: with queryRetryCount at 1 the test compares 1 and
                            // passes, and the count becomes 2. The next null result compares 2 and
                            // fails. A blank trade number skips the query without raising the
                            // count.
                            if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "富友查询异常订单");
                                queryCardSdkOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (ReceiptBuilder.isMode1203Printer()) {
                        if (cardPayData != null) {
                            final String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "拉卡拉查询异常订单");
                                queryCardSdkOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                        if (cardPayData != null) {
                            final String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "盛付通查询异常订单");
                                queryCardSdkOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (ReceiptBuilder.isNewlandPrinter()) {
                        if (cardPayData != null) {
                            final String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "汇付天下查询异常订单");
                                queryCardSdkOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else {
                        // A device matching none of the four checks cannot re-query, so the
                        // pending record is left to notifyQueryException.
                        hideProgressDialog();
                        notifyQueryException();
                    }
                } else {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
            return;
        }
        // Request code 1 carries a scan result and request code 8 a card SDK payment or query
        // result; other codes are ignored.
        switch (requestCode) {
            case 1:
                hideProgressDialog();
                // Only RESULT_OK is handled; a cancelled scan just has its progress dialog hidden
                // above.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            showMsg("bundle == null");
                            return;
                        }
                        String authCode = null;
                        // The scanned code is read from extra "return_txt" on mode-1209 devices
                        // and from "result" everywhere else, including devices that pass
                        // isSunmi().
                        if (ReceiptBuilder.isSunmi()) {
                            authCode = bundle.getString("result");
                        } else if (ReceiptBuilder.isMode1209Printer()) {
                            authCode = bundle.getString("return_txt");
                        } else {
                            authCode = bundle.getString("result");
                        }
                        // 付款码不写入日志，只记录长度
                        LogUtil.logMessage("FastPayActivity", "onActivityResult", String.format("authCode(%d chars)", authCode == null ? 0 : authCode.length()));
                        if (StringUtils.isNotBlank(authCode)) {
                            // Every card field, the trade number included, is cleared so a
                            // previous card payment's details are not sent with the scan. The
                            // scan's own code and the current mode go on the payload.
                            cardPayData.setTradeNo(null);
                            cardPayData.setBatchNo(null);
                            cardPayData.setCardNo(null);
                            cardPayData.setMerchantId(null);
                            cardPayData.setReferenceNo(null);
                            cardPayData.setTraceNo(null);
                            cardPayData.setTerminalId(null);
                            cardPayData.setTradeTime(null);
                            cardPayData.setAuthCode(authCode);
                            cardPayData.setPaymentMode(paymentMode);

                            // Without a network the code is dropped and the cashier must scan
                            // again.
                            if (!NetworkUtil.isNetworkAvailable()) {
                                showMsg("网络异常，请检查本机网络设置");
                                return;
                            }

                            presenter.collectFastPay(orderId, cardPayData);
                        } else {
                            showTipDialog(getResources().getString(R.string.scan_fail));
                        }
                        break;
                }
                break;
            case 8:
                // Card results carry no scan code; the HuiFu handler then sets an empty one on
                // success.
                cardPayData.setAuthCode(null);
                // Device checks run in order and the first match picks the handler. Devices
                // passing isLandi or isCardSdkDevice, and those passing isNewland, also need the
                // matching mode check before a handler runs.
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
                    handleLakalaCardResult(resultCode, data); //拉卡拉卡
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isCardSdkDevice()) { //盛付通卡、富友卡
                    if (OrderCodeChecks.isMode1209()) { //富友卡
                        handleFuiouCardResult(resultCode, data);
                    } else if (OrderCodeChecks.isMode1201()) { //盛付通卡
                        handleShengCardResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isNewland()) { //汇付天下卡
                    if (OrderCodeChecks.isMode1202()) {
                        handleHuiFuCardResult(resultCode, data);
                    }
                } else {
                    // An unrecognised device cannot parse the result, so progress is hidden and
                    // notifyQueryException is called.
                    hideProgressDialog();
                    notifyQueryException();
                }
                break;
        }
    }

    /**
     * 盛付通卡处理
     */
    private void handleShengCardResult(int resultCode, Intent intent) {
        final ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(intent);
        LogUtil.logMessage("MemberServicesFragment-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        // Unlike the handleLakalaCardResult and handleFuiouCardResult handlers, an unknown code
        // here fails at once without re-querying the order.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //扣款成功
                final String trans_date = shengCardPayData.getTransDate();
                final String trans_time = shengCardPayData.getTransTime();
                final String ts = trans_date + trans_time;
                final String tradeTime = PayResultParser.getInstance().formatTradeTime(ts);
                final String batchId = shengCardPayData.getBatchNo();
                final String payCardId = shengCardPayData.getCardNo();
                final String memberId = shengCardPayData.getMerchantId();
                final String refNo = shengCardPayData.getReferenceNo();
                final String voucherNo = shengCardPayData.getTraceNo();
                final String devsId = shengCardPayData.getTerminalId();

                // All six fields must be present for the charge to be submitted under mode "1201".
                final boolean complete = StringUtils.isNotBlank(batchId) && StringUtils.isNotBlank(payCardId) && StringUtils.isNotBlank(memberId) && StringUtils.isNotBlank(refNo) && StringUtils.isNotBlank(voucherNo) && StringUtils.isNotBlank(devsId);
                if (complete) {
                    cardPayData.setPaymentMode("1201");
                    cardPayData.setBatchNo(batchId);
                    cardPayData.setCardNo(payCardId);
                    cardPayData.setMerchantId(memberId);
                    cardPayData.setReferenceNo(refNo);
                    cardPayData.setTraceNo(voucherNo);
                    cardPayData.setTerminalId(devsId);
                    cardPayData.setTradeTime(tradeTime);

                    payCardRecord.setTradeTime(tradeTime);
                    payCardRecord.setBatchNo(batchId);
                    payCardRecord.setCardNo(payCardId);
                    payCardRecord.setMerchantId(memberId);
                    payCardRecord.setReferenceNo(refNo);
                    payCardRecord.setTraceNo(voucherNo);
                    payCardRecord.setTerminalId(devsId);
                    payCardRecord.setOrderState("刷卡支付结果未提交");
                    payCardRecord.setPayState("已支付");
                    failRecordDao.insertRecord(payCardRecord);
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                    presenter.collectFastPay(orderId, cardPayData);
                } else {
                    // Incomplete data hides progress and deletes the except record without a tip.
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            case Activity.RESULT_CANCELED:
                //刷卡取消
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                // The SDK's reason is shown when it gives one.
                final String reason = shengCardPayData.getReason();
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
                break;
        }
    }

    /**
     * 富友卡处理
     */
    private void handleFuiouCardResult(int resultCode, Intent intent) {
        final FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(intent);
        LogUtil.logMessage("FastPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());

        final String reason = fuiouCardPayData.getReason();
        final String tradeNo = payCardRecord.getTradeNo();

        switch (resultCode) {
            // RESULT_OK takes all seven fields as returned, with no completeness check, and
            // submits under mode "1209".
            case Activity.RESULT_OK:
                String tradeTime = fuiouCardPayData.getTradeTime();
                String cardNo = fuiouCardPayData.getCardNo();
                String referenceNo = fuiouCardPayData.getReferenceNo();
                String batchNo = fuiouCardPayData.getBatchNo();
                String merchantId = fuiouCardPayData.getMerchantId();
                String traceNo = fuiouCardPayData.getTraceNo();
                String terminalId = fuiouCardPayData.getTerminalId();

                cardPayData.setTradeTime(tradeTime);
                cardPayData.setCardNo(cardNo);
                cardPayData.setReferenceNo(referenceNo);
                cardPayData.setPaymentMode("1209");
                cardPayData.setBatchNo(batchNo);
                cardPayData.setMerchantId(merchantId);
                cardPayData.setTraceNo(traceNo);
                cardPayData.setTerminalId(terminalId);

                payCardRecord.setTradeTime(tradeTime);
                payCardRecord.setCardNo(cardNo);
                payCardRecord.setReferenceNo(referenceNo);
                payCardRecord.setBatchNo(batchNo);
                payCardRecord.setMerchantId(merchantId);
                payCardRecord.setTraceNo(traceNo);
                payCardRecord.setTerminalId(terminalId);
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                // Insert into the fail table before deleting from the except table, as in the
                // other handlers.
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);

                presenter.collectFastPay(orderId, cardPayData);
                break;
            case Activity.RESULT_CANCELED:
                //刷卡取消
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default:
                //扣款失败，再查询一次
                if (queryRetryCount <= 1) {
                    queryCardSdkOrder(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        // The system keyboard is turned off so amounts come only from the on-screen keypad.
        disableSoftInput();

        presenter = new FastPayPresenterImpl(context);
        presenter.attachView(this);

        cardPayData = new CardPayData();
        // The DAOs and the record exist only on devices where hasAnyFeature() is true. Card mode
        // is only offered there, so card paths never meet the null fields.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(context);
            failRecordDao = new PayCardFailRecordsDao(context);
            finishRecordDao = new PayCardFinishRecordsDao(context);
            payCardRecord = new PayCardRecord();
        }

        payFailedDialog = new DialogPayFailed(context);
        // The failure dialog's retry button closes it and reopens the scanner; cancel only closes
        // it.
        payFailedDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_retry:
                        payFailedDialog.dismiss();
                        requestCameraPermission(20);
                        break;
                    case R.id.btn_cancel:
                        payFailedDialog.dismiss();
                        break;
                }
            }
        });
    }

    public void disableSoftInput() {
        final int version = Build.VERSION.SDK_INT;
        // 10为 Android 2.3.3
        if (version <= 10) {
            mEtAmount.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer platforms the window hides the keyboard. setShowSoftInputOnFocus(false) is
            // called through reflection; if that throws, the exception is ignored and only the
            // window setting applies.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                final Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEtAmount, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderFinish(EvenCleanInputAmpunt orderFinish) {
        LogUtil.logMessage("onEventOrderFinish");
        final String orderId = orderFinish.getOrderId();
        // Only the event for the current order clears the amount; events for other orders are
        // ignored.
        if (StringUtils.isNotBlank(this.orderId) && this.orderId.equals(orderId)) {
            amountBuilder.delete(0, amountBuilder.length());
            mEtAmount.setText(amountBuilder.toString());
        }
    }

    /**
     * One handler serves every keypad key and both pay buttons, switching on the view id.
     */
    @OnClick({R.id.number_key_1, R.id.number_key_2, R.id.number_key_3, R.id.number_key_4, R.id.number_key_5, R.id.number_key_6, R.id.number_key_7, R.id.number_key_8, R.id.number_key_9, R.id.number_key_10, R.id.number_key_11, R.id.number_key_12, R.id.number_key_13, R.id.btn_card_pay, R.id.btn_scan_pay})
    public void onNumberClick(View view) {
        switch (view.getId()) {
            // Key 10 is zero, key 11 the decimal point, key 12 backspace and key 13 clear; keys 1
            // to 9 append their own digit.
            case R.id.number_key_10:
                appendAmountDigit("0");
                break;
            case R.id.number_key_1:
                appendAmountDigit("1");
                break;
            case R.id.number_key_2:
                appendAmountDigit("2");
                break;
            case R.id.number_key_3:
                appendAmountDigit("3");
                break;
            case R.id.number_key_4:
                appendAmountDigit("4");
                break;
            case R.id.number_key_5:
                appendAmountDigit("5");
                break;
            case R.id.number_key_6:
                appendAmountDigit("6");
                break;
            case R.id.number_key_7:
                appendAmountDigit("7");
                break;
            case R.id.number_key_8:
                appendAmountDigit("8");
                break;
            case R.id.number_key_9:
                appendAmountDigit("9");
                break;
            case R.id.number_key_11:
                appendAmountDigit(".");
                break;
            case R.id.number_key_13:
                amountBuilder.delete(0, amountBuilder.length());
                mEtAmount.setText(amountBuilder.toString());
                break;
            case R.id.number_key_12:
                // Backspace removes the last character and moves the cursor to the end. An empty
                // amount is left alone.
                final String amount = amountBuilder.toString();
                if (StringUtils.isNotBlank(amount)) {
                    amountBuilder.deleteCharAt(amount.length() - 1);
                    mEtAmount.setText(amountBuilder.toString());
                    mEtAmount.setSelection(amountBuilder.toString().length());
                }
                break;
            case R.id.btn_card_pay: //刷卡收款
                // Fast repeated taps are ignored so one tap cannot create two orders.
                if (ReceiptBuilder.isRapidRepeat()) {
                    return;
                }

                // The inherited check on the EditText must pass before an order is created.
                if (!checkAmountInput(mEtAmount)) {
                    return;
                }
                // The card button always uses mode "1000". The scan button below uses the mode and
                // title chosen in initViews.
                startPayment(getTrimmedText(mEtAmount), "刷卡收款", "1000");
                break;
            case R.id.btn_scan_pay: //扫码收款
                if (ReceiptBuilder.isRapidRepeat()) {
                    return;
                }

                if (!checkAmountInput(mEtAmount)) {
                    return;
                }
                startPayment(getTrimmedText(mEtAmount), payChannelName, payChannelCode);
                break;
        }
    }

    /**
     * Appends one key to the amount while keeping it a number with at most two decimals and no
     * more than 50000. Rejected keys leave the amount unchanged.
     */
    public void appendAmountDigit(String digit) {
        String amt = amountBuilder.toString();

        // A leading point becomes "0.", so "." on an empty amount gives "0.".
        if (".".equals(digit) && amt.length() == 0) {
            digit = "0.";
        }

        // A lone "0" followed by a digit is replaced: the builder is emptied, and since amt still
        // holds "0" the check below parses "05" as 5, leaving "5". A point after "0" keeps it,
        // giving "0.".
        if (amt.length() == 1 && "0".equals(amt) && !".".equals(digit)) { //禁止输入 00
            amountBuilder.delete(0, amt.length());
        }

        if (amt.contains(".")) {
            final int dotIndex = amt.indexOf(".");
            if (".".equals(digit)) {
                return;
            }
            // The count of characters from the point onward limits decimals: "12.3" gives 4-2=2
            // and accepts a second decimal, while "12.34" gives 5-2=3 and rejects a third.
            if (amt.length() - dotIndex > 2) {
                return;
            }
        }

        // The limit is checked on the would-be amount: "5000" plus "1" parses to 50001 and is
        // refused, while "50000" itself is allowed.
        final double aDouble = Double.parseDouble(amt + digit);
        if (aDouble > 50000) {
            showMsg("不允许超过5万");
            return;
        }

        // The cursor is moved to the end after each change so the shown text follows the builder.
        amountBuilder.append(digit);
        mEtAmount.setText(amountBuilder.toString());
        mEtAmount.setSelection(amountBuilder.toString().length());
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base teardown; a null check covers a destroy that
        // happens before initListeners ran.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        // Title supplied to the base class for the screen header.
        return "应急收款";
    }

    @Override
    public void onPayAuthRequired() {
        // Opens the same result screen as a failed scan, with the current order id, amount, mode
        // and title.
        startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount, paymentMode, payTitle, null));
    }

    public static Intent createIntent(Context context) {
        // Factory for callers that start this screen; it needs no extras.
        return new Intent(context, FastPayActivity.class);
    }

    @Override
    public int getLayoutResId() {
        // Layout whose views the Butter Knife bindings above refer to.
        return R.layout.activity_fast_pay;
    }
}
