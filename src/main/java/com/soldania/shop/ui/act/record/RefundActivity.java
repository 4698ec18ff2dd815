/*
 * Drives a refund of one recorded order, either through the server alone or through a card
 * terminal app and then the server. initListeners reads a RefundResult and category from the
 * launching Intent into fields. The refund and repeal buttons both go through submitRefund, which
 * builds refundData and ends in showConfirmDialog; the confirm handler dispatches on
 * pendingAction. A password dialog may run first, with validation answered in showRefundOrder.
 * Card results come back in onActivityResult, are recorded locally and then submitted to the
 * server, and success deletes that record and finishes the screen.
 */
package com.soldania.shop.ui.act.record;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.dao.RefundCardFailedRecordsService;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.entity.RefundOrder;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.event.EvenQueryExceptRefundRecord;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.sql_entity.RefundCardRecord;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.DialogRefundMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for RefundPresenter2. The presenter answers through showRefundOrder,
 * showPasswordError, showErrorMessage, showRefundSuccess and loadMandatoryUpdate, and all of them
 * read the fields set in initListeners.
 */
public class RefundActivity extends BaseOrderTipActivity implements RefundView2 {

    @BindView(R.id.tv_check_time)
    TextView mTvCheckTime;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_consumer_type)
    TextView mTvConsumerType;
    @BindView(R.id.tv_terminal_id)
    TextView mTvTerminalId;
    @BindView(R.id.tv_trace_no)
    TextView mTvTraceNo;
    @BindView(R.id.ll_payment)
    LinearLayout mLlPayment;
    @BindView(R.id.line_payment)
    View mLinePayment;
    @BindView(R.id.tv_payment)
    TextView mTvPayment;
    @BindView(R.id.ll_amount)
    LinearLayout mLlAmount;
    @BindView(R.id.line_amount)
    View mLineAmount;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.ll_point)
    LinearLayout mLlPoint;
    @BindView(R.id.line_point)
    View mLinePoint;
    @BindView(R.id.cb_point)
    CheckBox mCbPoint;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.line_coupon)
    View mLineCoupon;
    @BindView(R.id.cb_coupon)
    CheckBox mCbCoupon;
    @BindView(R.id.ll_reward)
    LinearLayout mLlReward;
    @BindView(R.id.line_reward)
    View mLineReward;
    @BindView(R.id.cb_reward)
    CheckBox mCbReward;
    @BindView(R.id.et_reason)
    ClearEditText mEtReason;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.btn_refund)
    Button mBtnRefund;
    @BindView(R.id.btn_repeal)
    Button mBtnRepeal;
    @BindView(R.id.tv_staff_name)
    TextView mTvStaffName;
    @BindView(R.id.tv_reference_no)
    TextView mTvReferenceNo;
    @BindView(R.id.tv_trans_date)
    TextView mTvTransDate;

    /**
     * Created and given this view in initViews; onDestroy detaches it so late callbacks don't
     * reach a destroyed screen.
     */
    private RefundPresenter2 presenter;
    private RefundPwdDialog pwdDialog;
    private DialogRefundMsg refundMsgDialog;
    private RefundCardFailedRecordsService refundRecordDao;

    /**
     * Comes from the launching Intent. It picks the consumer type label, and for "909" and "924"
     * it hides the point, coupon and reward rows and forces those flags false.
     */
    private String category;
    private RefundResult refundResult;
    private boolean needPassword;
    private String tradeNo;
    private String traceNo;
    private String referenceNo;
    private String transDate;
    /**
     * terminalId is the terminal that took the original payment. localTerminalId is read from Hawk
     * under "terminalid". A card refund only proceeds when terminalId is non-empty and equal to
     * localTerminalId, so a null local value always fails the check.
     */
    private String terminalId, localTerminalId;
    private String orderId;
    private String paymentMode;
    private String amount;
    /**
     * Counts server resubmissions after errors on card devices. It starts at 0 and is never reset
     * on this screen, so retryRefundQuery allows two resubmits before giving up.
     */
    private int retryCount;
    /**
     * Rebuilt on every submitRefund call. Every path to the password dialog or a card app passes
     * through submitRefund first, so it is non-null when showRefundOrder and the card result
     * handlers read it.
     */
    private RefundData refundData;
    /**
     * Both flags are true when paymentMode is "1000", so the card-path checks test isFuiouPayMode
     * together with its device check first.
     */
    private boolean isLakalaPayMode;
    private boolean isFuiouPayMode;
    /**
     * Reused for every attempt on this screen. It and refundRecordDao stay null unless
     * ReceiptBuilder.isAnyKnownPrinter() was true in initViews, yet the card-result handlers and
     * showRefundSuccess use them.
     */
    private RefundCardRecord refundCardRecord;
    /**
     * 16 is set by doRepeal and 17 by doRefund; it stays 0 until a button is tapped.
     * showConfirmDialog and showRefundOrder read it to choose between the two card flows.
     */
    private int pendingAction;

    /**
     * Runs for pendingAction 16. On a matching card device with the same terminal it opens the
     * password dialog or launches the card app with request code 9. On any other device it asks
     * for a password or submits straight to the server.
     */
    private void initTitleLayout() {
        if (isFuiouPayMode && ReceiptBuilder.isFuiouDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                if (needPassword) {
                    pwdDialog.showKeyBoard();
                    pwdDialog.show();
                } else {
                    // The card-app path passes traceNo here, while the branch below passes
                    // referenceNo in the same argument.
                    startCardSdkRefund(amount, tradeNo, traceNo);
                }
            } else {
                // Tells the user the order was not collected on this device and must be refunded
                // on the original one.
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else if (isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                if (needPassword) {
                    pwdDialog.showKeyBoard();
                    pwdDialog.show();
                } else {
                    startCardSdkRefund(amount, tradeNo, referenceNo);
                }
            } else {
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else {
            // This branch covers every device that is not a card device for this payment mode, so
            // no terminal match is needed.
            if (needPassword) {
                pwdDialog.showKeyBoard();
                pwdDialog.show();
            } else {
                // refundData was just built by submitRefund, since only its confirm path reaches
                // here.
                presenter.submitRefund(orderId, paymentMode, refundData);
            }
        }
    }

    /**
     * Runs for pendingAction 17 and mirrors initTitleLayout. Both card branches launch
     * startCardSdkRepeal with request code 16, passing referenceNo and the month-day transDate.
     */
    private void startRefund() {
        if (isFuiouPayMode && ReceiptBuilder.isFuiouDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                if (needPassword) {
                    pwdDialog.showKeyBoard();
                    pwdDialog.show();
                } else {
                    startCardSdkRepeal(amount, tradeNo, referenceNo, transDate);
                }
            } else {
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else if (isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                if (needPassword) {
                    pwdDialog.showKeyBoard();
                    pwdDialog.show();
                } else {
                    startCardSdkRepeal(amount, tradeNo, referenceNo, transDate);
                }
            } else {
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else {
            if (needPassword) {
                pwdDialog.showKeyBoard();
                pwdDialog.show();
            } else {
                presenter.submitRefund(orderId, paymentMode, refundData);
            }
        }
    }

    /**
     * Both buttons end here, directly from doRepeal or from the refundMsgDialog confirm button for
     * doRefund. It snapshots the form into a fresh refundData before any dialog or card app can
     * run.
     */
    private void submitRefund() {
        //退积分
        boolean isRefundPoint = mCbPoint.isChecked();
        //退优惠券
        boolean isRefundCoupon = mCbCoupon.isChecked();
        //退红包
        boolean isRefundReward = mCbReward.isChecked();
        //退款原因
        String reason = getTrimmedText(mEtReason);

        refundData = new RefundData();
        // Those rows are hidden for these categories, yet initListeners leaves the boxes checked,
        // so the flags are forced false here instead of read from the boxes.
        if ("909".equals(category) || "924".equals(category)) {
            refundData.setPoint(false);
            refundData.setCoupon(false);
            refundData.setReward(false);
        } else {
            refundData.setPoint(isRefundPoint);
            refundData.setCoupon(isRefundCoupon);
            refundData.setReward(isRefundReward);
        }
        // The amount is the original order amount string from RefundResult; the form offers no
        // partial amount.
        refundData.setAmount(amount);
        refundData.setReason(reason);

        // The terminal check happens before confirmation, so a mismatched order never reaches the
        // confirm, password or card steps.
        if (isFuiouPayMode && ReceiptBuilder.isFuiouDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                showConfirmDialog();
            } else {
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else if (isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) {
            if (StringUtils.isNotEmpty(terminalId) && terminalId.equals(localTerminalId)) {
                showConfirmDialog();
            } else {
                showTipDialog("该笔订单不是本机收款，请用原收款设备操作退款。");
            }
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Called only from showErrorMessage on card devices after the server rejects a submission.
     * Trace: the first error resubmits and retryCount becomes 1, the second resubmits and it
     * becomes 2, and the third reaches the else branch.
     */
    private void retryRefundQuery() {
        if (retryCount <= 1) {
            // On devices in neither group, or when OrderCodeChecks.isMode1209() is false, nothing is
            // resubmitted, but the attempt is still counted below.
            if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                presenter.submitRefund(orderId, paymentMode, refundData);
            } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                if (OrderCodeChecks.isMode1209()) {
                    presenter.submitRefund(orderId, paymentMode, refundData);
                }
            }
            // Counted even when nothing was resubmitted, so the give-up branch is still reached
            // after three errors on any device.
            retryCount++;

        } else {
            // On giving up it posts EvenQueryExceptRefundRecord for this order and shows a "this
            // order has already been refunded" alert whose button closes the screen.
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EvenQueryExceptRefundRecord(orderId));
            showAlertThenExit("提示", "该订单已退款！", "我知道了");
        }
    }

    /**
     * Builds a dialog with Cancel and Confirm refund choices. Its right button continues to
     * initTitleLayout for pendingAction 16 or startRefund for 17; any other value, such as the
     * initial 0, does nothing after dismissal.
     */
    private void showConfirmDialog() {
        DialogMsg dialog = new DialogMsg(context, "提示", "是否确认退款？", "取消", "确认退款");
        // The dialog is dismissed before dispatching, so a password dialog or card app opened by
        // the next step does not appear under it.
        dialog.setListeners(view -> {
            switch (view.getId()) {
                case R.id.btn_ok:
                    dialog.dismiss();
                    break;

                case R.id.btn_right:
                    dialog.dismiss();
                    switch (pendingAction) {
                        case 16:
                            initTitleLayout();
                            break;

                        case 17:
                            startRefund();
                            break;
                    }
                    break;
            }
        });
    }

    /**
     * The refund record and its service are created only on devices
     * ReceiptBuilder.isAnyKnownPrinter() recognises.
     */
    @Override
    protected void initViews() {
        presenter = new RefundPresenter2(context);
        presenter.setView(this);

        // Read once per screen; a terminal id changed in storage afterwards is not seen until the
        // screen is recreated.
        localTerminalId = Hawk.get("terminalid");

        if (ReceiptBuilder.isAnyKnownPrinter()) {
            refundRecordDao = new RefundCardFailedRecordsService(this);
            refundCardRecord = new RefundCardRecord();
        }
    }

    @Override
    protected void onAfterCreate() {
    }

    /**
     * Reads the Intent and fills every row, then builds the password and refund message dialogs.
     * If refundResult is missing it shows a message and returns early, leaving the fields null and
     * the dialogs unbuilt.
     */
    @Override
    protected void initListeners() {
        category = getIntent().getStringExtra("category");
        refundResult = (RefundResult) getIntent().getSerializableExtra("refundResult");
        if (refundResult == null) {
            showMsg("mRefundResult==null");
            return;
        }
        String checkTime = refundResult.getCheckTime();
        // getConsumerTypeText switches on category, so category must be non-null here: a switch on
        // a null String throws NullPointerException.
        String consumerTypeText = getConsumerTypeText();
        String paymentTypeText = refundResult.getPaymentModeText();
        String staffName = refundResult.getStaffName();
        String orderNo = refundResult.getNo();
        tradeNo = refundResult.getTradeNo();
        traceNo = refundResult.getTraceNo();
        referenceNo = refundResult.getReferenceNo();
        // The row label reads MMDD. This value is the month-day form of the check time that the
        // card flows pass as the original transaction date.
        transDate = DateUtils.toMonthDay(refundResult.getCheckTime());
        terminalId = refundResult.getTerminalId();
        orderId = refundResult.getOrderId();
        paymentMode = refundResult.getPaymentMode();
        needPassword = refundResult.isNeedPassword();
        amount = refundResult.getAmount();

        // paymentMode "1000" sets both flags, so such an order shows the card rows and qualifies
        // for either card flow.
        isLakalaPayMode = ("1203".equals(paymentMode) || "1000".equals(paymentMode));

        isFuiouPayMode = ("1209".equals(paymentMode) || "1000".equals(paymentMode));

        // 交易完成时间
        if (StringUtils.isNotEmpty(checkTime)) {
            mTvCheckTime.setVisibility(View.VISIBLE);
            mTvCheckTime.setText(String.format("交易完成时间：%s", checkTime));
        } else {
            mTvCheckTime.setVisibility(View.GONE);
        }

        // 订单号
        if (StringUtils.isNotEmpty(orderNo)) {
            mTvOrderNo.setVisibility(View.VISIBLE);
            mTvOrderNo.setText(String.format("订单号：%s", orderNo));
        } else {
            mTvOrderNo.setVisibility(View.GONE);
        }

        // 消费类型
        if (StringUtils.isNotEmpty(consumerTypeText)) {
            mTvConsumerType.setVisibility(View.VISIBLE);
            mTvConsumerType.setText(String.format("消费类型：%s", consumerTypeText));
        } else {
            mTvConsumerType.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(staffName)) {
            mTvStaffName.setVisibility(View.VISIBLE);
            mTvStaffName.setText(String.format("服务员：%s", staffName));
        } else {
            mTvStaffName.setVisibility(View.GONE);
        }

        //终端号
        if (isLakalaPayMode || isFuiouPayMode) {
            if (StringUtils.isNotEmpty(terminalId)) {
                mTvTerminalId.setVisibility(View.VISIBLE);
                mTvTerminalId.setText(String.format("终端号：%s", terminalId));
            } else {
                mTvTerminalId.setVisibility(View.GONE);
            }

            // 原凭证号
            if (StringUtils.isNotEmpty(traceNo)) {
                mTvTraceNo.setVisibility(View.VISIBLE);
                mTvTraceNo.setText(String.format("原凭证号：%s", traceNo));
            } else {
                mTvTraceNo.setVisibility(View.GONE);
            }
            //原参考号
            if (StringUtils.isNotEmpty(referenceNo)) {
                mTvReferenceNo.setVisibility(View.VISIBLE);
                mTvReferenceNo.setText(String.format("原参考号：%s", referenceNo));
            } else {
                mTvReferenceNo.setVisibility(View.GONE);
            }

            //原交易日期
            if (StringUtils.isNotEmpty(transDate)) {
                mTvTransDate.setVisibility(View.VISIBLE);
                mTvTransDate.setText(String.format("原交易日期(月月日日)：%s", transDate));
            } else {
                mTvTransDate.setVisibility(View.GONE);
            }
        } else {
            mTvTraceNo.setVisibility(View.GONE);
            mTvReferenceNo.setVisibility(View.GONE);
            mTvTransDate.setVisibility(View.GONE);
        }


        // 支付方式
        if (StringUtils.isNotEmpty(paymentTypeText)) {
            mLlPayment.setVisibility(View.VISIBLE);
            mLinePayment.setVisibility(View.VISIBLE);
            mTvPayment.setText(paymentTypeText);
        } else {
            mLlPayment.setVisibility(View.GONE);
            mLinePayment.setVisibility(View.GONE);
        }
        // 金额
        mTvAmount.setText(String.format("¥%.2f", NumberUtils.toDouble(amount)));

        // All three boxes start checked in both branches. For 909 and 924 the rows are hidden and
        // submitRefund ignores the boxes, while other categories let the user untick them.
        if ("909".equals(category) || "924".equals(category)) {
            mLlPoint.setVisibility(View.GONE);
            mCbPoint.setChecked(true);
            mLinePoint.setVisibility(View.GONE);

            mLlCoupon.setVisibility(View.GONE);
            mCbCoupon.setChecked(true);
            mLineCoupon.setVisibility(View.GONE);

            mLlReward.setVisibility(View.GONE);
            mCbReward.setChecked(true);
            mLineReward.setVisibility(View.GONE);
        } else {
            mLlPoint.setVisibility(View.VISIBLE);
            mCbPoint.setChecked(true);
            mLinePoint.setVisibility(View.VISIBLE);

            mLlCoupon.setVisibility(View.VISIBLE);
            mCbCoupon.setChecked(true);
            mLineCoupon.setVisibility(View.VISIBLE);

            mLlReward.setVisibility(View.VISIBLE);
            mCbReward.setChecked(true);
            mLineReward.setVisibility(View.VISIBLE);
        }

        // Cannot be closed by tapping outside; it closes on a valid submit or through its own
        // controls.
        pwdDialog = new RefundPwdDialog(context);
        pwdDialog.setCanceledOnTouchOutside(false);
        // Empty input and lengths rejected by the 8 and 20 range check only show a message and
        // keep the dialog open for correction.
        pwdDialog.setListener(v -> {
            if (v.getId() == R.id.btn_refund_pwd) {
                EditText etRefundPwd = pwdDialog.getEtRefundPwd();
                String password = getTrimmedText(etRefundPwd);
                if (StringUtils.isEmpty(password)) {
                    showMsg("请输入退款密码");
                    return;
                }
                if (NumberUtils.isOutsideRange(password.length(), 8, 20)) {
                    showMsg("密码长度为8-20个字符");
                    return;
                }
                // The field is cleared before dismissal so the password is not left in the reused
                // dialog. The result comes back through showRefundOrder or showPasswordError.
                etRefundPwd.setText(null);
                pwdDialog.dismiss();
                presenter.validateRefundPassword(orderId, password);
            }
        });

        // The refund button and its tip show only when the app enables card refunds and the order
        // uses a card payment mode of the isFuiouPayMode kind; the repeal button's visibility is
        // not changed here.
        if (CmppApp.getInstance().isCardRefund() && isFuiouPayMode) {
            mTvTip.setVisibility(View.VISIBLE);
            mBtnRefund.setVisibility(View.VISIBLE);
        } else {
            mTvTip.setVisibility(View.GONE);
            mBtnRefund.setVisibility(View.GONE);
        }

        // Used only by doRefund; its right button builds refundData and starts the confirmation
        // chain through submitRefund.
        refundMsgDialog = new DialogRefundMsg(context);
        refundMsgDialog.setListeners(view -> {
            switch (view.getId()) {
                case R.id.btn_left:
                    refundMsgDialog.dismiss();
                    break;

                // submitRefund runs before dismiss, so a terminal mismatch tip opens while this
                // dialog is still closing.
                case R.id.btn_right:
                    submitRefund();
                    refundMsgDialog.dismiss();
                    break;
            }
        });
    }

    @Override
    public String getTitleText() {
        // Sets the title bar colour as a side effect, because the base class calls this while
        // building the title.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_title));
        return "退款";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_refund_layout2;
    }

    /**
     * The fast-click guard drops rapid repeat taps so two refund chains cannot start at once.
     */
    @OnClick(R.id.btn_refund)
    public void doRefund(View view) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        // Must be set before any dialog opens, because both the confirm handler and
        // showRefundOrder read it later.
        pendingAction = 17;
        refundMsgDialog.show();
    }

    /**
     * Unlike doRefund, this skips refundMsgDialog and goes straight to submitRefund with
     * pendingAction 16.
     */
    @OnClick(R.id.btn_repeal)
    public void doRepeal(View view) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        pendingAction = 16;
        submitRefund();
    }

    /**
     * A failed password shows a tip; the password dialog is already dismissed, so the user must
     * tap a button again to retry.
     */
    @Override
    public void showPasswordError(String message) {
        showTipDialog(message);
    }

    /**
     * The message is not shown; only the mandatory update event is posted for another subscriber
     * to handle.
     */
    @Override
    public void loadMandatoryUpdate(String message) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Reached after password validation. Here the card path goes through startCardSdkRepeal
     * (request code 16) for pendingAction 17 and startCardSdkRefund (request code 9) otherwise.
     * It also skips the terminal check,
     * because that check ran before the password dialog was shown.
     */
    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        // Either check failing only shows a message, and the progress dialog is not touched.
        if (refundOrder == null) {
            showMsg("refundOrder!=null");
            return;
        }
        String validateResult = refundOrder.getValidateResult();
        if (StringUtils.isEmpty(validateResult)) {
            showMsg("validateResult is empty");
            return;
        }
        // The validation result travels inside refundData to the server and into the local card
        // record.
        refundData.setValidateResult(validateResult);
        if (isFuiouPayMode && ReceiptBuilder.isFuiouDevice()) {
            if (pendingAction == 17) {
                startCardSdkRepeal(amount, tradeNo, referenceNo, transDate);
            } else {
                startCardSdkRefund(amount, tradeNo, traceNo);
            }
        } else if (isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) {
            if (pendingAction == 17) {
                startCardSdkRepeal(amount, tradeNo, referenceNo, transDate);
            } else {
                startCardSdkRefund(amount, tradeNo, referenceNo);
            }
        } else {
            presenter.submitRefund(orderId, paymentMode, refundData);
        }
    }

    /**
     * On card devices the error is shown briefly and the submission may be retried. Elsewhere it
     * is shown in a tip dialog and no retry happens.
     */
    @Override
    public void showErrorMessage(String message) {
        // These locals repeat the field values from initListeners and shadow the fields.
        boolean isLakalaPayMode = ("1203".equals(paymentMode) || "1000".equals(paymentMode));
        boolean isFuiouPayMode = ("1209".equals(paymentMode) || "1000".equals(paymentMode));
        if ((isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) ||
                (isFuiouPayMode && ReceiptBuilder.isFuiouDevice())
                ) {
            showMsg(message);
            retryRefundQuery();
        } else {
            showTipDialog(message);
        }
    }

    /**
     * Every call logs the result code before dispatching.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(String.format("RefundActivity---onActivityResult---resultCode(%d)", resultCode));
        // Request code 9 comes from startCardSdkRefund and 16 from startCardSdkRepeal. Both are
        // handled on Fuiou and Lakala devices; every other case just closes the progress dialog.
        switch (requestCode) {
            case 9:
                if (ReceiptBuilder.isFuiouDevice()) {
                    onFuiouRefundResult(resultCode, data);
                } else if (ReceiptBuilder.isLakalaDevice()) {
                    onLakalaRefundResult(resultCode, data);
                } else {
                    hideProgressDialog();
                }
                break;

            case 16:
                if (ReceiptBuilder.isFuiouDevice()) {
                    onFuiouRepealResult(resultCode, data);
                } else if (ReceiptBuilder.isLakalaDevice()) {
                    onLakalaRefundResult(resultCode, data);
                } else {
                    hideProgressDialog();
                }
                break;
        }
    }

    /**
     * Detaches the presenter only if initViews created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detach();
    }

    /**
     * Matches only events for this screen's order, so refund successes for other orders are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefundSuccess(EvenRefundSuccess message) {
        String orderId = message.getOrderId();
        if (StringUtils.isNotEmpty(orderId) && orderId.equals(this.orderId)) {
            hideProgressDialog();
            showAlertThenFinish("提示", "退款成功", "我知道了");
        }
    }

    /**
     * Posts the success event first so other screens can refresh. On card devices it then deletes
     * the local card record, because the server has now accepted the refund.
     */
    @Override
    public void showRefundSuccess() {
        EventBusHelper.getInstance().post(new EvenRefundSuccess(orderId));
        boolean isLakalaPayMode = ("1203".equals(paymentMode) || "1000".equals(paymentMode));
        boolean isFuiouPayMode = ("1209".equals(paymentMode) || "1000".equals(paymentMode));
        if ((isLakalaPayMode && ReceiptBuilder.isLakalaDevice()) ||
                (isFuiouPayMode && ReceiptBuilder.isFuiouDevice())
                ) {
            refundRecordDao.deleteByOrderId(orderId);
        }
        showAlertThenFinish("提示", "退款成功", "我知道了");
    }

    /**
     * The alert cannot be cancelled; only its button closes it, and that also finishes the
     * activity.
     */
    protected void showAlertThenFinish(String title, String content, String buttonText) {
        new AlertView(R.drawable.icon_alert, title, content, buttonText, null, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                finish();
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * Handles request code 16 on devices where ReceiptBuilder.isFuiouDevice() is true. The result
     * Intent is parsed before the result code is checked, so a cancelled result is still parsed
     * and logged.
     */
    private void onFuiouRepealResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.log(String.format("RecordActivity-富友刷卡退款结果(fuiouCardPayData)---------%s", fuiouCardPayData.toString()));
        String statusMsg = fuiouCardPayData.getReason();
        switch (resultCode) {
            // The card app reported success. The refund details are saved locally before the
            // server submission, so if the server call fails the record of a completed card refund
            // remains in the store.
            case RESULT_OK:
                refundCardRecord.setOrderId(orderId);
                refundCardRecord.setAmount(amount);
                refundCardRecord.setPoint(refundData.isPoint());
                refundCardRecord.setCoupon(refundData.isCoupon());
                refundCardRecord.setReward(refundData.isReward());
                refundCardRecord.setReason(refundData.getReason());
                String validateResult = refundData.getValidateResult();
                if (StringUtils.isNotEmpty(validateResult)) {
                    refundCardRecord.setValidateResult(validateResult);
                }
                // The creation time is taken when the card result arrives, not when the refund
                // started.
                refundCardRecord.setCreateTime(DateUtils.getCurrentTime());
                refundRecordDao.insert(refundCardRecord);
                // The progress dialog stays up here; the presenter's callbacks decide what
                // follows.
                presenter.submitRefund(orderId, paymentMode, refundData);
                break;

            // A cancel shows the card app's reason if it gave one, otherwise a default "card
            // refund cancelled" text.
            case RESULT_CANCELED:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款取消" : statusMsg);
                break;

            default:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款失败" : statusMsg);
                break;
        }
    }

    /**
     * Handles both request codes on devices where ReceiptBuilder.isLakalaDevice() is true, so
     * repeal and refund results share the same record-then-submit flow.
     */
    private void onLakalaRefundResult(int resultCode, Intent data) {
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.log(String.format("RecordActivity-拉卡拉刷卡结果(lakalaCardPayData)---------%s", lakalaCardPayData.toString()));
        String statusMsg = lakalaCardPayData.getReason();
        switch (resultCode) {
            case RESULT_OK:
                refundCardRecord.setOrderId(orderId);
                refundCardRecord.setAmount(amount);
                refundCardRecord.setPoint(refundData.isPoint());
                refundCardRecord.setCoupon(refundData.isCoupon());
                refundCardRecord.setReward(refundData.isReward());
                refundCardRecord.setReason(refundData.getReason());
                String validateResult = refundData.getValidateResult();
                if (StringUtils.isNotEmpty(validateResult)) {
                    refundCardRecord.setValidateResult(validateResult);
                }
                refundCardRecord.setCreateTime(DateUtils.getCurrentTime());
                refundRecordDao.insert(refundCardRecord);
                presenter.submitRefund(orderId, paymentMode, refundData);
                break;

            case RESULT_CANCELED:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款取消" : statusMsg);
                break;

            // Result code -2 gets the same default failure text as any other unknown code.
            case -2:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款失败" : statusMsg);
                break;

            default:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款失败" : statusMsg);
                break;
        }
    }

    /**
     * Handles request code 9 on devices where ReceiptBuilder.isFuiouDevice() is true and follows
     * the same steps as onFuiouRepealResult.
     */
    private void onFuiouRefundResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.log(String.format("RecordActivity-富友刷卡退款结果(fuiouCardPayData)---------%s", fuiouCardPayData.toString()));
        String statusMsg = fuiouCardPayData.getReason();
        switch (resultCode) {
            case RESULT_OK:
                refundCardRecord.setOrderId(orderId);
                refundCardRecord.setAmount(amount);
                refundCardRecord.setPoint(refundData.isPoint());
                refundCardRecord.setCoupon(refundData.isCoupon());
                refundCardRecord.setReward(refundData.isReward());
                refundCardRecord.setReason(refundData.getReason());
                String validateResult = refundData.getValidateResult();
                if (StringUtils.isNotEmpty(validateResult)) {
                    refundCardRecord.setValidateResult(validateResult);
                }
                refundCardRecord.setCreateTime(DateUtils.getCurrentTime());
                refundRecordDao.insert(refundCardRecord);
                presenter.submitRefund(orderId, paymentMode, refundData);
                break;

            case RESULT_CANCELED:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款取消" : statusMsg);
                break;

            default:
                hideProgressDialog();
                showTipDialog(StringUtils.isEmpty(statusMsg) ? "刷卡退款失败" : statusMsg);
                break;
        }

    }

    /**
     * Every caller passes referenceNo as tracceNo. Every failure path (no provider, no intent,
     * launch error) closes the progress dialog and shows a message, so the screen never stays
     * blocked.
     */
    private void startCardSdkRepeal(String amount, String tradeNo, String tracceNo, String transDate) {
        // PrintProviderSelector chooses the provider for the current device; a null provider or a
        // null Intent is reported as a missing card SDK.
        PrintIntentProvider printProvider = PrintProviderSelector.getInstance().getProvider();
        if (printProvider != null) {
            Intent intent = printProvider.buildRefundIntent(amount, tradeNo, tracceNo, transDate);
            if (intent != null) {
                try {
                    LogUtil.logTagged("TEST", "RefundActivity", "transDate---" + transDate);
                    // Request code 16 routes the result to onFuiouRepealResult or
                    // onLakalaRefundResult in onActivityResult.
                    startActivityForResult(intent, 16);
                } catch (ActivityNotFoundException exception) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                } catch (Exception exception) {
                    hideProgressDialog();
                    showMsg(exception.getMessage());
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
     * Has the same behaviour as showAlertThenFinish; retryRefundQuery uses it when giving up.
     */
    protected void showAlertThenExit(String title, String content, String buttonText) {
        new AlertView(R.drawable.icon_alert, title, content, buttonText, null, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                finish();
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * Returns an empty string for any category not listed, which hides the consumer type row in
     * initListeners.
     */
    private String getConsumerTypeText() {
        String consumerType = "";
        switch (category) {
            case "901":
                consumerType = "惠买单消费";
                break;

            case "902":
                consumerType = "充值";
                break;

            case "909":
                consumerType = "快速收款";
                break;

            case "924":
                consumerType = "在线接单";
                break;
        }
        return consumerType;
    }

    /**
     * Builds the provider's void Intent and launches it with request code 9. Its failure handling
     * matches startCardSdkRepeal, so each failure closes the progress dialog and shows a message.
     */
    private void startCardSdkRefund(String amount, String tradeNo, String traceNo) {
        PrintIntentProvider printProvider = PrintProviderSelector.getInstance().getProvider();
        if (printProvider != null) {
            Intent intent = printProvider.buildVoidIntent(amount, tradeNo, traceNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 9);
                } catch (ActivityNotFoundException exception) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                } catch (Exception exception) {
                    hideProgressDialog();
                    showMsg(exception.getMessage());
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
     * The extra keys must match those read in initListeners, and RefundResult is put as a
     * Serializable because it is read back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, String category, RefundResult refundResult) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("refundResult", refundResult);
        return intent;
    }
}
