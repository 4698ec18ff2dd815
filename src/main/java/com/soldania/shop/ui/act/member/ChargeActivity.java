/*
 * Runs the top-up of a member's stored balance. It shows the member passed in through
 * createIntent, lets staff pick a preset or custom amount, and takes the payment by scan, cash or
 * card terminal. A button click checks the SMS code and the amount, then a confirm dialog asks
 * ChargePresenter to create the order. After that the presenter's callbacks (showPayOrder,
 * showPreCode, showCheckBenefitResult and the error hooks) decide each next step. Card payments
 * launch a terminal SDK with request code 6, and its reply goes to one of four handlers chosen by
 * device type. A PayCardRecord passes through three local tables: the except table while the SDK
 * runs, the fail table once the card is charged but not yet reported, and the finish table after
 * the server confirms.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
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
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.ChargeItemResult;
import com.soldania.shop.models.entity.ChargeResult;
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
import com.soldania.shop.ui.adapter.recyclerview.ChargeAdapter;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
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
 * Serves as the presenter's ChargeView and as the click target for the pay buttons and for table
 * rows in SelectTableDialog. Most fields below hold the state of the current charge attempt and
 * are overwritten when a new attempt starts.
 */
public class ChargeActivity extends BaseOrderTipScanActivity implements View.OnClickListener, ChargeView,
        SelectTableItemViewBinder.OnItemClickListener {
    @BindView(R.id.sv_charge)
    ScrollView mSvCharge;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.btn_scan_pay)
    Button mBtnScanPay;
    @BindView(R.id.btn_cash_pay)
    Button mBtnCashPay;
    @BindView(R.id.btn_card_pay)
    Button mBtnCardPay;
    @BindView(R.id.rv_charge)
    RecyclerView mRvCharge;
    @BindView(R.id.ll_charge)
    LinearLayout mLlCharge;
    @BindView(R.id.ll_charge_gifts)
    LinearLayout mLlChargeGifts;
    @BindView(R.id.ll_user_charge)
    LinearLayout mLlUserCharge;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    @BindView(R.id.tv_charge_gifs)
    TextView mTvChargeGifs;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.ll_card_cash_pay)
    LinearLayout mLlCardCashPay;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.ll_send_code)
    LinearLayout mLlSendCode;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.et_code)
    ClearEditText mEtCode;

    private ChargePresenter chargePresenter;

    private ChargeAdapter chargeAdapter;
    /**
     * Backing list shared with chargeAdapter. fillChargeInfo refills it in place so the adapter
     * keeps the same reference. When activities exist, its last entry is the type-17 custom-amount
     * item.
     */
    private List<ChargeItemResult> chargeItems;
    /**
     * The tile currently checked. It stays null until the first tap, so onClick refuses to charge
     * and prompts for an amount.
     */
    private ChargeItemResult selectedItem;
    /**
     * Amount of the attempt in progress. It is copied from selectedItem only after
     * checkChargeAmount passes, and is used for the order, the SDK intent, the payment record and
     * every dialog text.
     */
    private String chargeAmount;
    /**
     * Member phone from the launch intent. It is used to send the verification code, to build
     * orders without a relation id, for the table event, and to reload charge data.
     */
    private String phone;
    private ChargeResult chargeResult;
    /**
     * Sixty-second countdown that keeps the send-code button disabled. It is started in
     * showActivityCodeIllegal and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set from a type-16 preset and cleared to empty for the type-17 custom item. It is put on the
     * order only when non-blank.
     */
    private String ruleTupleId;
    private String activityId;
    /**
     * Filled by updatePayButtons with the single allowed scan code, or with an empty string when
     * both scan codes are allowed. onClick copies it into paymentMode when the scan button is
     * pressed.
     */
    private String payModeCode;// 1005微信 1101 支付宝
    private String payModeName;
    /**
     * Mode of the current attempt: 1000 from the card button, 1001 from cash, or the scan code,
     * which may be blank. Callbacks branch on it, and blank, 1005 and 1101 are handled together as
     * the scan case.
     */
    private String paymentMode;
    /**
     * Server order id, set in showPayOrder. Card submission, the result screen and the fallback
     * payment handling all refer to it.
     */
    private String orderId;
    /**
     * When non-blank, the member is identified by this id and no SMS code is asked for. Otherwise
     * the order carries phone plus validateCode.
     */
    private String customerRelationId;
    private String validateCode;

    /**
     * True once an SDK intent has been started without throwing. It is only consulted when a
     * result comes back with no data, to tell an aborted SDK run from a charge that never began.
     */
    private boolean sdkLaunched = false;
    /**
     * Limits follow-up status queries. startSdkPay resets it to 1, and every query path tests it
     * against 1 before incrementing, so each launch gets at most one query.
     */
    private int payRetryCount = 1;

    /**
     * Created anew in the confirm dialog for every attempt. The card handlers fill it before
     * submitCardPayment. For cash or an admin-confirmed card payment it is submitted with only its
     * payment mode set.
     */
    private CardPayData cardPayData;
    /**
     * The three DAOs and payCardRecord are created only when ReceiptBuilder.hasAnyFeature() is
     * true, so on other devices they stay null. The card-SDK path reaches them only through
     * branches that are gated by the same check.
     */
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFailRecordsDao failRecordsDao;
    private PayCardRecord payCardRecord;
    private PayCardFinishRecordsDao finishRecordsDao;
    /**
     * Table picker shown from the finish dialog. Its dismiss listener closes this screen.
     */
    private SelectTableDialog selectTableDialog;
    /**
     * Counts resubmissions made by initNewOrderPlayer. It is never reset here, so one activity
     * instance makes at most two resubmits.
     */
    private int retryCount = 0;
    /**
     * Text code read back from a request-code-1 result, which is then sent as the auth code.
     */
    private String sdkResultText;
    /**
     * Label of the payment method. It goes into the finish dialog message and is passed to the
     * result screen.
     */
    private String payTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.act_charge;
    }

    @Override
    public String getTitleText() {
        return "充值";
    }

    @Override
    protected void initViews() {
        // Reads the two extras under the same keys that createIntent writes.
        phone = getIntent().getStringExtra("phone");
        chargeResult = (ChargeResult) getIntent().getSerializableExtra("chargeResult");
        if (chargeResult != null) {
            customerRelationId = chargeResult.getCustomerRelationId();
            // A member already linked by relation id needs no SMS code, so the code row is hidden.
            // onClick then skips the code checks.
            if (StringUtils.isNotBlank(customerRelationId)) {
                mLlSendCode.setVisibility(View.GONE);
            } else {
                mLlSendCode.setVisibility(View.VISIBLE);
            }
            fillChargeInfo(chargeResult);
        } else {
            // Without member data nothing is filled and the charge list stays empty.
            showMsg("会员信息不能为空");
        }
    }

    @Override
    protected void initListeners() {
        // Card payment records are only tracked on devices where ReceiptBuilder reports a card
        // feature.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordsDao = new PayCardFailRecordsDao(this);
            finishRecordsDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }

        selectTableDialog = new SelectTableDialog(this, this);
        // Any dismissal of the table picker finishes this activity. This includes the dismiss in
        // onItemClick after a table is picked.
        selectTableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // The presenter reports back through the ChargeView methods of this class.
        chargePresenter = new ChargePresenter(this);
        chargePresenter.setView(this);

        chargeItems = new ArrayList<>();
        // Two-column grid with 10dp spacing and no outer edge spacing.
        mRvCharge.setLayoutManager(new FullyGridLayoutManager(context, 2));
        mRvCharge.addItemDecoration(new GridSpacingItemDecoration(2, CmppApp.dpToPx(10.0F), false));
        // Tile width is half the screen minus 30dp. For example, on a 1080px-wide screen where
        // dpToPx(30) returns 90, each tile gets (1080 - 90) / 2 = 495px.
        int width = (CmppApp.screenWidth - CmppApp.dpToPx((float) 30)) / 2;
        chargeAdapter = new ChargeAdapter(context, chargeItems, width, new ChargeAdapter.OnInputNotify() {
            @Override
            public void onInputNotifiy(String amount) {
                // Runs for text typed into the custom tile. It finds the first preset whose amount
                // parses to the same number, so "100" matches "100.00", and shows that preset's
                // gifts text, or the default text when none matches. Blank input or an empty list
                // leave the text as it was.
                if (StringUtils.isNotBlank(amount)) {
                    double inputEqual = NumberUtils.parseDoubleOrZero(amount);
                    if (CollectionUtils.isNotEmpty(chargeItems)) {
                        ChargeItemResult newCheckItem = null;
                        for (ChargeItemResult item : chargeItems) {
                            if (item == null) {
                                continue;
                            }
                            String itemAmount = item.getAmount();
                            if (StringUtils.isNotBlank(itemAmount)) {
                                double itemEqual = NumberUtils.parseDoubleOrZero(itemAmount);
                                if (NumberUtils.isEqualDouble(itemEqual, inputEqual)) {
                                    newCheckItem = item;
                                    break;
                                }
                            }
                        }
                        if (newCheckItem != null) {
                            String gifts = newCheckItem.getGiftsContent();
                            mTvChargeGifs.setText(gifts);
                        } else {
                            mTvChargeGifs.setText("更多礼品，以实际到账为准");
                        }
                    }
                }
            }
        });
        mRvCharge.setAdapter(chargeAdapter);

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value. For example, 59,500 ms left shows 59 on the
                // button.
                long seconds = millisUntilFinished / 1000;
                mBtnSend.setText(String.format("重新发送(%d)", seconds));
            }

            @Override
            public void onFinish() {
                // When the minute ends, the send button is restored so another code can be
                // requested.
                mBtnSend.setText("重新发送");
                mBtnSend.setEnabled(true);
                mBtnSend.setBackgroundResource(R.drawable.selector_send_smscode);
            }
        };
    }

    @Override
    protected void onAfterCreate() {
        // All three pay buttons share onClick, which picks the mode by view id.
        mBtnScanPay.setOnClickListener(this);
        mBtnCashPay.setOnClickListener(this);
        mBtnCardPay.setOnClickListener(this);

        // Tapping the code field makes it focusable again after selectChargeItem turned focus off.
        // Returning false lets the field handle the touch normally.
        mEtCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtCode.setFocusable(true);
                mEtCode.setFocusableInTouchMode(true);
                return false;
            }
        });

        chargeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a click position beyond the list, which can happen if the list
                // was cleared during a reload. Such clicks are only logged.
                if (position >= chargeItems.size()) {
                    LogUtil.logMessage("越界了---position---" + position + "---size---" + chargeItems.size());
                    return;
                }
                LogUtil.logMessage("position---" + position);
                selectChargeItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @OnClick(R.id.btn_send)
    public void doSendCode(View view) {
        // Hides the keyboard before asking the presenter to send a code to the member's phone.
        KeyboardUtils.hideSoftInput(this);
        chargePresenter.sendVerifyCode(phone);
    }

    private void selectChargeItem(int position) {
        // Takes focus away from the code field so the keyboard does not stay up over the grid.
        mEtCode.setFocusable(false);
        mEtCode.setFocusableInTouchMode(false);
        // Keeps selection single: every item is unchecked before the tapped one is checked, then
        // the whole grid is redrawn.
        for (ChargeItemResult item : chargeItems) {
            if (item == null) {
                continue;
            }
            item.setCheck(false);
        }
        selectedItem = chargeItems.get(position);
        selectedItem.setCheck(true);
        chargeAdapter.notifyDataSetChanged();
        int type = selectedItem.getType();
        switch (type) {
            // A preset carries its activity and rule ids into the order.
            case 16://优惠活动
            {
                KeyboardUtils.hideSoftInput(this);
                activityId = selectedItem.getActivityId();
                ruleTupleId = selectedItem.getRuleTupleId();
            }
            break;
            // The custom amount has no activity, so earlier preset ids are cleared and cannot leak
            // into this order.
            case 17://自定义充值
            {
                activityId = "";
                ruleTupleId = "";
            }
            break;
        }
        if (selectedItem != null) {
            // Shows the chosen tile's gifts text.
            String giftsContent = selectedItem.getGiftsContent();
            mTvChargeGifs.setText(giftsContent);
        } else {
            mTvChargeGifs.setText("更多礼品，以实际到账为准");
        }
    }

    @Override
    public void showPayError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPayOrderError(String error) {
        showTipDialog(error);
    }

    @Override
    public void showPreCodeError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onCheckBenefitEmpty() {
        showMsg("本店还未上线充值活动");
    }

    /**
     * With no order behind the pre-code request, the screen posts EventShowDealFragment and
     * closes.
     */
    @Override
    public void onPreCodeEmpty() {
        showMsg("订单不存在");
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        finish();
    }

    @Override
    public void onPayOrderEmpty() {
        // Passes the current order id, amount, mode and title to GainPayResultActivity so it can
        // settle the outcome there.
        startActivity(GainPayResultActivity.newIntent(
                context, 18, 18, orderId, chargeAmount, paymentMode, payTitle, null));
    }

    @Override
    public void showPreCode(PreCode code) {
        // Second step of the card path. The server's pre-code becomes the trade number on both
        // cardPayData and payCardRecord before the SDK starts, so the except record and every
        // later delete or update by trade number use the same key.
        if (code != null) {
            String preCode = code.getPreCode();
            if (StringUtils.isNotBlank(preCode)) {
                cardPayData.setTradeNo(preCode);
                payCardRecord.setTradeNo(preCode);
                showProgressDialogNoCancel("正在收款...");
                startSdkPay(preCode);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    @Override
    public void onChargeEmpty() {
        // For the scan modes a failure offers a retry dialog. For cash or card only a short
        // message is shown.
        if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showPayFailDialog("");
        } else {
            showMsg("充值失败");
        }
    }

    private void startSdkPay(String tradeNo) {
        // Asks the provider chosen by PrintProviderSelector for a payment intent carrying the
        // amount and trade number. A missing provider or intent is reported as a missing SDK.
        PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
        if (printIntentProvider != null) {
            Intent intent = printIntentProvider.buildPayIntent(chargeAmount, tradeNo);
            if (intent != null) {
                try {
                    // The except record is inserted before launching, so a charge whose result
                    // never returns can still be found by trade number. payRetryCount goes back to
                    // 1, which allows one follow-up query for this launch.
                    exceptRecordDao.insert(payCardRecord);
                    payRetryCount = 1;
                    startActivityForResult(intent, 6);
                    // Set only after startActivityForResult returns without throwing.
                    sdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    sdkLaunched = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String msg = e.getMessage();
                    showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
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

    private void queryTradeResult(String tradeNo) {
        // Asks the same SDK for the status of an existing trade number. It reuses request code 6
        // so the reply goes through the same handlers as a payment. It does not reset
        // payRetryCount, and that is what limits the chain to one query.
        PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
        if (printIntentProvider != null) {
            Intent intent = printIntentProvider.buildOrderQueryIntent(tradeNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 6);
                    sdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    sdkLaunched = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String msg = e.getMessage();
                    showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(String.format("ChargeActivity-onActivityResult-resultCode(%d)-", resultCode) + "data-" + data);
        // A result without data is only acted on for card payments. Other modes just drop the
        // progress dialog.
        if (data == null) {
            if ("1000".equals(paymentMode)) {//先看是否启动过SDK
                // If the SDK was launched, the device family decides whether a status query is
                // possible. Families are checked in the same priority order as in showPayOrder.
                if (sdkLaunched) {
                    if (ReceiptBuilder.isMode1209Printer()) {//首先核实是否为福佑卡
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            // After startSdkPay payRetryCount is 1, so the first null result
                            // passes (1 <= 1), becomes 2 and queries. A second null result fails
                            // (2 <= 1) and goes to notifyExceptRecordQuery, which leaves the
                            // except record in place.
                            if (StringUtils.isNotBlank(tradeNo) && payRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---富友查询异常订单");
                                queryTradeResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyExceptRecordQuery();
                            }
                        } else {
                            hideProgressDialog();
                            notifyExceptRecordQuery();
                        }
                    } else if (ReceiptBuilder.isMode1203Printer()) {//其次核实是否为拉卡拉卡
                        // Same one-query rule for the next device family.
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                queryTradeResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyExceptRecordQuery();
                            }
                        } else {
                            hideProgressDialog();
                            notifyExceptRecordQuery();
                        }
                    } else if (ReceiptBuilder.isLandiMode1201Printer()) {//核实是否为盛付通
                        // Same one-query rule for the next device family.
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---盛付通查询异常订单");
                                queryTradeResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyExceptRecordQuery();
                            }
                        } else {
                            hideProgressDialog();
                            notifyExceptRecordQuery();
                        }
                    } else if (ReceiptBuilder.isNewlandPrinter()) {
                        // Same one-query rule for the last device family.
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && payRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---汇付天下查询异常订单");
                                queryTradeResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyExceptRecordQuery();
                            }
                        } else {
                            hideProgressDialog();
                            notifyExceptRecordQuery();
                        }
                    } else {
                        hideProgressDialog();
                        notifyExceptRecordQuery();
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
            case 6: {
                // Clears any auth code from an earlier text-code result before a device handler
                // fills in card details.
                cardPayData.setAuthCode(null);
                // Dispatches by device first, then by the order code mode, to the handler that
                // knows that SDK's result format.
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {//拉卡拉
                    handleLakalaCardResult(resultCode, data);
                } else if (ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {//如果为福佑通
                        handleFuiouCardResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isLandi()) {
                    if (OrderCodeChecks.isMode1209()) {//如果为福佑通
                        handleFuiouCardResult(resultCode, data);
                    } else if (OrderCodeChecks.isMode1201()) {//盛付通
                        handleShengCardResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isNewland()) {//再进行汇付天下判断
                    if (OrderCodeChecks.isMode1202()) {//如果为汇付天下
                        handleHuifuCardResult(resultCode, data);
                    }
                } else {
                    // Unknown device: the result cannot be parsed, so the trade is left in the
                    // except table and handed to notifyExceptRecordQuery.
                    hideProgressDialog();
                    notifyExceptRecordQuery();
                }
            }
            break;
            case 1: {
                // Result that carries a text code instead of card details. It is only handled on
                // RESULT_OK.
                hideProgressDialog();
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        showMsg("bundle == null");
                        return;
                    }
                    // The key for the text depends on the device: one printer family uses
                    // return_txt and all others use result.
                    if (ReceiptBuilder.isSunmi()) {
                        sdkResultText = bundle.getString("result");
                    } else if (ReceiptBuilder.isMode1209Printer()) {
                        sdkResultText = bundle.getString("return_txt");
                    } else {
                        sdkResultText = bundle.getString("result");
                    }
                    if (StringUtils.isNotBlank(sdkResultText)) {
                        // Every card detail field is nulled so that only the auth code identifies
                        // this payment to the server.
                        cardPayData.setTradeNo(null);
                        cardPayData.setBatchNo(null);
                        cardPayData.setCardNo(null);
                        cardPayData.setMerchantId(null);
                        cardPayData.setReferenceNo(null);
                        cardPayData.setTraceNo(null);
                        cardPayData.setTerminalId(null);
                        cardPayData.setTradeTime(null);
                        cardPayData.setAuthCode(sdkResultText);
                        // Without a network the payment is not submitted and only a message is
                        // shown.
                        if (NetworkUtil.isNetworkAvailable()) {
                            chargePresenter.submitCardPayment(orderId, cardPayData);
                        } else {
                            showMsg("网络异常，请检查本机网络设置");
                            return;
                        }
                    } else {
                        showTipDialog(getResources().getString(R.string.tip_pos_card_fail));
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void showActivityCodeIllegal(String message) {
        // Disables the send button and starts the 60-second countdown, which re-enables it in
        // onFinish.
        mBtnSend.setBackgroundResource(R.drawable.circle_unable_send_smscode);
        mBtnSend.setEnabled(false);
        countDownTimer.start();
        showMsg(message);
    }

    @Override
    public void showChargeError(String message) {
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showMandatoryUpdate(String message) {
        // On the card path the paid trade is kept in the fail table with state 504, then
        // resubmitted through initNewOrderPlayer.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initNewOrderPlayer();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            // For scan modes, an existing order goes to the result screen to be resolved there.
            if (StringUtils.isNotBlank(orderId)) {
                startActivity(GainPayResultActivity.newIntent(
                        context, 18, 18, orderId, chargeAmount, paymentMode, payTitle, null));
            }
        }
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // Only posts EventMandatoryUpdateApp. The message argument is not shown here.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showTokenIllegal(String message) {
        // Handled like showMandatoryUpdate on the card path. Scan modes get the retry dialog and
        // other modes a short message.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initNewOrderPlayer();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showPayFailDialog(message);
        } else {
            showMsg(message);
        }
    }

    private void showPayFailDialog(String msg) {
        String tipContent;
        // The text is the given message or a default, followed by a second line with the pending
        // amount. For example, amount 100 gives ¥100 on that line.
        if (StringUtils.isBlank(msg)) {
            tipContent = "充值失败！";
        } else {
            tipContent = msg;
        }
        String content = String.format("%s\n待收款金额 ¥%s", tipContent, chargeAmount);
        final DialogMsg dialog = new DialogMsg(context, "提示", content, "取消", "重试");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_concel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        dialog.dismiss();
                        // Retry asks the base class for camera permission with code 20, the same
                        // call showPayOrder makes for scan payments.
                        requestCameraPermission(20);
                        break;
                }
            }
        });
    }

    @Override
    public void showCheckBenefitError(String message) {
        showMsg(message);
    }

    protected void showAlertDialog(String title, String content, String positiveButtons) {
        // Single-button alert that cannot be cancelled. Any click posts EventShowDealFragment and
        // closes the screen.
        new AlertView(R.drawable.icon_alert_prompt, title, content, positiveButtons, null, null, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        finish();
                    }
                }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    private void initNewOrderPlayer() {
        // retryCount starts at 0. The first call submits and sets it to 1, and the second submits
        // and sets it to 2. The third call stops retrying, posts EventSubmitFaildOrder with the
        // trade number and shows an alert that closes the screen.
        if (retryCount <= 1) {
            chargePresenter.submitCardPayment(orderId, cardPayData);
            retryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showAlertDialog("提示", "该订单已支付！", "我知道了");
        }
    }

    private void initSecondaryPlayer() {
        // Confirmation step before an order is created. Only position 0, the single confirm
        // button, proceeds, and position -1 does nothing.
        new AlertView(R.drawable.icon_alert_prompt, null, "是否确认充值？", "取消", new String[]{"立即充值"}, null, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case -1:
                                break;
                            case 0: {
                                // A new CardPayData per attempt, so card fields from an earlier
                                // attempt are never carried into a new order.
                                cardPayData = new CardPayData();
                                cardPayData.setPaymentMode(paymentMode);
                                CommonOrderData orderData = new CommonOrderData();
                                // The member is identified either by relation id or by phone plus
                                // the SMS code checked in onClick, never both.
                                if (StringUtils.isNotBlank(customerRelationId)) {
                                    orderData.setCustomerRelationId(customerRelationId);
                                } else {
                                    orderData.setPhone(phone);
                                    orderData.setValidateCode(validateCode);
                                }
                                if (StringUtils.isNotBlank(activityId)) {
                                    orderData.setActivityId(activityId);
                                }
                                if (StringUtils.isNotBlank(ruleTupleId)) {
                                    orderData.setRuleTupleId(ruleTupleId);
                                }
                                orderData.setAmount(chargeAmount);
                                // The presenter answers with showPayOrder on success or with an
                                // error callback.
                                chargePresenter.createChargeOrder(orderData, paymentMode);
                            }
                            break;
                            default:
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
     * 汇付天下刷卡结果
     */
    private void handleHuifuCardResult(int resultCode, Intent data) {
        // Parses the SDK result. A 00 response with all six card fields present counts as a
        // completed charge.
        HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData.toString());
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (huiFuCardPayData != null) {
                    String responseCode = huiFuCardPayData.getResponseCode();
                    // A blank response code is treated as a failure, and the except record is
                    // removed.
                    if (!StringUtils.isNotBlank(responseCode)) {
                        hideProgressDialog();
                        exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                        showTipDialog("刷卡支付失败");
                        return;
                    }
                    switch (responseCode) {
                        case "00"://交易成功
                        {
                            String transDate = huiFuCardPayData.getTransDate();
                            String transTime = huiFuCardPayData.getTransTime();
                            // Date and time strings are concatenated before being formatted into a
                            // single trade time.
                            String date = transDate + transTime;
                            String tradeTime = PayResultParser.getInstance().formatTradeTime(date);
                            String batchNo = huiFuCardPayData.getBatchId();
                            String cardNo = huiFuCardPayData.getPayCardId();
                            String merchantId = huiFuCardPayData.getMemberId();
                            String referenceNo = huiFuCardPayData.getRefNo();
                            String traceNo = huiFuCardPayData.getVoucherNo();
                            String terminalId = huiFuCardPayData.getDevsId();
                            // All six identifiers must be non-blank. Missing even one leads to the
                            // failure branch, with no submission.
                            boolean complete = StringUtils.isNotBlank(batchNo)
                                    && StringUtils.isNotBlank(cardNo)
                                    && StringUtils.isNotBlank(merchantId)
                                    && StringUtils.isNotBlank(referenceNo)
                                    && StringUtils.isNotBlank(traceNo)
                                    && StringUtils.isNotBlank(terminalId);
                            if (complete) {
                                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_HUIFUPAY);
                                cardPayData.setBatchNo(batchNo);
                                cardPayData.setCardNo(cardNo);
                                cardPayData.setMerchantId(merchantId);
                                cardPayData.setReferenceNo(referenceNo);
                                cardPayData.setTraceNo(traceNo);
                                cardPayData.setTerminalId(terminalId);
                                cardPayData.setTradeTime(tradeTime);
                                // The auth code is set to an empty string because this payment is
                                // identified by its card fields.
                                cardPayData.setAuthCode("");
                                payCardRecord.setTradeTime(tradeTime);
                                payCardRecord.setBatchNo(batchNo);
                                payCardRecord.setCardNo(cardNo);
                                payCardRecord.setMerchantId(merchantId);
                                payCardRecord.setReferenceNo(referenceNo);
                                payCardRecord.setTraceNo(traceNo);
                                payCardRecord.setTerminalId(terminalId);
                                payCardRecord.setOrderState("刷卡支付结果未提交");
                                payCardRecord.setPayState("已支付");
                                // The fail record is inserted before the except record is deleted,
                                // so the trade is in at least one table at every moment.
                                // showCheckBenefitResult later moves it on to the finish table.
                                failRecordsDao.insertRecord(payCardRecord);
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                chargePresenter.submitCardPayment(orderId, cardPayData);
                            } else {
                                // An incomplete 00 result is dropped from the except table and
                                // reported with the SDK's message or a default.
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String message = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(message) ? "刷卡支付失败" : message);
                            }
                        }
                        break;
                        // Each non-success code removes the except record and shows the SDK's
                        // message, falling back to a text for that code.
                        case "TF"://交易失败
                        {
                            hideProgressDialog();
                            exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                            String message = huiFuCardPayData.getMessage();
                            showTipDialog(StringUtils.isBlank(message) ? "交易失败" : message);
                        }
                        break;
                        case "PE": {//入参错误
                            hideProgressDialog();
                            exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                            String message = huiFuCardPayData.getMessage();
                            showTipDialog(StringUtils.isBlank(message) ? "入参错误" : message);
                        }
                        break;
                        case "UL"://未登录或取消登录
                        {
                            hideProgressDialog();
                            exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                            String message = huiFuCardPayData.getMessage();
                            showTipDialog(StringUtils.isBlank(message) ? "未登录或取消登录" : message);
                        }
                        break;
                        case "UF"://未查到
                        {
                            hideProgressDialog();
                            exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                            String message = huiFuCardPayData.getMessage();
                            showTipDialog(StringUtils.isBlank(message) ? "未查到" : message);
                        }
                        break;
                        default: {
                            hideProgressDialog();
                            exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                            String message = huiFuCardPayData.getMessage();
                            showTipDialog(StringUtils.isBlank(message) ? "其他错误" : message);
                        }
                        break;
                    }
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    showTipDialog("刷卡支付失败");
                }
            }
            break;
            case Activity.RESULT_CANCELED: {
                hideProgressDialog();
                // A cancel at the terminal clears the except record, since no money moved.
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付取消");
            }
            break;
            default: {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
            }
            break;
        }
    }

    /**
     * 富友刷卡结果
     */
    private void handleFuiouCardResult(int resultCode, Intent data) {
        // Parses the SDK result. Result code 0 is RESULT_CANCELED and -1 is RESULT_OK.
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        // The trade number comes from the record filled in showPreCode, so it does not depend on
        // what the SDK returned.
        String tradeNo = payCardRecord.getTradeNo();
        String reason = fuiouCardPayData.getReason();
        switch (resultCode) {
            case 0: {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
            }
            break;
            case -1: {
                // Success: the card fields are copied into both the submission data and the local
                // record.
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
                // Same table order as in the other handlers: insert the fail record, remove the
                // except record, then submit.
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                chargePresenter.submitCardPayment(orderId, cardPayData);
            }
            break;
            default: {
                // Any other code triggers one status query if none has been made since the last
                // launch. Otherwise the except record is removed and the reason is shown.
                if (payRetryCount <= 1) {
                    queryTradeResult(tradeNo);
                    payRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
            }
            break;
        }
    }

    private void handleLakalaCardResult(int resultCode, Intent data) {
        // Parses the SDK result. Batch, merchant, trace and terminal ids come from a nested
        // transaction detail object.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case 0: {//取消支付
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
            }
            break;
            case -1: {//成功支付
                cardPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                cardPayData.setCardNo(lakalaCardPayData.getCard_no());
                cardPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_LAKALAPAY);

                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                LakalaTransactionEntity lakalaTransactionEntity = lakalaCardPayData.getTxndetail();
                // Without transaction detail those four fields are not written, and the payment is
                // still submitted with time, card and reference only.
                if (lakalaTransactionEntity != null) {
                    String batchNo = lakalaTransactionEntity.getBatchno();
                    String merchantId = lakalaTransactionEntity.getMerid();
                    String traceNo = lakalaTransactionEntity.getSystraceno();
                    String terminalId = lakalaTransactionEntity.getTermid();

                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);

                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchNo);
                }
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                chargePresenter.submitCardPayment(orderId, cardPayData);
            }
            break;
            case -2: {//交易结果未知
                // Unknown result: one status query is allowed, and after that it counts as a
                // failure.
                if (payRetryCount <= 1) {
                    queryTradeResult(tradeNo);
                    payRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
            }
            break;
            default: {//其他
                // Other codes follow the same single-query rule but show a fixed failure text.
                if (payRetryCount <= 1) {
                    queryTradeResult(tradeNo);
                    payRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog("刷卡支付失败");
                }
            }
            break;
        }
    }

    /**
     * 处理盛付通刷卡结果
     */
    private void handleShengCardResult(int resultCode, Intent data) {
        // Parses the SDK result. Only RESULT_OK with all six card fields present leads to
        // submission.
        ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        switch (resultCode) {
            case Activity.RESULT_OK: {
                String shenTransDate = shengCardPayData.getTransDate();
                String shenTransTime = shengCardPayData.getTransTime();
                String shenDate = shenTransDate + shenTransTime;
                String shenTradeTime = PayResultParser.getInstance().formatTradeTime(shenDate);
                String shenBatchNo = shengCardPayData.getBatchNo();
                String shenCardNo = shengCardPayData.getCardNo();
                String shenMerchantId = shengCardPayData.getMerchantId();
                String shenReferenceNo = shengCardPayData.getReferenceNo();
                String shenTraceNo = shengCardPayData.getTraceNo();
                String shenTerminalId = shengCardPayData.getTerminalId();
                boolean complete = StringUtils.isNotBlank(shenBatchNo)
                        && StringUtils.isNotBlank(shenCardNo)
                        && StringUtils.isNotBlank(shenMerchantId)
                        && StringUtils.isNotBlank(shenReferenceNo)
                        && StringUtils.isNotBlank(shenTraceNo)
                        && StringUtils.isNotBlank(shenTerminalId);
                if (complete) {
                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_SHENGPAY);
                    cardPayData.setBatchNo(shenBatchNo);
                    cardPayData.setCardNo(shenCardNo);
                    cardPayData.setMerchantId(shenMerchantId);
                    cardPayData.setReferenceNo(shenReferenceNo);
                    cardPayData.setTraceNo(shenTraceNo);
                    cardPayData.setTerminalId(shenTerminalId);
                    cardPayData.setTradeTime(shenTradeTime);
                    payCardRecord.setTradeTime(shenTradeTime);
                    payCardRecord.setBatchNo(shenBatchNo);
                    payCardRecord.setCardNo(shenCardNo);
                    payCardRecord.setMerchantId(shenMerchantId);
                    payCardRecord.setReferenceNo(shenReferenceNo);
                    payCardRecord.setTraceNo(shenTraceNo);
                    payCardRecord.setTerminalId(shenTerminalId);
                    payCardRecord.setOrderState("刷卡支付结果未提交");
                    payCardRecord.setPayState("已支付");
                    failRecordsDao.insertRecord(payCardRecord);
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    chargePresenter.submitCardPayment(orderId, cardPayData);
                } else {
                    // An incomplete success only closes the progress dialog and drops the except
                    // record, with no message shown.
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
            }
            break;
            case Activity.RESULT_CANCELED: {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                // Shows the SDK's cancel reason when present.
                String reason = shengCardPayData.getReason();
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
            }
            break;
            default: {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
            }
            break;
        }
    }

    private void notifyExceptRecordQuery() {
        // Posts EvenQueryExceptRecord so the pending except record can be checked later. It then
        // returns to the deal screen and finishes every ChargeActivity on the stack.
        LogUtil.logMessage("CustomerInfoActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().finishActivityByClass(ChargeActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps, so one click cannot create two orders.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        // This local shadows the field. The field is only updated after the amount passes
        // validation, so a rejected click leaves the previous attempt's amount in place.
        String chargeAmount = null;
        if (selectedItem != null) {
            chargeAmount = selectedItem.getAmount();
        }
        // Members without a relation id must enter a non-blank six-digit code before any payment
        // mode is used.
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
            case R.id.btn_scan_pay://扫码收款
            {
                // Scan payment takes its mode and label from updatePayButtons. The mode is blank
                // when both scan codes are allowed.
                if (!checkChargeAmount(chargeAmount)) {
                    return;
                } else {
                    this.chargeAmount = chargeAmount;
                    payTitle = payModeName;
                    paymentMode = payModeCode;
                    initSecondaryPlayer();
                }
            }
            break;
            case R.id.btn_card_pay://刷卡收款
            {
                // The card button always uses mode 1000. showPayOrder decides between the SDK and
                // admin confirmation.
                if (!checkChargeAmount(chargeAmount)) {
                    return;
                } else {
                    this.chargeAmount = chargeAmount;
                    payTitle = "刷卡收款";
                    paymentMode = "1000";
                    initSecondaryPlayer();
                }
            }
            break;
            case R.id.btn_cash_pay://现金收款
            {
                // Cash uses mode 1001 and is submitted directly once the order exists.
                if (!checkChargeAmount(chargeAmount)) {
                    return;
                } else {
                    this.chargeAmount = chargeAmount;
                    payTitle = "现金收款";
                    paymentMode = "1001";
                    initSecondaryPlayer();
                }
            }
            break;
            default:
                break;
        }
    }

    protected boolean checkChargeAmount(String chargeAmount) {
        // A blank amount means no tile was chosen or the custom tile is still empty.
        if (StringUtils.isBlank(chargeAmount)) {
            showMsg("请选择充值金额");
            return false;
        }
        double equal = NumberUtils.parseDoubleOrZero(chargeAmount);
        // Both bounds are inclusive: 0.01 and 50000 pass, while 0.001 and 50000.01 are rejected.
        if (equal < 0.01 || equal > 50000) {
            showMsg("请选择0.01~50,000之间的数字金额");
            return false;
        }
        return true;
    }

    @Override
    public void showPayOrder(PayOrder payOrder) {
        if (payOrder != null) {
            // Nothing happens unless the server returned a non-blank order id.
            orderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                if ("1000".equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String newPayMode = "";
                        // Picks the card payment mode by device family in a fixed priority order.
                        // If none matches, the mode stays empty.
                        if (ReceiptBuilder.isMode1209Printer()) {//首先核实是否为福佑卡
                            newPayMode = PaymentMode.CARD_TYPE_FUIOUPAY;
                        } else if (ReceiptBuilder.isMode1203Printer()) {//其次核实是否为拉卡拉卡
                            newPayMode = PaymentMode.CARD_TYPE_LAKALAPAY;
                        } else if (ReceiptBuilder.isLandiMode1201Printer()) {//核实是否为盛付通
                            newPayMode = PaymentMode.CARD_TYPE_SHENGPAY;
                        } else if (ReceiptBuilder.isNewlandPrinter()) {
                            newPayMode = PaymentMode.CARD_TYPE_HUIFUPAY;
                        }
                        // Fills the local record before the pre-code request, so the except record
                        // inserted later already carries order, amount, staff and mode.
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(newPayMode);
                        payCardRecord.setUserId(customerRelationId);
                        payCardRecord.setAmount(chargeAmount);
                        payCardRecord.setType("9002");//会员余额充值
                        payCardRecord.setConsumerType(2);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        // The presenter answers through showPreCode, which starts the SDK.
                        chargePresenter.createPrePayOrder(orderId, chargeAmount, newPayMode);
                    } else {
                        // Without a card feature only an admin can confirm a card payment, and
                        // cardPayData is then submitted carrying only the mode.
                        if (StaffInfoStore.getInstance().isAdmin()) {
                            chargePresenter.submitCardPayment(orderId, cardPayData);
                        }
                    }
                } else if ("1001".equals(paymentMode)) {
                    chargePresenter.submitCardPayment(orderId, cardPayData);
                } else {
                    // Scan modes set the inherited refresh flag and continue through the base
                    // class's camera permission request with code 20.
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    @Override
    public void showChargeResult(ChargeResult result) {
        if (result == null) {
            // A null result only shows a message and keeps the current screen contents.
            showMsg("chargeResult==null");
        } else {
            fillChargeInfo(result);
        }
    }

    private void fillChargeInfo(ChargeResult result) {
        // Each member field falls back to a placeholder when blank.
        String nickName = result.getNickname();
        String memberGrade = result.getMemberGradeName();
        String phone = result.getPhone();
        String charge = result.getCharge();
        if (StringUtils.isNotBlank(nickName)) {
            mTvNickName.setText(nickName);
        } else {
            mTvNickName.setText("暂无");
        }
        if (StringUtils.isNotBlank(memberGrade)) {
            mTvMemberGrade.setText(memberGrade);
        } else {
            mTvMemberGrade.setText("暂无");
        }
        if (StringUtils.isNotBlank(phone)) {
            mTvPhone.setText(phone);
        } else {
            mTvPhone.setText("暂无");
        }
        // Resets the gifts text because the selection is lost when the list is rebuilt.
        mTvChargeGifs.setText("更多礼品，以实际到账为准");
        if (StringUtils.isNotBlank(charge)) {
            // Balance is shown with a currency suffix. A blank value shows 0.
            mTvCharge.setText(String.format("%s元", charge));
        } else {
            mTvCharge.setText("0元");
        }
        boolean hasActivity = true;
        // The list is cleared in place so the adapter's reference stays valid.
        if (CollectionUtils.isNotEmpty(chargeItems)) {
            chargeItems.clear();
        }
        List<ChargeItemResult> activities = result.getActivity();
        if (CollectionUtils.isNotEmpty(activities)) {
            // Relies on ChargeItemResult's natural ordering. Every preset is unchecked and typed
            // 16 so that selectChargeItem treats it as a preset.
            Collections.sort(activities);
            for (ChargeItemResult item : activities) {
                if (item == null) {
                    continue;
                }
                item.setCheck(false);
                item.setType(16);
            }
            // 最后加上自定义充值填入项
            ChargeItemResult customItem = new ChargeItemResult();
            // The custom tile starts with an empty amount, so onClick rejects it until an amount
            // is set on it.
            customItem.setAmount("");
            customItem.setCheck(false);
            customItem.setType(17);
            // The custom item is appended to the result's own list, then all entries are copied
            // into the adapter list.
            activities.add(customItem);

            chargeItems.addAll(activities);
        } else {
            // With no presets there is nothing to charge against, so the pay area is hidden.
            showTipDialog("本店还未上线充值活动");
            hasActivity = false;
        }
        chargeAdapter.notifyDataSetChanged();
        updatePayButtons(hasActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chargePresenter != null) {
            // Detaching stops presenter callbacks after the views are gone. Cancelling the timer
            // stops ticks from writing to a destroyed button.
            chargePresenter.detachView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showCheckBenefitResult(CheckBenefitResult checkBenefitResult) {
        // A confirmed card payment moves its record from the fail table to the finish table with
        // state 200.
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            finishRecordsDao.insertRecord(payCardRecord);
            failRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        // The message is built before payTitle may be replaced below, so it keeps the label chosen
        // at click time.
        String message = String.format("%s：¥%s", payTitle, chargeAmount);
        if (checkBenefitResult != null) {
            RecordDetail record = checkBenefitResult.getRecord();
            if (record != null) {
                // Admin staff post the server's order id as EvenPushAdmin.
                if (StaffInfoStore.getInstance().isAdmin()) {
                    String orderId = record.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                // A blank scan mode is replaced by the mode the server actually recorded.
                if (StringUtils.isBlank(paymentMode)) {
                    paymentMode = record.getPaymentMode();
                    payTitle = record.getPaymentModeText();
                }
            }
            // Admins and devices with local order printing process the full result. Others fall
            // back to handleScanPayment with the local order id, amount and mode.
            if (StaffInfoStore.getInstance().isAdmin()) {
                CheckFinishHandler.processScanBenefit(checkBenefitResult);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    CheckFinishHandler.processScanBenefit(checkBenefitResult);
                } else {
                    CheckFinishHandler.handleScanPayment(orderId, chargeAmount, paymentMode);
                }
            }
        } else {
            CheckFinishHandler.handleScanPayment(orderId, chargeAmount, paymentMode);
        }
        // Shows the success dialog with the payment label and amount.
        showFinishDialog("充值成功", message);
    }

    private void showFinishDialog(String title, String content) {
        final DialogChargeFinish dialog = new DialogChargeFinish(context, title, content);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_change_table: {
                        // Opens the table picker. Choosing a table, or dismissing the picker,
                        // closes this screen.
                        selectTableDialog.show();
                        dialog.dismiss();
                    }
                    break;
                    case R.id.btn_finish: {
                        // Returns to the deal screen and closes this one.
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        dialog.dismiss();
                        finish();
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        // Ignores rapid repeated taps so one table is not posted twice.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        // Passes the picked table and the member phone on through EventTableClickOrder.
        EventTableClickOrder event = new EventTableClickOrder();
        event.setOrderId(orderId);
        event.setTableId(tableId);
        event.setTableNo(tableNo);
        event.setPhone(phone);
        EventBusHelper.getInstance().post(event);
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        // Dismissing runs the picker's dismiss listener, which also finishes this activity.
        selectTableDialog.dismiss();
        finish();
    }

    public static Intent createIntent(Context context, String phone, ChargeResult chargeResult) {
        // The extra keys must match the ones read in initViews.
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("chargeResult", chargeResult);
        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate event) {
        updatePayButtons(false);
        if (CollectionUtils.isNotEmpty(chargeItems)) {
            chargeItems.clear();
        }
        chargeAdapter.notifyDataSetChanged();
        chargePresenter.loadChargeData(phone);
    }

    private void updatePayButtons(boolean hasActivity) {
        // Without presets no payment is offered at all.
        if (!hasActivity) {
            mLlPay.setVisibility(View.GONE);
        } else {
            // An empty or missing list of allowed modes hides the whole pay area.
            List<String> payModes = CmppApp.getInstance().getPayModes();
            if (!CollectionUtils.isEmpty(payModes)) {
                // Card needs both code 1000 and a card feature, and cash needs an admin and code
                // 1001. Admins always see the pay area, because the card button is offered to them
                // as a confirmation.
                boolean hasCardPay = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
                boolean hasCashPay = StaffInfoStore.getInstance().isAdmin() && OrderCodeChecks.containsCode1001(payModes);
                boolean hasWxAliPay = OrderCodeChecks.containsCode1005(payModes) || OrderCodeChecks.containsCode1101(payModes);
                if (hasCardPay || hasWxAliPay || hasCashPay || StaffInfoStore.getInstance().isAdmin()) {
                    mLlPay.setVisibility(View.VISIBLE);
                } else {
                    mLlPay.setVisibility(View.GONE);
                }
                // With both scan codes allowed, one button covers both and leaves the mode blank
                // for the server to record. With only one, that code becomes the mode.
                if (OrderCodeChecks.containsCode1005(payModes) && OrderCodeChecks.containsCode1101(payModes)) {
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("微信/支付宝收款");
                    payModeCode = "";
                    payModeName = "在线收款";
                } else if (OrderCodeChecks.containsCode1005(payModes)) {
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("微信收款");
                    payModeCode = "1005";
                    payModeName = "微信收款";
                } else if (OrderCodeChecks.containsCode1101(payModes)) {
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("支付宝收款");
                    payModeCode = "1101";
                    payModeName = "支付宝收款";
                } else {
                    mBtnScanPay.setVisibility(View.GONE);
                }
                if (hasCashPay) {
                    mBtnCashPay.setVisibility(View.VISIBLE);
                } else {
                    mBtnCashPay.setVisibility(View.GONE);
                }
                if (hasCardPay) {
                    mBtnCardPay.setVisibility(View.VISIBLE);
                    mBtnCardPay.setText("刷卡收款");
                } else if (StaffInfoStore.getInstance().isAdmin()) {
                    hasCardPay = true;
                    mBtnCardPay.setVisibility(View.VISIBLE);
                    mBtnCardPay.setText("确认已刷卡收款");
                } else {
                    hasCardPay = false;
                    mBtnCardPay.setVisibility(View.GONE);
                }
                // The cash/card row appears if either button is visible, and the divider only when
                // both are. For example, a non-admin with code 1005 only sees the scan button
                // alone.
                if (hasCashPay || hasCardPay) {
                    mLlCardCashPay.setVisibility(View.VISIBLE);
                } else {
                    mLlCardCashPay.setVisibility(View.GONE);
                }
                if (hasCashPay && hasCardPay) {
                    mVLine.setVisibility(View.VISIBLE);
                } else {
                    mVLine.setVisibility(View.GONE);
                }
            } else {
                mLlPay.setVisibility(View.GONE);
            }
        }
    }

}
