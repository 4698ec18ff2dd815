/*
 * Takes an amount from the cashier, creates an order through the presenter, and collects payment
 * for it. A click stores the amount and mode in fields and asks for an order, and showPayOrder
 * receives the order id. Non-card modes then call startScan, and a result under request code 1
 * carrying a "result" extra is sent to collectFastPay as an auth code. The card mode first gets a
 * pre-code, then launches the device's card SDK under request code 7 and sends its result to one
 * of four per-provider handlers. A card payment's PayCardRecord passes through three local stores,
 * keyed by the pre-code: pending before launch, unsubmitted after a paid swipe, and finished once
 * the server confirms. payData, the mode fields and two retry counters are shared by every
 * callback, so only one payment is handled at a time.
 */
package com.soldania.shop.ui.fragment.checkcoupon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseFragment;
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
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventCheckCount;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.GainPayResultActivity;
import com.soldania.shop.ui.act.fastpay.FastPayPresenterImpl;
import com.soldania.shop.ui.act.fastpay.FastPayView;
import com.soldania.shop.ui.helper.PayWayHelper;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.util.List;

/**
 * Acts as the presenter's FastPayView. Each presenter callback (showPayOrder, showPreCode,
 * showPayRecord, showPayFailed and the rest) either moves the payment that onClick started to its
 * next step or ends it.
 */
public class FastPayFragment extends BaseFragment implements View.OnClickListener, FastPayView {
    @BindView(R.id.layout_payway)
    LinearLayout mLayoutPayway;
    @BindView(R.id.ll_online_pay)
    LinearLayout mLlOnlinePay;
    @BindView(R.id.ll_wechat_pay)
    LinearLayout mLlWechatPay;
    @BindView(R.id.ll_alipay)
    LinearLayout mLlAlipay;
    @BindView(R.id.ll_offline_pay)
    LinearLayout mLlOfflinePay;
    @BindView(R.id.btn_card)
    Button mBtnCard;
    @BindView(R.id.et_amount)
    EditText mEtAmount;
    @BindView(R.id.ll_use_coupon_root)
    LinearLayout mLlRoot;

    /**
     * Becomes true once a card SDK pay or query activity has been launched. It stays true until a
     * launch throws ActivityNotFoundException. onActivityResult reads it to decide whether a card
     * result with no data should trigger a re-query or just close the dialog.
     */
    private boolean cardSdkStarted = false;
    /**
     * Created once in initData and reused for every payment. Each path overwrites the fields it
     * sends, which is why the scan path and the card dispatch each clear what the other path may
     * have set earlier.
     */
    private CardPayData payData;
    /**
     * Despite its name, this is one re-query budget shared by all four card providers.
     * startCardSdkPay sets it to 1 for each swipe, and a re-query runs only while it is at most 1.
     * After one re-query it reads 2, so the next unusable result ends the payment.
     */
    private int lakalaRetryCount = 1;
    /**
     * Counts resubmissions of a paid card swipe after the server rejects the submit.
     * startCardSdkPay resets it to 0 for each swipe, and retryOrSubmit reads and advances it.
     */
    private int submitRetryCount;
    private FastPayPresenterImpl presenter;
    /**
     * Set by startPay and read later by the order callback, the result handlers and the dialogs.
     * paymentMode is an empty string for the combined online entry until showPayRecord fills it
     * from the returned record.
     */
    private String paymentMode, paymentModeText, amount, orderId;
    /**
     * The card payment being tracked. Its tradeNo, set in showPreCode, is the pre-code that keys
     * all three stores. The same object is written to each store as the payment advances, so its
     * fields always describe the latest step.
     */
    private PayCardRecord payCardRecord;
    /**
     * Pending store. startCardSdkPay inserts a row before the SDK launch, and the result handlers
     * delete it once they reach a final outcome for the swipe.
     */
    private PayCardExceptRecordDao exceptRecordDao;
    /**
     * Holds swipes the device reported as paid but whose result the server has not yet accepted. A
     * rejected submit changes the row's state through updateOrderState instead of removing it.
     */
    private PayCardFailRecordsDao failRecordDao;
    /**
     * Holds card payments the server confirmed. Only showPayRecord writes it, after a successful
     * submit.
     */
    private PayCardFinishRecordsDao finishRecordDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fast_pay;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The amount is cleared on every visibility change, whether the page is shown or hidden,
        // so the cashier always starts from an empty field.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            KeyboardUtils.hideKeyboard(context, mEtAmount);
        }

        // The visibility hint can arrive before the views are bound, while mEtAmount is still
        // null, so the clear is guarded.
        if (mEtAmount != null) {
            mEtAmount.setText("");
        }
    }

    @Override
    public void onDestroy() {
        // The presenter exists only after initData has run, hence the null check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The presenter is attached before any click can happen, because onClick calls it directly
        // through startPay.
        presenter = new FastPayPresenterImpl(getContext());
        presenter.attachView(this);

        InputFilter[] filters = {new AmountInputFilter()};
        mEtAmount.setFilters(filters);
        mEtAmount.addTextChangedListener(new AmountTextWatcher(mEtAmount));

        payData = new CardPayData();

        // The card stores and record exist only on devices that support card payment. Every card
        // path checks hasAnyFeature, or runs only after a card SDK was launched, before
        // touching them.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(getContext());
            failRecordDao = new PayCardFailRecordsDao(getContext());
            finishRecordDao = new PayCardFinishRecordsDao(getContext());
            payCardRecord = new PayCardRecord();
        }
    }

    @Override
    protected void initViews() {
        // With no configured modes, every entry is hidden, including the card button. When both
        // WeChat and Alipay are available they collapse into the single online entry, which passes
        // an empty mode code, instead of showing two separate buttons.
        List<PaymentMode> list = PayWayHelper.getPaymentModes();
        if (CollectionUtils.isEmpty(list)) {
            mLlOnlinePay.setVisibility(View.GONE);
            mLlWechatPay.setVisibility(View.GONE);
            mLlAlipay.setVisibility(View.GONE);
            mLlOfflinePay.setVisibility(View.GONE);
            mBtnCard.setVisibility(View.GONE);
        } else {
            if (PayWayHelper.isWeiXin(list) && PayWayHelper.isZfb(list)) {
                mLlOnlinePay.setVisibility(View.VISIBLE);
                mLlWechatPay.setVisibility(View.GONE);
                mLlAlipay.setVisibility(View.GONE);
            } else if (PayWayHelper.isWeiXin(list)) {
                mLlOnlinePay.setVisibility(View.GONE);
                mLlWechatPay.setVisibility(View.VISIBLE);
                mLlAlipay.setVisibility(View.GONE);
            } else if (PayWayHelper.isZfb(list)) {
                mLlOnlinePay.setVisibility(View.GONE);
                mLlWechatPay.setVisibility(View.GONE);
                mLlAlipay.setVisibility(View.VISIBLE);
            }

            // The card entry also needs a device feature, the same check that guards the store
            // creation in initData. Without it the card button stays hidden, so the card path
            // cannot start on a device that has no stores.
            boolean flag = PayWayHelper.isCard(list) && ReceiptBuilder.hasAnyFeature();
            if (flag) {
                mLlOfflinePay.setVisibility(View.VISIBLE);
                mBtnCard.setText("刷卡收款");
                mBtnCard.setVisibility(View.VISIBLE);
            } else {
                mLlOfflinePay.setVisibility(View.GONE);
                mBtnCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Only the card button inside the offline row gets a listener. The offline row itself is
        // not wired here, so tapping around the button does nothing.
        mLlOnlinePay.setOnClickListener(this);
        mLlWechatPay.setOnClickListener(this);
        mLlAlipay.setOnClickListener(this);
        mBtnCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are dropped so one press does not start two orders. An amount rejected by
        // isAmountValid also stops here, before the keyboard is hidden or any order is requested.
        if (ReceiptBuilder.isFastClick()) {
            return;
        }

        if (!isAmountValid(mEtAmount)) {
            return;
        }

        KeyboardUtils.hideKeyboard(context, mEtAmount);
        String amt = getInputAmount(mEtAmount);

        // Online pay passes an empty mode code. showPayRecord then fills the mode and its label from
        // the returned record.
        switch (view.getId()) {
            case R.id.ll_online_pay:
                startPay(amt, "在线收款", "");
                break;
            case R.id.ll_wechat_pay:
                startPay(amt, "微信收款", PaymentMode.WECHAT.getCode());
                break;
            case R.id.ll_alipay:
                startPay(amt, "支付宝收款", PaymentMode.ALI.getCode());
                break;

            case R.id.btn_card:
                startPay(amt, "刷卡收款", PaymentMode.CARD.getCode());
                break;
            default:
                break;
        }
    }

    /**
     * Amount and mode are kept in fields because the order callback, the dialogs and the result
     * screen read them later. The flow continues in showPayOrder.
     */
    private void startPay(String amt, String paymentModeText, String paymentMode) {
        this.amount = amt;
        this.paymentModeText = paymentModeText;
        this.paymentMode = paymentMode;

        presenter.createFastPayOrder(this.amount, null);
    }

    private void resetPayState() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(String.format("FastPayFragment--onActivityResult--resultCode(%d)--", resultCode) + "data--" + data);

        // A card payment whose SDK was launched but returned no intent is not treated as failed.
        // The trade is re-queried once per swipe. After that, or when no trade number exists, the
        // card service is told to look up pending records.
        if (data == null) {
            if (PaymentMode.CARD.getCode().equals(paymentMode)) {
                if (cardSdkStarted) {
                    // The providers are checked in the order isOpenLakalaPay, isOpenFuiouPay,
                    // isOpenShengPay, isOpenHuiFuPay, and each gets the same single re-query. A
                    // card mode with no open provider goes straight to notifyQueryException.
                    if (PayWayHelper.isOpenLakalaPay()) {
                        if (payData != null) {
                            String tradeNo = payData.getTradeNo();
                            // This uses a post-increment behind a short-circuit, so an empty
                            // tradeNo skips the increment. On a fresh swipe the counter reads 1,
                            // passes 1 <= 1 and becomes 2, so a second missing intent falls to the
                            // else branch.
                            if (StringUtils.isNotEmpty(tradeNo) && lakalaRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayFragment---onActivityResult(data == null)---拉卡拉查询异常订单");
                                startCardSdkQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (PayWayHelper.isOpenFuiouPay()) {
                        if (payData != null) {
                            String tradeNo = payData.getTradeNo();
                            if (StringUtils.isNotEmpty(tradeNo) && lakalaRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayFragment---onActivityResult(data == null)---富友查询异常订单");
                                startCardSdkQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (PayWayHelper.isOpenShengPay()) {
                        if (payData != null) {
                            String tradeNo = payData.getTradeNo();
                            if (StringUtils.isNotEmpty(tradeNo) && lakalaRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayFragment---onActivityResult(data == null)---盛付通查询异常订单");
                                startCardSdkQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else if (PayWayHelper.isOpenHuiFuPay()) {
                        if (payData != null) {
                            String tradeNo = payData.getTradeNo();
                            if (StringUtils.isNotEmpty(tradeNo) && lakalaRetryCount++ <= 1) {
                                LogUtil.logMessage("FastPayFragment---onActivityResult(data == null)---汇付天下查询异常订单");
                                startCardSdkQuery(tradeNo);
                            } else {
                                hideProgressDialog();
                                notifyQueryException();
                            }
                        } else {
                            hideProgressDialog();
                            notifyQueryException();
                        }
                    } else {
                        hideProgressDialog();
                        notifyQueryException();
                    }
                } else {
                    hideProgressDialog();
                    resetPayState();
                }
            } else {
                resetPayState();
            }
            return;
        }

        switch (requestCode) {
            // A scan result. The "result" extra becomes the auth code. Card fields left over from
            // any earlier swipe are cleared first, so they are not submitted together with it.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        if (StringUtils.isNotEmpty(result)) {
                            payData.setTradeNo(null);
                            payData.setBatchNo(null);
                            payData.setCardNo(null);
                            payData.setMerchantId(null);
                            payData.setReferenceNo(null);
                            payData.setTraceNo(null);
                            payData.setTerminalId(null);
                            payData.setTradeTime(null);
                            payData.setAuthCode(result);
                            // The mode sent is the field set by startPay. For the online entry
                            // this is still the empty string at this point.
                            payData.setPaymentMode(paymentMode);

                            // With no network the submit is skipped and only a toast shows.
                            // payData keeps the auth code until the next path overwrites it.
                            if (!NetworkUtil.isConnected()) {
                                showError("网络异常，请检查手机网络设置");
                                return;
                            }

                            presenter.collectFastPay(orderId, payData);
                        } else {
                            showFailMessage(getResources().getString(R.string.ssa_pay_code_error));
                            resetPayState();
                        }
                    } else {
                        resetPayState();
                    }
                } else {
                    resetPayState();
                }
                break;
            // startCardSdkPay and startCardSdkQuery both launch with request code 7, so a first
            // swipe result and a re-query result take the same path. The auth code is cleared so a
            // value left by an earlier scan is not sent along with the card data.
            case 7:
                payData.setAuthCode(null);

                // Dispatch checks the device first and then the open provider. A device matching
                // isLakalaDevice, or an open Lakala provider, goes to handleLakalaResult.
                // isFuiouDevice or isLandiMode1201Printer devices prefer handleFuiouResult over
                // handleShengResult. isNewland devices reach handleHuiFuResult only when that
                // provider is open. Any other device ends in notifyQueryException.
                if (ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaResult(resultCode, data);
                } else if (PayWayHelper.isOpenLakalaPay()) {
                    handleLakalaResult(resultCode, data);
                } else if ((ReceiptBuilder.isFuiouDevice() || ReceiptBuilder.isLandiMode1201Printer())) {
                    if (PayWayHelper.isOpenFuiouPay()) {
                        handleFuiouResult(resultCode, data);
                    } else if (PayWayHelper.isOpenShengPay()) {
                        handleShengResult(resultCode, data);
                    }
                } else if (ReceiptBuilder.isNewland()) {
                    if (PayWayHelper.isOpenHuiFuPay()) {
                        handleHuiFuResult(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    notifyQueryException();
                }
                break;
        }
    }

    /**
     * Called whenever a card outcome is still unknown. The two events are posted in a fixed order:
     * first the request to query pending card records, then the request to show the deal fragment.
     */
    private void notifyQueryException() {
        LogUtil.logMessage("FastPayFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
    }

    /**
     * Inserts the pending record into exceptRecordDao before launching the SDK, so an interrupted
     * swipe still leaves a record keyed by the pre-code that can be queried later. The retry
     * counter is reset to 1 for each new swipe. cardSdkStarted becomes true only if
     * startActivityForResult returned without throwing.
     */
    private void startCardSdkPay(String preCode) {
        // A null provider, a null intent and a missing activity all end the same way: the progress
        // dialog is closed and the install-SDK toast is shown.
        PrintIntentProvider cardPaySdk = PrintProviderSelector.getInstance().getProvider();
        if (cardPaySdk != null) {
            Intent intent = cardPaySdk.buildPayIntent(amount, preCode);
            if (intent != null) {
                try {
                    exceptRecordDao.insert(payCardRecord);
                    lakalaRetryCount = 1;
                    submitRetryCount = 0;
                    startActivityForResult(intent, 7);
                    cardSdkStarted = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showError("请先安装该设备的刷卡SDK");
                    cardSdkStarted = false;
                } catch (Exception e) {
                    // Any other launch failure shows the exception's message, or a fallback text
                    // when it has none, and leaves cardSdkStarted unchanged.
                    hideProgressDialog();
                    if (e != null) {
                        String message = e.getMessage();
                        if (StringUtils.isEmpty(message)) {
                            message = "其它异常";
                        }
                        showError(message);
                    }
                }
            } else {
                hideProgressDialog();
                showError("请先安装该设备的刷卡SDK");
            }
        } else {
            hideProgressDialog();
            showError("请先安装该设备的刷卡SDK");
        }
    }

    /**
     * Launches a status query for an existing trade under request code 7, so its answer reaches
     * the same handler as the original swipe. It neither inserts a record nor touches the retry
     * counters; callers advance lakalaRetryCount themselves after calling it.
     */
    private void startCardSdkQuery(String tradeNo) {
        PrintIntentProvider cardPaySdk = PrintProviderSelector.getInstance().getProvider();
        if (cardPaySdk != null) {
            Intent intent = cardPaySdk.buildOrderQueryIntent(tradeNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 7);
                    cardSdkStarted = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showError("请先安装该设备的刷卡SDK");
                    cardSdkStarted = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    if (e != null) {
                        String message = e.getMessage();
                        if (StringUtils.isEmpty(message)) {
                            message = "其它异常";
                        }
                        showError(message);
                    }
                }
            } else {
                hideProgressDialog();
                showError("请先安装该设备的刷卡SDK");
            }
        } else {
            hideProgressDialog();
            showError("请先安装该设备的刷卡SDK");
        }
    }

    /**
     * A success needs responseCode "00" with all six settlement fields present. These are copied
     * to payData for the submit and to the record. The record then moves from the pending store to
     * the unsubmitted store, and collectFastPay runs. Every other response code or result code,
     * and any missing field, deletes the pending row and shows the SDK's message or a fallback
     * text.
     */
    private void handleHuiFuResult(int resultCode, Intent data) {
        HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("FastPayFragment-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData.toString());
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (huiFuCardPayData != null) {
                    String responseCode = huiFuCardPayData.getResponseCode();
                    if (StringUtils.isNotEmpty(responseCode)) {
                        switch (responseCode) {
                            case "00"://交易成功
                                String transDate = huiFuCardPayData.getTransDate();
                                String transTime = huiFuCardPayData.getTransTime();
                                // The date and time parts are joined with no separator before
                                // being passed to formatTradeTime.
                                String date = transDate + transTime;
                                String time = PayResultParser.getInstance().formatTradeTime(date);
                                String batchId = huiFuCardPayData.getBatchId();
                                String cardNo = huiFuCardPayData.getPayCardId();
                                String merchantId = huiFuCardPayData.getMemberId();
                                String referenceNo = huiFuCardPayData.getRefNo();
                                String traceNo = huiFuCardPayData.getVoucherNo();
                                String terminalId = huiFuCardPayData.getDevsId();
                                boolean flag = StringUtils.isNotEmpty(batchId) && StringUtils.isNotEmpty(cardNo) && StringUtils.isNotEmpty(merchantId)
                                        && StringUtils.isNotEmpty(referenceNo) && StringUtils.isNotEmpty(traceNo) && StringUtils.isNotEmpty(terminalId);

                                if (flag) {
                                    // Each handler sets the mode code that showPayOrder chose for
                                    // the same provider: 1202 here, 1201 for handleShengResult,
                                    // 1203 for handleLakalaResult, 1209 for handleFuiouResult.
                                    payData.setPaymentMode("1202");
                                    payData.setBatchNo(batchId);
                                    payData.setCardNo(cardNo);
                                    payData.setMerchantId(merchantId);
                                    payData.setReferenceNo(referenceNo);
                                    payData.setTraceNo(traceNo);
                                    payData.setTerminalId(terminalId);
                                    payData.setTradeTime(time);
                                    payData.setAuthCode("");

                                    payCardRecord.setTradeTime(time);
                                    payCardRecord.setBatchNo(batchId);
                                    payCardRecord.setCardNo(cardNo);
                                    payCardRecord.setMerchantId(merchantId);
                                    payCardRecord.setReferenceNo(referenceNo);
                                    payCardRecord.setTraceNo(traceNo);
                                    payCardRecord.setTerminalId(terminalId);
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");

                                    // The order matters. The paid swipe is saved as unsubmitted
                                    // before its pending row is removed, so one of the two stores
                                    // holds it at every step, even if the process stops in
                                    // between.
                                    failRecordDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                    presenter.collectFastPay(orderId, payData);
                                } else {
                                    hideProgressDialog();
                                    resetPayState();

                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                    String message = huiFuCardPayData.getMessage();
                                    if (StringUtils.isEmpty(message)) {
                                        message = "刷卡返回数据不全，稍候会自动查询并提交";
                                    }
                                    showFailMessage(message);
                                }
                                break;
                            case "TF"://交易失败
                                hideProgressDialog();
                                resetPayState();

                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                String message = huiFuCardPayData.getMessage();
                                if (StringUtils.isEmpty(message)) {
                                    message = "交易失败";
                                }
                                showFailMessage(message);
                                break;
                            case "UF"://未查到
                                hideProgressDialog();
                                resetPayState();

                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                message = huiFuCardPayData.getMessage();
                                if (StringUtils.isEmpty(message)) {
                                    message = "未查到";
                                }
                                showFailMessage(message);
                                break;
                            case "PE"://入参错误
                                hideProgressDialog();
                                resetPayState();

                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                message = huiFuCardPayData.getMessage();
                                if (StringUtils.isEmpty(message)) {
                                    message = "入参错误";
                                }
                                showFailMessage(message);
                                break;
                            case "UL"://未登录或取消登录
                                hideProgressDialog();
                                resetPayState();

                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                message = huiFuCardPayData.getMessage();
                                if (StringUtils.isEmpty(message)) {
                                    message = "未登录或取消登录";
                                }
                                showFailMessage(message);
                                break;
                            default:
                                hideProgressDialog();
                                resetPayState();

                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                                message = huiFuCardPayData.getMessage();
                                if (StringUtils.isEmpty(message)) {
                                    message = "其他错误";
                                }
                                showFailMessage(message);
                                break;
                        }
                    } else {
                        hideProgressDialog();
                        resetPayState();

                        exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                        showFailMessage("刷卡支付失败");
                    }
                } else {
                    hideProgressDialog();
                    resetPayState();

                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                    showFailMessage("刷卡支付失败");
                }
                break;
            case Activity.RESULT_CANCELED:
                hideProgressDialog();
                resetPayState();

                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                showFailMessage("刷卡支付取消");
                break;
            default:
                hideProgressDialog();
                resetPayState();

                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                showFailMessage("刷卡支付失败");
                break;
        }
    }

    /**
     * RESULT_OK is accepted only when all six settlement fields are present. An incomplete result
     * closes the progress dialog and drops the pending row without a message. A cancel shows the
     * SDK's reason when it gave one.
     */
    private void handleShengResult(int resultCode, Intent data) {
        ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("FastPayFragment-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        switch (resultCode) {
            case Activity.RESULT_OK:
                String transDate = shengCardPayData.getTransDate();
                String transTime = shengCardPayData.getTransTime();
                String date = transDate + transTime;
                String time = PayResultParser.getInstance().formatTradeTime(date);
                String batchNo = shengCardPayData.getBatchNo();
                String cardNo = shengCardPayData.getCardNo();
                String merchantId = shengCardPayData.getMerchantId();
                String referenceNo = shengCardPayData.getReferenceNo();
                String traceNo = shengCardPayData.getTraceNo();
                String terminalId = shengCardPayData.getTerminalId();

                boolean flag = StringUtils.isNotEmpty(batchNo) && StringUtils.isNotEmpty(cardNo) && StringUtils.isNotEmpty(merchantId)
                        && StringUtils.isNotEmpty(referenceNo) && StringUtils.isNotEmpty(traceNo) && StringUtils.isNotEmpty(terminalId);

                if (flag) {
                    payData.setPaymentMode("1201");
                    payData.setBatchNo(batchNo);
                    payData.setCardNo(cardNo);
                    payData.setMerchantId(merchantId);
                    payData.setReferenceNo(referenceNo);
                    payData.setTraceNo(traceNo);
                    payData.setTerminalId(terminalId);
                    payData.setTradeTime(time);

                    payCardRecord.setTradeTime(time);
                    payCardRecord.setBatchNo(batchNo);
                    payCardRecord.setCardNo(cardNo);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setReferenceNo(referenceNo);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setOrderState("刷卡支付结果未提交");
                    payCardRecord.setPayState("已支付");

                    // As in handleHuiFuResult, the insert into the unsubmitted store comes before
                    // the pending row is deleted.
                    failRecordDao.insertRecord(payCardRecord);
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                    presenter.collectFastPay(orderId, payData);
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            case Activity.RESULT_CANCELED:
                hideProgressDialog();
                resetPayState();

                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                String reason = shengCardPayData.getReason();
                if (StringUtils.isEmpty(reason)) {
                    reason = "刷卡支付取消";
                }
                showFailMessage(reason);
                break;
            default:
                hideProgressDialog();
                resetPayState();

                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());

                showFailMessage("刷卡支付失败");
                break;
        }
    }

    /**
     * Unlike handleShengResult and handleHuiFuResult, RESULT_OK is accepted here without a field
     * check. Card number, reference and time come from the top level of the parsed result, and the
     * other four fields come from txndetail.
     */
    private void handleLakalaResult(int resultCode, Intent data) {
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("FastPayFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        // The pre-code was stored on the record in showPreCode. It keys the DAO delete and any
        // re-query.
        String preCode = payCardRecord.getTradeNo();

        switch (resultCode) {
            case Activity.RESULT_OK:
                payData.setTradeTime(lakalaCardPayData.getTime_stamp());
                payData.setCardNo(lakalaCardPayData.getCard_no());
                payData.setReferenceNo(lakalaCardPayData.getRefernumber());
                payData.setPaymentMode("1203");

                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");

                LakalaTransactionEntity entity = lakalaCardPayData.getTxndetail();
                // Without txndetail, batch, merchant, trace and terminal are cleared in payData
                // and the record.
                if (entity != null) {
                    String batchno = entity.getBatchno();
                    String merid = entity.getMerid();
                    String systraceno = entity.getSystraceno();
                    String termid = entity.getTermid();

                    payData.setBatchNo(batchno);
                    payData.setMerchantId(merid);
                    payData.setTraceNo(systraceno);
                    payData.setTerminalId(termid);

                    payCardRecord.setMerchantId(merid);
                    payCardRecord.setTraceNo(systraceno);
                    payCardRecord.setTerminalId(termid);
                    payCardRecord.setBatchNo(batchno);
                } else {
                    payData.setBatchNo(null);
                    payData.setMerchantId(null);
                    payData.setTraceNo(null);
                    payData.setTerminalId(null);

                    payCardRecord.setMerchantId(null);
                    payCardRecord.setTraceNo(null);
                    payCardRecord.setTerminalId(null);
                    payCardRecord.setBatchNo(null);
                }

                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(preCode);

                presenter.collectFastPay(orderId, payData);
                break;
            case Activity.RESULT_CANCELED:
                hideProgressDialog();
                resetPayState();
                exceptRecordDao.deleteByTradeNo(preCode);
                showFailMessage(StringUtils.isEmpty(reason) ? "刷卡支付取消" : reason);
                break;
            // Result code -2 and any unlisted code re-query the pre-code once. For example, on a
            // fresh swipe the counter is 1, so a query starts and the counter becomes 2. A second
            // such result then deletes the pending row and shows a failure; only the -2 path uses
            // the SDK's reason.
            case -2:
                if (lakalaRetryCount <= 1) {
                    startCardSdkQuery(preCode);
                    lakalaRetryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(preCode);
                    showFailMessage(StringUtils.isEmpty(reason) ? "刷卡支付失败" : reason);
                }
                break;
            default:
                if (lakalaRetryCount <= 1) {
                    startCardSdkQuery(preCode);
                    lakalaRetryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(preCode);
                    showFailMessage("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * Only RESULT_OK is final here. A cancel and every other code take the single re-query before
     * failing, the same way handleLakalaResult treats unlisted codes.
     */
    private void handleFuiouResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String preCode = payCardRecord.getTradeNo();
        switch (resultCode) {
            case Activity.RESULT_OK:
                payData.setTradeTime(fuiouCardPayData.getTradeTime());
                payData.setCardNo(fuiouCardPayData.getCardNo());
                payData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                payData.setPaymentMode("1209");
                payData.setBatchNo(fuiouCardPayData.getBatchNo());
                payData.setMerchantId(fuiouCardPayData.getMerchantId());
                payData.setTraceNo(fuiouCardPayData.getTraceNo());
                payData.setTerminalId(fuiouCardPayData.getTerminalId());

                payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
                payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
                payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
                payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
                payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
                payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
                payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");

                // Paid data is written to the unsubmitted store before the pending row goes and
                // before the submit, so a failed submit still leaves a row for retryOrSubmit to
                // mark.
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(preCode);

                presenter.collectFastPay(orderId, payData);
                break;
            default:
                if (lakalaRetryCount <= 1) {
                    startCardSdkQuery(preCode);
                    lakalaRetryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(preCode);
                    showFailMessage("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * These overrides map FastPayView callbacks onto the progress, toast and token helpers
     * inherited from BaseFragment.
     */
    @Override
    public void showProgressDialog(String message) {
        showProgress(message);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgress();
    }

    @Override
    public void showError(String message) {
        toast(message);
    }

    @Override
    public void loadTokenIllegal(String message) {
        handleTokenIllegal(message);
    }

    @Override
    public void loadActivitiedCodeIllegal(String message) {
        handleActivatedCodeIllegal(message);
    }

    @Override
    public void showProgressDialogNoCancel(String message) {
        showProgressNoCancel(message);
    }

    @Override
    public void showPayOrder(PayOrder order) {
        if (order != null) {
            String oId = order.getOrderId();
            if (StringUtils.isNotEmpty(oId)) {
                LogUtil.logMessage("loadFastPayOrderSuccess---" + oId);
                orderId = oId;

                if (PaymentMode.CARD.getCode().equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        // This local shadows the field. The record and the pre-pay request get the
                        // provider code, while the field keeps the generic card code that later
                        // callbacks compare against. Providers are checked in the order
                        // isOpenShengPay, isOpenFuiouPay, isOpenLakalaPay, isOpenHuiFuPay. If none
                        // is open the code stays empty.
                        String paymentMode = "";
                        if (PayWayHelper.isOpenShengPay()) {
                            paymentMode = "1201";
                        } else if (PayWayHelper.isOpenFuiouPay()) {
                            paymentMode = "1209";
                        } else if (PayWayHelper.isOpenLakalaPay()) {
                            paymentMode = "1203";
                        } else if (PayWayHelper.isOpenHuiFuPay()) {
                            paymentMode = "1202";
                        }

                        // The record gets the order, amount, time and staff name here. Its tradeNo
                        // follows in showPreCode, once the pre-code is known.
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(paymentMode);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setConsumerType(4);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());

                        presenter.createPrePayOrder(orderId, amount, paymentMode);
                    }
                } else {
                    startScan();
                }
            }
        }
    }

    @Override
    public void showErrorDialog(String message) {
        showError(message);
    }

    @Override
    public void showPreCode(PreCode preCode) {
        // A null or empty pre-code stops the flow here. The pre-code becomes the trade number of
        // both payData and the record before the launch, because startCardSdkPay inserts the
        // record into the pending store keyed by that number.
        if (preCode != null) {
            String code = preCode.getPreCode();
            if (StringUtils.isNotEmpty(code)) {
                payData.setTradeNo(code);
                payCardRecord.setTradeNo(code);

                showProgressDialogNoCancel("正在收款...");
                startCardSdkPay(code);
            }
        }
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showLoading() {
        toast("订单不存在");
    }

    @Override
    public void showPayRecord(RecordDetail recordDetail) {
        mEtAmount.setText("");

        // On a card success the record gets state "200" and moves from the unsubmitted store to
        // the finished store. It is inserted before it is deleted, matching the order the result
        // handlers use.
        if (PaymentMode.CARD.getCode().equals(paymentMode)) {
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardRecord.setOrderState("200");

                finishRecordDao.insertRecord(payCardRecord);
                failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
            }
        }

        // A null detail counts as a plain success: the check count is refreshed, the voice prompt
        // plays and the success dialog shows. A non-null detail shows the dialog only when
        // CheckFinishHandler.handleCashierRecord accepts it.
        if (recordDetail != null) {
            if (StringUtils.isEmpty(paymentMode)) {
                paymentMode = recordDetail.getPaymentMode();
                paymentModeText = recordDetail.getPaymentModeText();
            }

            if (CheckFinishHandler.handleCashierRecord(recordDetail)) {
                showPaySuccessDialog();
            }
        } else {
            EventBusHelper.getInstance().post(new EventCheckCount());

            EventPlayerSuccess success = new EventPlayerSuccess();
            success.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
            success.setFinalAmount(amount);
            success.setPaymentMode(paymentMode);
            success.setOrderState("finish");

            CmppApp.getInstance().playVoice(success);

            showPaySuccessDialog();
        }
    }

    @Override
    public void onPayAuthRequired() {
        startActivity(GainPayResultActivity.createIntent(context, 16, 16, orderId, amount, paymentMode, paymentModeText, null));
    }

    @Override
    public void showEmpty() {
        if (!PaymentMode.CARD.getCode().equals(paymentMode)) {
            showPayFailDialog("");
        }
    }

    @Override
    public void showPayFailed(String message) {
        if (PaymentMode.CARD.getCode().equals(paymentMode)) {
            toast(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryOrSubmit();
            }
        } else {
            if (StringUtils.isEmpty(paymentMode) || PaymentMode.WECHAT.getCode().equals(paymentMode)
                    || PaymentMode.ALI.getCode().equals(paymentMode)) {
                if (StringUtils.isNotEmpty(orderId)) {
                    startActivity(GainPayResultActivity.createIntent(context, 16, 16, orderId, amount, paymentMode, paymentModeText, null));
                }
            } else {
                showPayFailDialog(message);
            }
        }
    }

    @Override
    public void showPayExceptionMessage(String message) {
        // Card handling here is the same as in showPayFailed. Every other mode shows the fail
        // dialog with the given message.
        if (PaymentMode.CARD.getCode().equals(paymentMode)) {
            toast(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryOrSubmit();
            }
        } else {
            if (StringUtils.isEmpty(paymentMode) || PaymentMode.WECHAT.getCode().equals(paymentMode)
                    || PaymentMode.ALI.getCode().equals(paymentMode)) {
                showPayFailDialog(message);
            } else {
                showPayFailDialog(message);
            }
        }
    }

    /**
     * The counter is reset to 0 for each swipe, so the first two failures resubmit (0 to 1, then 1
     * to 2). The third failure finds 2 and gives up: it posts the trade number in
     * EventSubmitFaildOrder and shows an alert saying the order is already paid. The unsubmitted
     * row stays in its store.
     */
    private void retryOrSubmit() {
        if (submitRetryCount <= 1) {
            presenter.collectFastPay(orderId, payData);
            submitRetryCount += 1;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(payData.getTradeNo()));
            showAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    /**
     * A single-button alert that cannot be cancelled. Both listeners are empty, so it only informs
     * the cashier.
     */
    protected void showAlert(String title, String msg, String btn) {
        new AlertView(R.drawable.icon_alert_warn, title, msg, btn, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    private void showPaySuccessDialog() {
        // For example, the label "微信收款" and the amount "12.50" give "微信收款：¥12.50". For the online
        // entry, showPayRecord has already replaced the label with the one from the record.
        String message = String.format("%s：¥%s", paymentModeText, amount);
        new AlertView(R.drawable.icon_alert_warn, "收款成功", message, "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * Every caller reaches this only when the mode is not card, so position 0 calls startScan
     * again with the stored amount. For example, an empty message and the amount "8.00" give
     * "收款失败!" followed by the line "待收款金额 ¥8.00".
     */
    private void showPayFailDialog(String message) {
        if (StringUtils.isEmpty(message)) {
            message = "收款失败!";
        }
        message = String.format("%s\n待收款金额 ¥%s", message, amount);
        new AlertView(R.drawable.icon_alert_fail, "提示", message, "取消", new String[]{"重试"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        startScan();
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
}
