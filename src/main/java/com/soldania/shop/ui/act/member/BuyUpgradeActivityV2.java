/*
 * Runs the screen where a cashier either sells a member a paid grade upgrade or gives them a grade
 * for free. It also lets the cashier confirm the member's phone with a six-digit code.
 * initListeners reads the member from the launching intent and builds the presenter, dialogs and
 * list, and initViews asks for upgrade offers. Offers and grade cards are merged into one list,
 * the first item is preselected, and a pay button records the amount and payment mode before a
 * confirmation dialog creates the order. Card payments go through a device SDK started for request
 * code 6, and each stage is written to one of three record tables: exception rows while the result
 * is unknown, fail rows once paid but not yet accepted, and finish rows once accepted. The
 * presenter reports back through the MemberCardView2 callbacks, and the retry counters cap how
 * often a card result is re-queried or resubmitted.
 */
package com.soldania.shop.ui.act.member;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.soldania.shop.models.entity.BuyUpgradeItemV2Result;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.CommonOrderDataV2;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.MemberCardItemResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.models.event.EvenBuyGrade;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EvenValidatePhone;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.check.GainPayResultActivity;
import com.soldania.shop.ui.adapter.recyclerview.BuyUpGradeV2Adapter;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;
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
 * Acts as the click listener for the four action buttons, as the MemberCardView2 that receives
 * presenter results, and as the item listener of the table-picking dialog.
 */
public class BuyUpgradeActivityV2 extends BaseOrderTipScanActivity implements View.OnClickListener, MemberCardView2, SelectTableItemViewBinder.OnItemClickListener {

    @BindView(R.id.ll_card_cash_pay)
    LinearLayout mLlCardCashPay;
    @BindView(R.id.ll_upgrade_gifts)
    LinearLayout mLlUpgradeGifts;
    @BindView(R.id.ll_upgrade)
    LinearLayout mLlUpgrade;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.rv_upgrade)
    RecyclerView mRvUpgrade;
    @BindView(R.id.tv_buy_upgrade_gifs)
    TextView mTvBuyUpgradeGifs;
    @BindView(R.id.sv_upgrade)
    ScrollView mSvUpgrade;
    /**
     * Row holding the scan button and the card/cash area. updatePayButtons, startScanner and
     * selectGradeItem all toggle it, and the last one to run wins.
     */
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.btn_scan_pay)
    Button mBtnScanPay;
    @BindView(R.id.btn_cash_pay)
    Button mBtnCashPay;
    @BindView(R.id.btn_card_pay)
    Button mBtnCardPay;
    @BindView(R.id.btn_send_grade)
    Button mBtnSendGrade;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    /**
     * Shown instead of the cash button when cash is an allowed mode but the staff member is not
     * the master cashier.
     */
    @BindView(R.id.tv_cash_tip)
    TextView tv_cash_tip;
    /**
     * Visible only while the member's state is STATE_NO_VALIDATED. showLoading hides it after a
     * successful code check.
     */
    @BindView(R.id.cl_bind_phone)
    ConstraintLayout cl_bind_phone;


    /**
     * Amount of the highlighted list item. It is copied into amount only when a pay button passes
     * isValidAmount, so it can change without touching an order already in progress.
     */
    private String selectedAmount;
    /**
     * activityId, ruleTupleId and memberGradeId are copied from the selected item. The first two
     * come from an offer and the last from a grade card, so any of them can be null for items
     * built from only one source.
     */
    private String activityId;
    private String ruleTupleId;
    private String memberGradeId;
    private MemberPresenter2 presenter;
    /**
     * Any dismissal of this dialog finishes this activity and MemberInfoActivityV2, including the
     * one in onItemClick after a table is picked.
     */
    private SelectTableDialog selectTableDialog;
    private MemberResult memberResult;
    private PhoneValidateDialog phoneValidateDialog;
    /**
     * The one list instance handed to the adapter. The fill methods mutate it in place and notify
     * the adapter, so it must never be reassigned.
     */
    private List<BuyUpgradeItemV2Result> upgradeItems;
    private BuyUpgradeItemV2Result selectedItem;
    private BuyUpGradeV2Adapter adapter;
    /**
     * Amount frozen when a pay button is accepted. It is used for the order, the SDK intent, the
     * card record and every result message.
     */
    private String amount;
    /**
     * Set from the PayOrder in showPayOrder. It is reused by the card submissions, the result
     * screen and the retry dialog.
     */
    private String orderId;
    private String customerRelationId;
    private String phone;
    /**
     * Set by the pressed button: "1000" for card, "1001" for cash, or scanPayType for the scan
     * button, which can be "1005", "1101" or an empty string. Blank, "1005" and "1101" share one
     * branch in the result callbacks.
     */
    private String paymentMode;
    private String paymentModeName;
    /**
     * Filled by updatePayButtons from the allowed pay modes. The type is empty when both scan
     * codes are allowed, and showCheckBenefitResult then takes the real mode from the returned
     * record.
     */
    private String scanPayType;
    private String scanPayName;

    /**
     * A fresh instance is made on each confirmed upgrade. It carries the trade number and the card
     * fields from the SDK result into submitCardPayment.
     */
    private CardPayData cardPayData;
    /**
     * Exists only when ReceiptBuilder.hasAnyFeature() was true in initListeners. It collects
     * order, trade and card details and is written into the three record tables.
     */
    private PayCardRecord payCardRecord;
    /**
     * Created only together with payCardRecord. An exception row is written just before the SDK
     * pay intent starts and deleted once a result arrives. A fail row is written when the card is
     * charged, and showCheckBenefitResult later copies the record to the finish table and deletes
     * the fail row.
     */
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFailRecordsDao failRecordsDao;
    private PayCardFinishRecordsDao finishRecordsDao;
    private String cardPayResult;
    /**
     * Counts resubmissions in initSecondaryPlayer. It starts at 0 and is never reset here, so at
     * most two resubmits happen in the activity's lifetime.
     */
    private int retryCount;
    /**
     * Limits re-queries of one card payment to a single query. startSdkPay resets it to 1, the
     * first failure sees 1 and queries, and the counter then becomes 2.
     */
    private int swipeRetryCount = 1;
    /**
     * True only after a pay or query intent actually started. The null-data path of
     * onActivityResult checks it before querying an unknown result.
     */
    private boolean cardSdkLaunched = false;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_buy_upgrade_v2_2_7_9;
    }

    @Override
    public String getTitleText() {
        return "购买升级/赠送";
    }

    /**
     * Validates the amount before any order is made. A blank value gets its own message, and an
     * unparsable string parses to zero and so fails the range check: "0.005" is rejected, "50000"
     * is accepted and "50000.01" is rejected.
     */
    protected boolean isValidAmount(String amount) {
        if (StringUtils.isBlank(amount)) {
            showMsg("请选择升级金额");
            return false;
        } else {
            double data = NumberUtils.parseDoubleOrZero(amount);
            if (data < 0.01 || data > 50000) {
                showMsg("请选择0.01~50,000之间的数字金额");
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void initViews() {
        // Needs presenter and phone, which only initListeners assigns, so it must run after
        // initListeners. The offer result arrives in showBuyUpgradeResult, or in showEmpty or
        // showWarning.
        presenter.loadBuyUpgradeData(phone);
    }

    @Override
    protected void initListeners() {

        // The launching intent must carry a MemberResult under "memberResult", as createIntent
        // puts it. getState is called on it directly.
        memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        String state = memberResult.getState();
        customerRelationId = memberResult.getCustomerRelationId();
        // This phone, from the intent, keys every presenter load and the validation requests. The
        // header phone refreshed later by fillUpgradeItems does not replace it.
        phone = memberResult.getPhone();
        String nickName = memberResult.getNickname();
        String memberPhone = memberResult.getPhone();
        String memberGrade = memberResult.getMemberGradeName();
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
        if (StringUtils.isNotBlank(memberPhone)) {
            mTvPhone.setText(memberPhone);
        } else {
            mTvPhone.setText("暂无");
        }
        mTvBuyUpgradeGifs.setText("暂无");
        // The card-record objects exist only on devices with a receipt feature. The card-SDK path
        // that uses them is entered only behind the same check in showPayOrder.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordsDao = new PayCardFailRecordsDao(this);
            finishRecordsDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }

        // Passes this activity both as the context and as the table-click listener, which is
        // handled by onItemClick.
        selectTableDialog = new SelectTableDialog(this, this);
        selectTableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                ActivityStack.getInstance().finishActivityByClass(MemberInfoActivityV2.class);
            }
        });

        // The presenter is created and attached here, before initViews issues its first load.
        presenter = new MemberPresenter2(this);
        presenter.attachView(this);
        int upDecoration = context.getResources()
                .getDimensionPixelSize(R.dimen.size_common_divider_height_3);
        mRvUpgrade.setLayoutManager(new FullyLinearLayoutManager(context));
        mRvUpgrade.addItemDecoration(new SpaceItemDecoration(upDecoration));
        // The list must exist before the adapter is built, so that both share the same instance.
        upgradeItems = new ArrayList<>();

        adapter = new BuyUpGradeV2Adapter(context, upgradeItems);
        mRvUpgrade.setAdapter(adapter);
        // One listener handles the dialog's three buttons. Cancel closes it, send-code asks for a
        // code for this member, and submit checks the typed code before validateMember.
        phoneValidateDialog = new PhoneValidateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_validate_cancel:
                        phoneValidateDialog.dismiss();
                        break;
                    case R.id.tv_send_code:
                        KeyboardUtils.hideKeyboard(phoneValidateDialog);
                        presenter.requestValidateCode(customerRelationId, phone);
                        break;
                    case R.id.btn_submit:
                        String code = getTrimmedText(phoneValidateDialog.getEtCode());
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                            return;
                        }
                        // Any length other than six, shorter or longer, stops here without calling
                        // the presenter.
                        if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                            return;
                        }
                        KeyboardUtils.hideKeyboard(phoneValidateDialog);
                        presenter.validateMember(customerRelationId, phone, code);
                        break;
                    default:
                        break;
                }


            }
        });
        phoneValidateDialog.onCanShowUpdatePhone(false);

        //308 未绑定手机号
        if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
            // Tapping the bind link opens the validation dialog prefilled with the member's phone.
            // showLoading then hides this row.
            cl_bind_phone.setVisibility(View.VISIBLE);
            tv_bind_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneValidateDialog.setData(phone);
                    phoneValidateDialog.show();
                }
            });
        } else {
            cl_bind_phone.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onAfterCreate() {
        // Buttons are wired here rather than in initListeners. The adapter listener ignores
        // positions at or beyond the current list size, so selectGradeItem never indexes past the
        // end.
        mBtnScanPay.setOnClickListener(this);
        mBtnCashPay.setOnClickListener(this);
        mBtnCardPay.setOnClickListener(this);
        mBtnSendGrade.setOnClickListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= upgradeItems.size()) {
                    LogUtil.logMessage("越界了---position---" + position + "---size---" + upgradeItems.size());
                    return;
                }
                LogUtil.logMessage("position---" + position);
                selectGradeItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showEmpty() {
        // Skips offer merging and goes straight to loading grade cards, the same next step that
        // showBuyUpgradeResult takes.
        presenter.loadMemberCardData(phone);
    }

    @Override
    public void showFailure(String message) {
        showMsg(message);
    }

    @Override
    public void showErrorMessage(String message) {
        showMsg(message);
    }

    @Override
    public void showWarningMessage(String message) {
        // Updates the validation dialog through onSendCode before showing the message. It is the
        // only callback here that touches the dialog's send-code state.
        phoneValidateDialog.onSendCode();
        showMsg(message);
    }

    @Override
    public void showLimitExceeded(String message) {
        // Closes the validation dialog, then shows a one-button alert that leaves the activity
        // open.
        phoneValidateDialog.dismiss();
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showTokenExpired(String token) {
        // Both this and showPasswordError use showAlertAndExit, so the activity finishes as soon
        // as the alert is dismissed.
        showAlertAndExit("提示", token, "我知道了");
    }

    @Override
    public void showPasswordError(String message) {
        showAlertAndExit("提示", message, "我知道了");
    }

    @Override
    public void showNoNetwork() {
        // Shows the order-not-found message, asks the deal fragment to show and closes this
        // screen.
        showMsg("订单不存在");
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        finish();
    }

    @Override
    public void loadMandatoryUpdate(String hit) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showLoading() {
        // Runs after a successful code check. It updates the in-memory MemberResult to
        // STATE_VALIDATED, so the member object matches the hidden bind row, and broadcasts
        // EvenValidatePhone to other listeners.
        showMsg("验证成功");
        phoneValidateDialog.dismiss();
        EventBusHelper.getInstance().post(new EvenValidatePhone());
        memberResult.setState(MemberResult.STATE_VALIDATED);
        cl_bind_phone.setVisibility(View.GONE);
    }

    @Override
    public void showNotice(String message) {
        showMsg(message);

    }

    @Override
    public void showRetry() {
        showMsg("本店还未上线升级活动");
    }

    @Override
    public void showTip(String message) {
        showMsg(message);
    }

    @Override
    public void showCheckBenefitResult(CheckBenefitResult result) {
        // For card payments on a receipt-feature device, the record is marked "200" and copied
        // into the finish table, and its fail row is deleted by trade number, ending the card
        // record's life cycle.
        if ("1000".equals(paymentMode)) {
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardRecord.setOrderState("200");
                finishRecordsDao.insertRecord(payCardRecord);
                failRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
            }
        }
        // The message is formatted before the record below can refill paymentModeName, so it shows
        // the name set by the pressed button, for example "现金收款：¥99.00".
        String message = String.format("%s：¥%s", paymentModeName, amount);
        if (result != null) {
            RecordDetail record = result.getRecord();
            if (record != null) {
                if (StaffInfoStore.getInstance().isMaster()) {
                    // Only the master cashier posts EvenPushAdmin, using the order id from the
                    // returned record rather than the field.
                    String orderId = record.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                // A blank mode comes from the combined scan button. The record's concrete mode and
                // label are taken so that handlePosPayment gets a real mode.
                if (StringUtils.isBlank(paymentMode)) {
                    paymentMode = record.getPaymentMode();
                    paymentModeName = record.getPaymentModeText();
                }
            }

            // The master cashier always processes the benefit result. Other staff process it only
            // when local order printing is on, and otherwise hand order, amount and mode to
            // handlePosPayment.
            if (StaffInfoStore.getInstance().isMaster()) {
                CheckFinishHandler.processCashierBenefit(result);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    CheckFinishHandler.processCashierBenefit(result);
                } else {
                    CheckFinishHandler.handlePosPayment(orderId, amount, paymentMode);
                }
            }
        } else {
            // With no result object, only the order id, amount and mode known locally are passed
            // on.
            CheckFinishHandler.handlePosPayment(orderId, amount, paymentMode);
        }
        EventBusHelper.getInstance().post(new EvenBuyGrade());
        showChargeFinishDialog("升级成功", message);
    }

    @Override
    public void showUpgradeFailed() {
        // Scan-style modes (blank, "1005", "1101") get the retry dialog, which restarts the scan
        // step for the same order. Cash and card get a short message only.
        if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showUpgradeFailDialog("");
        } else {
            showMsg("升级失败");
        }
    }

    @Override
    public void showMemberCard(MemberCardResult memberCardResult) {
        // Runs after the grade-card load. It merges grades into the list and then preselects the
        // first item through startScanner, which also refreshes the adapter.
        if (memberCardResult == null) {
            showMsg("memberCardResult==null");
            return;
        }
        fillGradeItems(memberCardResult);
        startScanner();
    }

    @Override
    public void showBuyUpgradeResult(BuyUpgradeResult buyUpgradeResult) {
        // Offers are merged first and the grade cards are loaded afterwards, so grade items can
        // attach to offers already in the list.
        if (buyUpgradeResult == null) {
            showMsg("buyUpgradeResult==null");
            return;
        }
        fillUpgradeItems(buyUpgradeResult);
        presenter.loadMemberCardData(phone);
    }

    @Override
    public void showPayOrder(PayOrder payOrder) {
        if (payOrder != null) {
            // A null PayOrder or a blank order id ends the flow silently, with no message.
            orderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                // Card mode on a receipt-feature device first records the order and asks for a
                // pre-pay code, and the SDK starts in showPreCode. Without the feature only the
                // master cashier submits the card data directly, and other staff get no further
                // step.
                if ("1000".equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        // This local shadows the field, so the field stays "1000" while the record
                        // gets the device-specific card constant. If no printer check matches it
                        // stays an empty string.
                        String paymentMode = "";
                        if (ReceiptBuilder.isMode1209Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_FUIOUPAY;
                        } else if (ReceiptBuilder.isMode1203Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_LAKALAPAY;
                        } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_SHENGPAY;
                        } else if (ReceiptBuilder.isNewlandPrinter()) {
                            paymentMode = PaymentMode.CARD_TYPE_HUIFUPAY;
                        }
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(paymentMode);
                        payCardRecord.setUserId(customerRelationId);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setType("9001");
                        payCardRecord.setConsumerType(3);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        // The reply arrives in showPreCode with the trade number used for the SDK.
                        presenter.createPrePayOrder(orderId, amount, paymentMode);
                    } else {
                        if (StaffInfoStore.getInstance().isMaster()) {
                            this.presenter.submitCardPayment(orderId, cardPayData);
                        }
                    }
                } else if ("1001".equals(paymentMode)) {
                    // Cash is submitted at once with the CardPayData made in the confirmation
                    // dialog, which carries only the payment mode.
                    this.presenter.submitCardPayment(orderId, cardPayData);
                } else {
                    // Scan modes leave this class here. They set the inherited refresh flag and
                    // start the base class's camera-permission request with code 20.
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    @Override
    public void showPreCode(PreCode preCode) {
        // Empty or missing codes only show a message. No progress dialog was opened yet, so
        // nothing needs closing.
        if (preCode != null) {
            String tradeNo = preCode.getPreCode();
            if (StringUtils.isNotBlank(tradeNo)) {
                // The trade number is stored on both objects so that the SDK result, the queries
                // and every table update share one key.
                cardPayData.setTradeNo(tradeNo);
                payCardRecord.setTradeNo(tradeNo);
                // The progress dialog cannot be cancelled by the user. The result handlers, or the
                // launch failures in startSdkPay, close it.
                showProgressDialogNoCancel("正在收款...");
                startSdkPay(tradeNo);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }


    @Override
    public void dismissLoading() {
        // Opens GainPayResultActivity with the current order, amount and mode, the same intent
        // showCardMessage uses for scan modes.
        startActivity(GainPayResultActivity.newIntent(context, 19, 19, orderId, amount, paymentMode, paymentModeName, null));
    }

    @Override
    public void showCardMessage(String message) {
        // For card payments the fail row is marked "504" and the submission is retried through
        // initSecondaryPlayer. For scan modes with an order, the result screen opens. Cash gets
        // neither.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initSecondaryPlayer();
            }
        } else {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                if (StringUtils.isNotBlank(orderId)) {
                    startActivity(GainPayResultActivity.newIntent(context, 19, 19, orderId, amount, paymentMode, paymentModeName, null));
                }
            }
        }
    }

    @Override
    public void showFinish(String resultMessage) {
        // Card failures follow the same mark-and-resubmit path as showCardMessage. Scan modes get
        // the retry dialog with the message, and cash gets only the message.
        if ("1000".equals(paymentMode)) {
            showMsg(resultMessage);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                initSecondaryPlayer();
            }
        } else {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                showUpgradeFailDialog(resultMessage);
            } else {
                showMsg(resultMessage);
            }
        }
    }

    @Override
    public void showWarning(String message) {
        // Shows the tip and still loads grade cards, so gift-only items can appear after an offer
        // warning.
        showTipDialog(message);
        presenter.loadMemberCardData(phone);
    }

    @Override
    public void showToast(String message) {
        // Shows the tip and then preselects the first item of whatever list is loaded.
        showTipDialog(message);
        startScanner();
    }

    @Override
    public void showOtherError(String message) {
        showMsg(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(String.format("CustomerInfoActivity-onActivityResult-resultCode(%d)-", resultCode) + "data-" + data);
        // A null result matters only for card mode after an SDK launch. On each known printer type
        // the trade number is queried once, and then the activity gives up through
        // initNewOrderPlayer. The four printer branches are identical and must be changed
        // together.
        if (data == null) {
            if ("1000".equals(paymentMode)) {
                if (cardSdkLaunched) {
                    if (ReceiptBuilder.isMode1209Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            // Post-increment compares the old value: the first null result sees 1,
                            // which passes and makes it 2, and the next one sees 2 and falls to
                            // the give-up branch.
                            if (StringUtils.isNotBlank(tradeNo) && swipeRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---富友查询异常订单");
                                queryCardPayResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                initNewOrderPlayer();
                            }
                        } else {
                            hideProgressDialog();
                            initNewOrderPlayer();
                        }
                    } else if (ReceiptBuilder.isMode1203Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && swipeRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                queryCardPayResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                initNewOrderPlayer();
                            }
                        } else {
                            hideProgressDialog();
                            initNewOrderPlayer();
                        }
                    } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && swipeRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---盛付通查询异常订单");
                                queryCardPayResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                initNewOrderPlayer();
                            }
                        } else {
                            hideProgressDialog();
                            initNewOrderPlayer();
                        }
                    } else if (ReceiptBuilder.isNewlandPrinter()) {
                        if (cardPayData != null) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && swipeRetryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---汇付天下查询异常订单");
                                queryCardPayResult(tradeNo);
                            } else {
                                hideProgressDialog();
                                initNewOrderPlayer();
                            }
                        } else {
                            hideProgressDialog();
                            initNewOrderPlayer();
                        }
                    } else {
                        // An unknown device type cannot be queried, so the exception record is
                        // left to the service told by initNewOrderPlayer.
                        hideProgressDialog();
                        initNewOrderPlayer();
                    }
                } else {
                    // Without a launched SDK there is no trade to check, so only the progress
                    // dialog is closed.
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
        } else {

            // Non-null data is routed by request code. Code 1 carries a code string to submit,
            // code 6 is a card pay or query result, and any other code is ignored.
            switch (requestCode) {
                case 1:
                    hideProgressDialog();
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            showMsg("bundle == null");
                            return;
                        }
                        // The result key depends on the device: "return_txt" when
                        // isMode1209Printer is true and isSunmi is false, otherwise "result".
                        if (ReceiptBuilder.isSunmi()) {
                            cardPayResult = bundle.getString("result");
                        } else if (ReceiptBuilder.isMode1209Printer()) {
                            cardPayResult = bundle.getString("return_txt");
                        } else {
                            cardPayResult = bundle.getString("result");
                        }
                        // The card fields are cleared so that only the returned string, stored as
                        // authCode, goes with the submission. A blank string shows the scan-result
                        // tip instead.
                        if (StringUtils.isNotBlank(cardPayResult)) {
                            cardPayData.setTradeNo(null);
                            cardPayData.setBatchNo(null);
                            cardPayData.setCardNo(null);
                            cardPayData.setMerchantId(null);
                            cardPayData.setReferenceNo(null);
                            cardPayData.setTraceNo(null);
                            cardPayData.setTerminalId(null);
                            cardPayData.setTradeTime(null);
                            cardPayData.setAuthCode(cardPayResult);
                            // Submission is skipped with a network message when offline, and
                            // cardPayResult stays set.
                            boolean available = NetworkUtil.isNetworkAvailable();
                            if (available) {
                                this.presenter.submitCardPayment(orderId, cardPayData);
                            } else {
                                showMsg("网络异常，请检查本机网络设置");
                            }
                        } else {
                            showTipDialog(getResources().getString(R.string.tip_show_wx_code_result));
                        }
                    }
                    break;

                // The auth code is cleared first so that only card fields go with this submission.
                // The device checks run in this order, and a matched device whose mode check fails
                // runs no handler.
                case 6:
                    cardPayData.setAuthCode(null);
                    if (ReceiptBuilder.isLakalaDevice() || ReceiptBuilder.isMode1203Printer()) {

                        handleLakalaCardResult(resultCode, data);

                    } else if (ReceiptBuilder.isSunmiP2()) {

                        if (OrderCodeChecks.isMode1209()) {
                            handleFuiouCardResult(resultCode, data);
                        }

                    } else if (ReceiptBuilder.isSunmi()) {

                        if (OrderCodeChecks.isMode1209()) {
                            handleFuiouCardResult(resultCode, data);
                        } else if (OrderCodeChecks.isMode1201()) {
                            handleShengCardResult(resultCode, data);
                        }

                    } else if (ReceiptBuilder.isNewland()) {

                        if (OrderCodeChecks.isMode1202()) {
                            handleHuiFuCardResult(resultCode, data);
                        }
                    } else {

                        // Devices matching no check cannot be parsed, so the flow leaves through
                        // initNewOrderPlayer.
                        hideProgressDialog();
                        initNewOrderPlayer();
                    }

                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Parses the result with parseHuiFuCardPay. Only RESULT_OK with response "00" and all six
     * fields non-blank counts as paid. Every other outcome closes the progress dialog, deletes the
     * exception row and shows the SDK message or a default text.
     */
    private void handleHuiFuCardResult(int resultCode, Intent data) {
        HuiFuCardPayData resultData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-汇付天下刷卡结果(huiFuCardPayData)---------" + resultData.toString());
        switch (resultCode) {
            case RESULT_OK:
                if (resultData != null) {
                    String responseCode = resultData.getResponseCode();
                    // A blank response code is treated like a failure and shows the generic
                    // card-payment failure text.
                    if (StringUtils.isNotBlank(responseCode)) {
                        switch (responseCode) {
                            case "00":
                                String transDate = resultData.getTransDate();
                                String transTime = resultData.getTransTime();
                                String dateTime = transDate + transTime;
                                String timeStamp = PayResultParser.getInstance().formatTradeTime(dateTime);
                                String batchId = resultData.getBatchId();
                                String payCardId = resultData.getPayCardId();
                                String memberId = resultData.getMemberId();
                                String refNo = resultData.getRefNo();
                                String voucherNo = resultData.getVoucherNo();
                                String devsId = resultData.getDevsId();
                                // All six identifiers must be present, because they are written to
                                // the record and submitted. Any missing one turns the "00"
                                // response into a failure.
                                boolean isNotBlank = StringUtils.isNotBlank(batchId) &&
                                        StringUtils.isNotBlank(payCardId) &&
                                        StringUtils.isNotBlank(memberId) &&
                                        StringUtils.isNotBlank(refNo) &&
                                        StringUtils.isNotBlank(voucherNo) &&
                                        StringUtils.isNotBlank(devsId);
                                if (isNotBlank) {
                                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_HUIFUPAY);
                                    cardPayData.setBatchNo(batchId);
                                    cardPayData.setCardNo(payCardId);
                                    cardPayData.setMerchantId(memberId);
                                    cardPayData.setReferenceNo(refNo);
                                    cardPayData.setTraceNo(voucherNo);
                                    cardPayData.setTerminalId(devsId);
                                    cardPayData.setTradeTime(timeStamp);
                                    cardPayData.setAuthCode("");
                                    payCardRecord.setTradeTime(timeStamp);
                                    payCardRecord.setBatchNo(batchId);
                                    payCardRecord.setCardNo(payCardId);
                                    payCardRecord.setMerchantId(memberId);
                                    payCardRecord.setReferenceNo(refNo);
                                    payCardRecord.setTraceNo(voucherNo);
                                    payCardRecord.setTerminalId(devsId);
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");
                                    // The fail row is written before submission, so a charged card
                                    // stays recorded if the submission fails. The exception row
                                    // goes because the outcome is now known.
                                    failRecordsDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    // The result arrives in showCheckBenefitResult, or in
                                    // showCardMessage or showFinish, which retry through
                                    // initSecondaryPlayer.
                                    this.presenter.submitCardPayment(orderId, cardPayData);
                                } else {
                                    hideProgressDialog();
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    String tip = resultData.getMessage();
                                    showTipDialog(StringUtils.isBlank(tip) ? "刷卡支付失败" : tip);
                                }
                                break;
                            // Each named response code only picks its own default text, used when
                            // the SDK gave no message.
                            case "TF":
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String tip = resultData.getMessage();
                                showTipDialog(StringUtils.isBlank(tip) ? "交易失败" : tip);
                                break;
                            case "PE":
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String paramTip = resultData.getMessage();
                                showTipDialog(StringUtils.isBlank(paramTip) ? "入参错误" : paramTip);
                                break;
                            case "UL":
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String loginTip = resultData.getMessage();
                                showTipDialog(StringUtils.isBlank(loginTip) ? "未登录或取消登录" : loginTip);
                                break;
                            case "UF":
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String notFoundTip = resultData.getMessage();
                                showTipDialog(StringUtils.isBlank(notFoundTip) ? "未查到" : notFoundTip);
                                break;
                            default:
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String otherTip = resultData.getMessage();
                                showTipDialog(StringUtils.isBlank(otherTip) ? "其他错误" : otherTip);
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
            // Cancelled and unknown result codes end the attempt without any query.
            case RESULT_CANCELED:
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
     * Parses the result with parseShengCardPay and needs the same six non-blank fields as the
     * handler above. A charge with any field missing closes the progress dialog and drops the
     * exception row without a message.
     */
    private void handleShengCardResult(int resultCode, Intent data) {
        ShengCardPayData resultData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-盛付通刷卡结果(shengCardPayData)---------" +
                resultData.toString());
        switch (resultCode) {
            case RESULT_OK:
                String transDate = resultData.getTransDate();
                String transTime = resultData.getTransTime();
                String dateTime = transDate + transTime;
                String timeStamp = PayResultParser.getInstance().formatTradeTime(dateTime);
                String batchNo = resultData.getBatchNo();
                String cardNo = resultData.getCardNo();
                String merchantId = resultData.getMerchantId();
                String referenceNo = resultData.getReferenceNo();
                String traceNo = resultData.getTraceNo();
                String terminalId = resultData.getTerminalId();
                boolean isNotBlank = StringUtils.isNotBlank(batchNo) &&
                        StringUtils.isNotBlank(cardNo) &&
                        StringUtils.isNotBlank(merchantId) &&
                        StringUtils.isNotBlank(referenceNo) &&
                        StringUtils.isNotBlank(traceNo) &&
                        StringUtils.isNotBlank(terminalId);
                if (isNotBlank) {
                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_SHENGPAY);
                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setCardNo(cardNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setReferenceNo(referenceNo);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);
                    cardPayData.setTradeTime(timeStamp);
                    payCardRecord.setTradeTime(timeStamp);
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
                    this.presenter.submitCardPayment(orderId, cardPayData);
                } else {
                    // This path shows no tip, unlike the cancel and default branches.
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            // Cancellation shows the SDK's reason when there is one.
            case RESULT_CANCELED:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                String reason = resultData.getReason();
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
     * Copies every returned field on RESULT_OK without a blank check. Any result code other than
     * OK or cancel queries the trade once through swipeRetryCount before giving up.
     */
    private void handleFuiouCardResult(int resultCode, Intent data) {
        FuiouCardPayData resultData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + resultData.toString());
        // Read from the record before the switch, so every branch keys its table updates and query
        // on the same trade number.
        String tradeNo = payCardRecord.getTradeNo();
        String reason = resultData.getReason();
        switch (resultCode) {
            case RESULT_OK:
                cardPayData.setTradeTime(resultData.getTradeTime());
                cardPayData.setCardNo(resultData.getCardNo());
                cardPayData.setReferenceNo(resultData.getReferenceNo());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_FUIOUPAY);
                cardPayData.setBatchNo(resultData.getBatchNo());
                cardPayData.setMerchantId(resultData.getMerchantId());
                cardPayData.setTraceNo(resultData.getTraceNo());
                cardPayData.setTerminalId(resultData.getTerminalId());
                payCardRecord.setTradeTime(resultData.getTradeTime());
                payCardRecord.setCardNo(resultData.getCardNo());
                payCardRecord.setReferenceNo(resultData.getReferenceNo());
                payCardRecord.setBatchNo(resultData.getBatchNo());
                payCardRecord.setMerchantId(resultData.getMerchantId());
                payCardRecord.setTraceNo(resultData.getTraceNo());
                payCardRecord.setTerminalId(resultData.getTerminalId());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                this.presenter.submitCardPayment(orderId, cardPayData);
                break;
            case RESULT_CANCELED:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // The first unexpected result code starts a query whose answer comes back through this
            // handler, and the second one gives up with the reason.
            default:
                if (swipeRetryCount <= 1) {
                    queryCardPayResult(tradeNo);
                    swipeRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    /**
     * Same shape as the handler above, except that result code -2 also gets a single query and the
     * batch, merchant, trace and terminal values come from the nested transaction detail.
     */
    private void handleLakalaCardResult(int resultCode, Intent data) {
        LakalaCardPayData resultData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + resultData.toString());
        String reason = resultData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            // A -2 result queries once, and a second one shows the SDK reason or the default
            // failure text.
            case -2:
                if (swipeRetryCount <= 1) {
                    queryCardPayResult(tradeNo);
                    swipeRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
            case RESULT_OK:

                cardPayData.setTradeTime(resultData.getTime_stamp());
                cardPayData.setCardNo(resultData.getCard_no());
                cardPayData.setReferenceNo(resultData.getRefernumber());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_LAKALAPAY);
                payCardRecord.setTradeTime(resultData.getTime_stamp());
                payCardRecord.setCardNo(resultData.getCard_no());
                payCardRecord.setReferenceNo(resultData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                // Without transaction detail, those four values are not set and are submitted as
                // they stand.
                LakalaTransactionEntity txndetail = resultData.getTxndetail();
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
                // The fail row is written before submitting, as in the other handlers.
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                this.presenter.submitCardPayment(orderId, cardPayData);
                break;
            case RESULT_CANCELED:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // Other codes also query once, but their final failure always uses the fixed text and
            // ignores the reason.
            default:
                if (swipeRetryCount <= 1) {
                    queryCardPayResult(tradeNo);
                    swipeRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * Rapid repeated taps are dropped. Each pay button validates the highlighted amount, freezes
     * it into amount, sets the mode and label, and opens the confirmation dialog. The send button
     * only opens its own confirmation.
     */
    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_scan_pay:
                // scanPayType can be an empty string here when both scan codes are allowed.
                // showCheckBenefitResult later fills in the real mode from the record.
                if (isValidAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeName = scanPayName;
                    paymentMode = scanPayType;
                    playNewOrderSound();
                } else {
                    return;
                }

                break;
            case R.id.btn_cash_pay:
                if (isValidAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeName = "现金收款";
                    paymentMode = "1001";
                    playNewOrderSound();
                } else {
                    return;
                }
                break;
            case R.id.btn_card_pay:
                if (isValidAmount(selectedAmount)) {
                    amount = selectedAmount;
                    paymentModeName = "刷卡收款";
                    paymentMode = "1000";
                    playNewOrderSound();
                } else {
                    return;
                }
                break;
            // Giving a grade needs no amount check. It uses memberGradeId from the selected item.
            case R.id.btn_send_grade:
                initTertiaryPlayer();
                break;
            default:
                break;
        }
    }


    /**
     * Detaches the presenter so that late results do not reach this view, and closes the
     * validation dialog if it is open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (phoneValidateDialog != null) {
            phoneValidateDialog.dismiss();
        }
    }

    /**
     * Rebuilds the screen when activities change: it hides the pay row, empties the list and
     * restarts the offer-then-grade load chain. The selected ids and amount stay as they were
     * until startScanner picks the new first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate updateActivity) {
        updatePayButtons(false);
        if (CollectionUtils.isNotEmpty(upgradeItems)) {
            upgradeItems.clear();
        }
        adapter.notifyDataSetChanged();
        presenter.loadBuyUpgradeData(phone);
    }

    /**
     * A table pick posts the order, table and member phone for the deal screen. Dismissing the
     * dialog then also runs its dismiss listener, which finishes this activity and
     * MemberInfoActivityV2.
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
        selectTableDialog.dismiss();
        finish();
    }

    /**
     * Preselects the first list item the way selectGradeItem(0) does, without clearing the other
     * items' check flags or hiding the keyboard. An empty list leaves the selection and buttons
     * unchanged.
     */
    private void startScanner() {
        if (CollectionUtils.isNotEmpty(upgradeItems)) {
            selectedItem = upgradeItems.get(0);
            selectedItem.setCheck(true);
            selectedAmount = selectedItem.getAmount();
            adapter.notifyDataSetChanged();
            activityId = selectedItem.getActivityId();
            ruleTupleId = selectedItem.getRuleTupleId();
            memberGradeId = selectedItem.getId();
            // An item built from both an offer and a grade card can be bought or given, an
            // offer-only item can only be bought, and a grade-only item can only be given.
            if (selectedItem.isCanBuyGrade() && selectedItem.isCanSendGrad()) {
                mLlPay.setVisibility(View.VISIBLE);
                mBtnSendGrade.setVisibility(View.VISIBLE);
            } else if (selectedItem.isCanBuyGrade()) {
                mLlPay.setVisibility(View.VISIBLE);
                mBtnSendGrade.setVisibility(View.GONE);
            } else if (selectedItem.isCanSendGrad()) {
                mLlPay.setVisibility(View.GONE);
                mBtnSendGrade.setVisibility(View.VISIBLE);
            } else {
                mLlPay.setVisibility(View.GONE);
                mBtnSendGrade.setVisibility(View.GONE);
            }
            if (selectedItem != null) {
                String member_benefit_gifts = selectedItem.getGiftsContent();
                mTvBuyUpgradeGifs.setText(member_benefit_gifts);
            } else {
                mTvBuyUpgradeGifs.setText("更多礼品，以实际到账为准");
            }
        }
    }

    /**
     * Returns the first non-null item whose name, which comes from a grade card, equals the given
     * offer target. A blank target always gives null.
     */
    private BuyUpgradeItemV2Result findItemByName(String toName) {
        if (StringUtils.isNotBlank(toName)) {
            for (BuyUpgradeItemV2Result upgradeItem : upgradeItems) {
                if (upgradeItem == null) {
                    continue;
                }
                if (toName.equals(upgradeItem.getName())) {
                    return upgradeItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null item whose toName, which comes from an offer, equals the given
     * grade name. Together with findItemByName this lets either load order merge into one item.
     */
    private BuyUpgradeItemV2Result findItemByToName(String toName) {
        if (StringUtils.isNotBlank(toName)) {
            for (BuyUpgradeItemV2Result upgradeItem : upgradeItems) {
                if (upgradeItem == null) {
                    continue;
                }
                if (toName.equals(upgradeItem.getToName())) {
                    return upgradeItem;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes the header from the server reply and merges the offers into the shared list. For
     * example, an offer to "Gold" for 199 and a grade card named "Gold" end up as one item that
     * can be bought and given. An empty offer list shows a tip and hides the pay row.
     */
    private void fillUpgradeItems(BuyUpgradeResult buyUpgradeResult) {

        boolean isNicknameNotBlank;
        boolean isMemberGradeNameNotBlank;
        boolean isPhoneNotBlank;

        String nickname = buyUpgradeResult.getNickname();
        isNicknameNotBlank = StringUtils.isNotBlank(nickname);
        if (isNicknameNotBlank) {
            mTvNickName.setText(nickname);
        } else {
            mTvNickName.setText("暂无");
        }

        // Unlike initListeners, a blank grade name hides the view here instead of showing the
        // placeholder.
        String memberGradeName = buyUpgradeResult.getMemberGradeName();
        isMemberGradeNameNotBlank = StringUtils.isNotBlank(memberGradeName);
        if (isMemberGradeNameNotBlank) {
            mTvMemberGrade.setVisibility(View.VISIBLE);
            mTvMemberGrade.setText(memberGradeName);
        } else {
            mTvMemberGrade.setVisibility(View.GONE);
            mTvMemberGrade.setText("暂无");
        }

        // This local shadows the phone field, so later loads still use the phone from the intent.
        String phone = buyUpgradeResult.getPhone();
        isPhoneNotBlank = StringUtils.isNotBlank(phone);
        if (isPhoneNotBlank) {
            mTvPhone.setText(phone);
        } else {
            mTvPhone.setText("暂无");
        }

        // The gift text is reset here, and the selected item's gift content replaces it once an
        // item is picked.
        mTvBuyUpgradeGifs.setText("更多礼品，以实际到账为准");
        List<BuyUpgradeItemResult> result = buyUpgradeResult.getActivity();
        boolean isNotEmpty = CollectionUtils.isNotEmpty(result);
        if (isNotEmpty) {
            // The sort order comes from BuyUpgradeItemResult's natural ordering, and new items are
            // appended in that order.
            Collections.sort(result);
            // With items already present, offers merge into a same-named grade item. Two offers
            // with the same target both land on that one item, and the later one wins. With an
            // empty list each offer becomes its own item.
            if (CollectionUtils.isNotEmpty(upgradeItems)) {
                for (BuyUpgradeItemResult itemResult : result) {
                    if (itemResult == null) {
                        continue;
                    }
                    String toName = itemResult.getToName();
                    BuyUpgradeItemV2Result buyUpgradeItem = findItemByName(toName);
                    // An offer without a matching grade becomes a buy-only item. It gets no grade
                    // id, so the send action would carry a null grade id for it.
                    if (buyUpgradeItem == null) {
                        buyUpgradeItem = new BuyUpgradeItemV2Result();
                        buyUpgradeItem.setActivityId(itemResult.getActivityId());
                        buyUpgradeItem.setRuleTupleId(itemResult.getRuleTupleId());
                        buyUpgradeItem.setAmount(itemResult.getAmount());
                        buyUpgradeItem.setToName(toName);
                        buyUpgradeItem.setFollowLimit(itemResult.isFollowLimit());
                        buyUpgradeItem.setBenefits(itemResult.getBenefits());
                        buyUpgradeItem.setCheck(false);
                        buyUpgradeItem.setCanBuyGrade(true);
                        upgradeItems.add(buyUpgradeItem);
                    } else {
                        // the matched item takes the offer values
                        buyUpgradeItem.setActivityId(itemResult.getActivityId());
                        buyUpgradeItem.setRuleTupleId(itemResult.getRuleTupleId());
                        buyUpgradeItem.setAmount(itemResult.getAmount());
                        buyUpgradeItem.setToName(toName);
                        buyUpgradeItem.setFollowLimit(itemResult.isFollowLimit());
                        buyUpgradeItem.setBenefits(itemResult.getBenefits());
                        buyUpgradeItem.setCheck(false);
                        buyUpgradeItem.setCanBuyGrade(true);
                    }
                }
            } else {
                // First load: every non-null offer becomes a buy-only item, with no matching
                // attempted.
                for (BuyUpgradeItemResult itemResult : result) {
                    if (itemResult == null) {
                        continue;
                    }
                    BuyUpgradeItemV2Result buyUpgradeItem = new BuyUpgradeItemV2Result();
                    buyUpgradeItem.setActivityId(itemResult.getActivityId());
                    buyUpgradeItem.setRuleTupleId(itemResult.getRuleTupleId());
                    buyUpgradeItem.setAmount(itemResult.getAmount());
                    buyUpgradeItem.setToName(itemResult.getToName());
                    buyUpgradeItem.setFollowLimit(itemResult.isFollowLimit());
                    buyUpgradeItem.setBenefits(itemResult.getBenefits());
                    buyUpgradeItem.setCheck(false);
                    buyUpgradeItem.setCanBuyGrade(true);
                    upgradeItems.add(buyUpgradeItem);
                }
            }
        } else {
            showTipDialog("本店还未上线购买升级活动");
            isNotEmpty = false;
        }
        // The pay buttons are set only after the list is refreshed. Visibility depends on the
        // presence of offers and on the allowed pay modes.
        adapter.notifyDataSetChanged();
        updatePayButtons(isNotEmpty);
    }

    /**
     * Sets the pay row, scan, cash and card buttons from the app's pay modes and the staff role.
     * For example, modes "1001" and "1005" for a non-master without card features give a visible
     * row, a single scan label, the cash tip instead of the cash button, no card button, a visible
     * card/cash area and no divider.
     */
    private void updatePayButtons(boolean isNotEmpty) {

        if (!isNotEmpty) {
            mLlPay.setVisibility(View.GONE);
        } else {
            // A null or empty mode list hides the whole pay row.
            List<String> payModes = CmppApp.getInstance().getPayModes();
            if (!CollectionUtils.isEmpty(payModes)) {
                boolean containsCode1005 = OrderCodeChecks.containsCode1005(payModes);
                boolean containsCode1101 = OrderCodeChecks.containsCode1101(payModes);

                boolean containsCode1001 = OrderCodeChecks.containsCode1001(payModes);
                boolean containsCode1000 = OrderCodeChecks.containsCode1000(payModes);
                // Card mode counts as available only on devices with a receipt feature.
                if (containsCode1000) {
                    containsCode1000 = ReceiptBuilder.hasAnyFeature();
                }
                boolean isMasterCashier = StaffInfoStore.getInstance().isMaster();
                boolean cardPayVisible = true;
                // Cash alone does not make the row visible. It needs card or a scan code.
                if (!containsCode1000 && !containsCode1005 && !containsCode1101) {
                    mLlPay.setVisibility(View.GONE);
                } else {
                    mLlPay.setVisibility(View.VISIBLE);
                }

                //支付宝+微信支持展示
                if (containsCode1005 && containsCode1101) {
                    // Both scan codes share one button with an empty type, and a single code sets
                    // its own type and label.
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("微信/支付宝收款");
                    scanPayType = "";
                    scanPayName = "在线收款";
                } else if (containsCode1005) {
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("微信收款");
                    scanPayType = "1005";
                    scanPayName = "微信收款";

                } else if (containsCode1101) {
                    mBtnScanPay.setVisibility(View.VISIBLE);
                    mBtnScanPay.setText("支付宝收款");
                    scanPayType = "1101";
                    scanPayName = "支付宝收款";
                } else {
                    mBtnScanPay.setVisibility(View.GONE);
                }

                //现金支付
                if (containsCode1001) {
                    // Cash collection is shown only to the master cashier, and other staff see a
                    // tip in its place.
                    if (isMasterCashier) {
                        mBtnCashPay.setVisibility(View.VISIBLE);
                        tv_cash_tip.setVisibility(View.GONE);
                    } else {
                        mBtnCashPay.setVisibility(View.GONE);
                        tv_cash_tip.setVisibility(View.VISIBLE);
                    }

                } else {
                    mBtnCashPay.setVisibility(View.GONE);
                    tv_cash_tip.setVisibility(View.GONE);
                }

                //刷卡支付
                if (containsCode1000) {
                    // With card mode unavailable, the master cashier still gets the card button
                    // with a confirm-already-swiped label, and other staff lose it. cardPayVisible
                    // records that choice.
                    mBtnCardPay.setVisibility(View.VISIBLE);
                    mBtnCardPay.setText("刷卡收款");
                } else {
                    if (isMasterCashier) {
                        mBtnCardPay.setVisibility(View.VISIBLE);
                        mBtnCardPay.setText("确认已刷卡收款");
                    } else {
                        cardPayVisible = false;
                        mBtnCardPay.setVisibility(View.GONE);
                    }
                }

                // The card/cash area hides only when neither cash nor a card button is shown, and
                // the divider appears only when both are.
                if (!containsCode1001 && !cardPayVisible) {
                    mLlCardCashPay.setVisibility(View.GONE);
                } else {
                    mLlCardCashPay.setVisibility(View.VISIBLE);
                }

                if (containsCode1001 && cardPayVisible) {
                    mVLine.setVisibility(View.VISIBLE);
                } else {
                    mVLine.setVisibility(View.GONE);
                }
            } else {
                mLlPay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Merges grade cards into the shared list and decides whether the send button shows. It does
     * not notify the adapter itself. startScanner, called next in showMemberCard, does so when the
     * list is not empty.
     */
    private void fillGradeItems(MemberCardResult memberCardResult) {
        List<MemberCardItemResult> items = memberCardResult.getGrades();
        if (CollectionUtils.isNotEmpty(items)) {
            // With offers present, a grade merges into the offer whose target equals its name, and
            // that item gains a grade id and the send flag. Otherwise the grade is appended as a
            // send-only item.
            if (CollectionUtils.isNotEmpty(upgradeItems)) {
                for (MemberCardItemResult buyUpgradeItemResult : items) {
                    if (buyUpgradeItemResult == null) {
                        continue;
                    }
                    // The grade's name is matched against offer targets and then stored as the
                    // item's name, which is the key findItemByName uses on a later offer merge.
                    String toName = buyUpgradeItemResult.getName();
                    BuyUpgradeItemV2Result buyUpgradeItem = findItemByToName(toName);
                    if (buyUpgradeItem == null) {
                        buyUpgradeItem = new BuyUpgradeItemV2Result();
                        buyUpgradeItem.setId(buyUpgradeItemResult.getId());
                        buyUpgradeItem.setGrade(buyUpgradeItemResult.getGrade());
                        buyUpgradeItem.setName(toName);
                        buyUpgradeItem.setCheck(false);
                        buyUpgradeItem.setCanSendGrad(true);
                        upgradeItems.add(buyUpgradeItem);
                    } else {
                        buyUpgradeItem.setId(buyUpgradeItemResult.getId());
                        buyUpgradeItem.setGrade(buyUpgradeItemResult.getGrade());
                        buyUpgradeItem.setName(toName);
                        buyUpgradeItem.setCheck(false);
                        buyUpgradeItem.setCanSendGrad(true);
                    }
                }
            } else {
                for (MemberCardItemResult buyUpgradeItemResult : items) {
                    if (buyUpgradeItemResult == null) {
                        continue;
                    }
                    BuyUpgradeItemV2Result buyUpgradeItem = new BuyUpgradeItemV2Result();
                    buyUpgradeItem.setId(buyUpgradeItemResult.getId());
                    buyUpgradeItem.setGrade(buyUpgradeItemResult.getGrade());
                    buyUpgradeItem.setName(buyUpgradeItemResult.getName());
                    buyUpgradeItem.setCheck(false);
                    buyUpgradeItem.setCanSendGrad(true);
                    upgradeItems.add(buyUpgradeItem);
                }
            }
            // The send button appears whenever grades exist. startScanner may hide it again for an
            // item without the send flag.
            mBtnSendGrade.setVisibility(View.VISIBLE);
        } else {
            showTipDialog("本店还未上线充值活动");
            mBtnSendGrade.setVisibility(View.GONE);
        }
    }


    /**
     * Clears every item's check flag first, so only the tapped item stays checked. Callers must
     * pass an index below the list size, as the onAfterCreate guard ensures.
     */
    private void selectGradeItem(int position) {

        for (BuyUpgradeItemV2Result upgradeItem : upgradeItems) {
            if (upgradeItem == null) {
                continue;
            }
            upgradeItem.setCheck(false);
        }
        KeyboardUtils.hideKeyboard(this);

        // Ids and amount come from the tapped item. A grade-only item gives a null amount, which
        // isValidAmount rejects.
        selectedItem = upgradeItems.get(position);

        selectedItem.setCheck(true);
        selectedAmount = selectedItem.getAmount();
        adapter.notifyDataSetChanged();
        activityId = selectedItem.getActivityId();
        ruleTupleId = selectedItem.getRuleTupleId();
        memberGradeId = selectedItem.getId();
        if (selectedItem.isCanBuyGrade() && selectedItem.isCanSendGrad()) {
            mLlPay.setVisibility(View.VISIBLE);
            mBtnSendGrade.setVisibility(View.VISIBLE);
        } else if (selectedItem.isCanBuyGrade()) {
            mLlPay.setVisibility(View.VISIBLE);
            mBtnSendGrade.setVisibility(View.GONE);
        } else if (selectedItem.isCanSendGrad()) {
            mLlPay.setVisibility(View.GONE);
            mBtnSendGrade.setVisibility(View.VISIBLE);
        } else {
            mLlPay.setVisibility(View.GONE);
            mBtnSendGrade.setVisibility(View.GONE);
        }
        if (selectedItem != null) {
            String member_benefit_gifts = selectedItem.getGiftsContent();
            mTvBuyUpgradeGifs.setText(member_benefit_gifts);
        } else {
            mTvBuyUpgradeGifs.setText("更多礼品，以实际到账为准");
        }

    }

    /**
     * Reports a successful grade gift with the same finish dialog and EvenBuyGrade event as a paid
     * upgrade.
     */
    @Override
    public void showSuccess() {
        EventBusHelper.getInstance().post(new EvenBuyGrade());
        showChargeFinishDialog("提示", "发卡成功");
    }

    /**
     * The finish button returns to the deal screen and closes this activity. The check button
     * opens the table dialog, whose dismissal closes this activity and MemberInfoActivityV2.
     */
    private void showChargeFinishDialog(String title, String content) {

        final DialogChargeFinish dialog = new DialogChargeFinish(context, title, content);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_finish:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        dialog.dismiss();
                        finish();
                        break;
                    case R.id.btn_check:
                        selectTableDialog.show();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks the device SDK for the outcome of an earlier trade. It uses request code 6, so the
     * answer goes through the same card handlers. Unlike startSdkPay it writes no exception row
     * and does not reset swipeRetryCount.
     */
    private void queryCardPayResult(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(tradeNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 6);
                    // Set only after the launch returns without an exception. A missing SDK
                    // activity clears it, and other exceptions leave it as it was.
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
                } catch (Exception err) {
                    hideProgressDialog();
                    String message = err.getMessage();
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
     * Starts the device's card payment for the frozen amount and trade number. Every launch
     * failure closes the progress dialog and shows a message.
     */
    private void startSdkPay(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildPayIntent(amount, tradeNo);
            if (intent != null) {
                try {
                    // The exception row is written before the launch, so a payment whose result
                    // never comes back is still on record for a later query.
                    exceptRecordDao.insert(payCardRecord);
                    // Each new payment gets its own single query allowance.
                    swipeRetryCount = 1;
                    startActivityForResult(intent, 6);
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
                } catch (Exception err) {
                    hideProgressDialog();
                    String message = err.getMessage();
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
     * Shows the failure text with the amount still to collect, for example "升级失败！\n待收款金额 ¥199",
     * when no message was given. Retry repeats the camera-permission step for the same order.
     */
    private void showUpgradeFailDialog(String resultMessage) {

        String message = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(resultMessage) ? "升级失败！" : resultMessage, amount);
        final DialogMsg dialog = new DialogMsg(context, "提示", message, "取消", "重试");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        dialog.dismiss();
                        requestCameraPermission(20);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Ends a card payment whose result is unknown: it posts EvenQueryExceptRecord for the stored
     * exception rows, shows the deal screen and closes this activity through the activity stack.
     */
    private void initNewOrderPlayer() {
        LogUtil.logMessage("CustomerInfoActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().finishActivityByClass(BuyUpgradeActivityV2.class);
    }

    /**
     * Resubmits the card data after a failed submission. With retryCount starting at 0, the first
     * two failures resubmit, and the third closes the progress dialog, posts EventSubmitFaildOrder
     * with the trade number and shows an alert that finishes the screen.
     */
    private void initSecondaryPlayer() {
        if (retryCount <= 1) {
            this.presenter.submitCardPayment(orderId, cardPayData);
            retryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showAlertAndFinish("提示", "该订单已支付！", "我知道了");
        }
    }

    /**
     * Confirms a grade gift. Position -1 is the cancel button and 0 is the send button, which
     * issues the card with the member's id and the selected memberGradeId.
     */
    private void initTertiaryPlayer() {
        String content = "是否确认赠送等级？";
        AlertView alertView = new AlertView(R.drawable.ic_dialog_tip,
                "提示", content, "取消",
                new String[]{"立即赠送"}, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                switch (position) {
                    case -1://点击了取消

                        break;
                    case 0://点击了立即赠送
                        // The reply arrives in showSuccess.
                        CommonOrderData orderData = new CommonOrderData();
                        orderData.setCustomerRelationId(customerRelationId);
                        orderData.setMemberGradeId(memberGradeId);
                        presenter.issueMemberCard(orderData);
                        break;
                    default:
                        break;
                }
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    /**
     * Confirms a paid upgrade. Choosing to upgrade creates a fresh CardPayData carrying the chosen
     * mode and asks the presenter for an upgrade order, whose reply arrives in showPayOrder.
     */
    private void playNewOrderSound() {

        String content = "是否确认升级？";
        AlertView alertView = new AlertView(R.drawable.ic_dialog_tip,
                null, content, "取消",
                new String[]{"立即升级"}, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                switch (position) {
                    case -1://点击了取消

                        break;
                    case 0://点击了立即升级
                        cardPayData = new CardPayData();
                        cardPayData.setPaymentMode(paymentMode);
                        CommonOrderDataV2 orderData = new CommonOrderDataV2();
                        // Grade-only items have no activity or rule id, so those fields are left
                        // unset and only the amount is sent.
                        if (StringUtils.isNotBlank(activityId)) {
                            orderData.setActivityId(activityId);
                        }
                        if (StringUtils.isNotBlank(ruleTupleId)) {
                            orderData.setRuleTupleId(ruleTupleId);
                        }
                        orderData.setAmount(amount);
                        presenter.createUpgradeOrder(customerRelationId, orderData, paymentMode);
                        break;
                    default:
                        break;
                }
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();


    }

    /**
     * Builds the launching intent with the MemberResult under the key that initListeners reads
     * back.
     */
    public static Intent createIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, BuyUpgradeActivityV2.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }

    /**
     * A non-cancellable alert whose only button shows the deal screen and finishes this activity.
     * initSecondaryPlayer uses it after the final resubmission fails.
     */
    protected void showAlertAndFinish(String title, String message, String positiveButtonText) {
        AlertView alertView = new AlertView(R.drawable.ic_dialog_tip,
                title, message, positiveButtonText, null, null
                , context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                finish();
            }
        });
        alertView
                .setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * A non-cancellable alert that finishes the activity in its dismiss listener rather than in
     * its click listener.
     */
    protected void showAlertAndExit(String title, String message, String positiveButtonText) {
        AlertView alertView = new AlertView(R.drawable.ic_dialog_tip,
                title, message, positiveButtonText, null, null
                , context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        });
        alertView
                .setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        }).show();
    }
}
