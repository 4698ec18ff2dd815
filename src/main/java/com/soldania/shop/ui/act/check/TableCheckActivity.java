/*
 * Runs the table checkout screen: the cashier enters a consumption amount and a non-participating
 * amount, picks a time period, and collects by member QR code, phone number, scan or card swipe.
 * Each pay button stores a payTypeCode and calls dispatchPayType. With a cashier cached, the
 * pre-amount is reloaded first, and loadPreAmount, onCheckDone or showCheckFail resume the same
 * code. An open orderId is given up before a new submit, and pendingAction tells onGiveUpSuccess
 * what to do next. A check submit continues by payStep in showOrder2. Card swipes run through an
 * external SDK activity whose results come back through onActivityResult.
 */
package com.soldania.shop.ui.act.check;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.constent.Category;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.Cashier;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventHideOrderTip;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOrderPolling;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.ui.act.fastpay.FastPayPresenterImpl;
import com.soldania.shop.ui.act.fastpay.FastPayView;
import com.soldania.shop.ui.act.main.ActivatePresenter;
import com.soldania.shop.ui.act.main.ActivateView;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.diaglogfragment.DishesMenuFragment;
import com.soldania.shop.ui.widget.dialog.DialogOtherAmount;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.ui.widget.dialog.NonpartAmountDialog;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.countdown.CountdownFinishListener;
import com.soldania.shop.countdown.CountdownHelper;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 桌台买单
 */
public class TableCheckActivity extends BaseOrderTipScanActivity implements CheckOrderView2, DealView, OrderCheckView,
        GiveUpCheckView, CheckOrderView, CountdownFinishListener, GiveUpByPhysicalCouponView, ActivateView, FastPayView {

    /**
     * Compared against EventCheck.getType() in onEventCheck. The first value reloads the order
     * through handleNewOrder when a new request arrives for a table. The second closes this screen
     * when the event's table equals tableId.
     */
    private static final String EXTRA_TABLE_NO_ORDER = "500002";
    private static final String EXTRA_MANUAL_CHECK = "500056";

    // 扫码结果
    private static final int REQUEST_CODE_SCAN = 1;
    // 刷卡收款（结算）
    private static final int REQUEST_CODE_CARD_SETTLE = 6;
    // 刷卡收款（快速收款）
    private static final int REQUEST_CODE_CARD_FAST_PAY = 8;

    // 支付渠道：快速收款单 / 结算单
    private static final int PAY_CHANNEL_FAST_PAY = 49;
    private static final int PAY_CHANNEL_SETTLE = 50;

    // 提交结账后的下一步
    private static final int PAY_STEP_SCAN = 32;
    /**
     * payStep is read only by showOrder2 once a check submit succeeds. SCAN prepares cardPayData
     * and requests the camera. CARD prepares cardPayData and goes on to savePayRecordAndSubmit.
     * CHECK_PAY hands the order to CheckPayActivity and closes this screen.
     */
    private static final int PAY_STEP_CARD = 33;
    private static final int PAY_STEP_CHECK_PAY = 34;

    // 放弃结账成功之后需要做的事
    private static final int ACTION_SUBMIT_PRE_AMOUNT = 16;
    /**
     * pendingAction holds one of these values while giveUpCheck2 runs on the open orderId.
     * onGiveUpSuccess blanks orderId and then switches on it to continue the interrupted action.
     */
    private static final int ACTION_SUBMIT_CHECK = 17;
    private static final int ACTION_GIVE_UP = 18;
    private static final int ACTION_SCAN_PAY = 19;
    private static final int ACTION_CARD_PAY = 20;

    /**
     * A non-blank value means a check order is open. New submits, QR codes and changed fast-pay
     * amounts give it up first, and the back key asks to abandon it. showPayOrder replaces it with
     * the new fast-pay order id, and onGiveUpSuccess blanks it.
     */
    private String orderId;// 未结订单
    private String tableNo;// 点单桌台
    private String tableId;
    /**
     * Copy of mEtCheckAmount's text taken when a pay action starts; startFastPay may overwrite it.
     * Dialogs, card records, prePay and the result screens read this copy rather than the field.
     */
    private String amount;// 消费金额

    /**
     * The tag of this title button carries the selected Period type. getSelectedPeriod reads it
     * for every check submit and non-participation request, so setting the text without the tag
     * would send no period.
     */
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    /**
     * Pre-filled by loadPreAmount when the server returns a pre-amount, and disabled together with
     * mEtNonpartAmount while a cashierOrderId is present.
     */
    @BindView(R.id.et_check_amount)
    EditText mEtCheckAmount;
    @BindView(R.id.et_nonpart_amount)
    EditText mEtNonpartAmount;
    @BindView(R.id.tv_check_amount)
    TextView mTvCheckAmount;
    @BindView(R.id.tv_nonpart_amount)
    TextView tv_nonpart_amount;
    /**
     * Shown only when ActivityHelper has special dishes. The checked state is copied into
     * useSpecial when a pay action starts and sent in CheckData or submitPreAmount; loadPreAmount
     * overwrites it with the server's value.
     */
    @BindView(R.id.cb_special)
    CheckBox cb_special;
    @BindView(R.id.cb_setmeal)
    CheckBox cb_setmeal;
    @BindView(R.id.tv_check_phone_pay)
    TextView tv_check_phone_pay;
    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.line_height)
    ImageView line_height;
    @BindView(R.id.rl_member_info)
    RelativeLayout rl_member_info;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.cl_reduce_check)
    ConstraintLayout cl_reduce_check;
    @BindView(R.id.tv_reduce_amount)
    TextView tv_reduce_amount;
    @BindView(R.id.tv_clear_coupon)
    TextView tv_clear_coupon;
    @BindView(R.id.tv_use_coupon)
    TextView tv_use_coupon;
    @BindView(R.id.bottom)
    View bottom;


    /**
     * initViews and showOrder hide all of these panels for Category.ONLINE orders, so only
     * tv_submit_order remains as a way to submit.
     */
    @BindView(R.id.cl_member_check)
    ConstraintLayout cl_member_check;
    @BindView(R.id.cl_add_member)
    ConstraintLayout cl_add_member;
    @BindView(R.id.cl_scan_pay)
    ConstraintLayout cl_scan_pay;
    @BindView(R.id.cl_card_pay)
    ConstraintLayout cl_card_pay;
    @BindView(R.id.cl_phone_pay)
    ConstraintLayout cl_phone_pay;
    @BindView(R.id.cl_no_reduce_check)
    ConstraintLayout cl_no_reduce_check;
    @BindView(R.id.tv_submit_order)
    TextView tv_submit_order;
    /**
     * Shown only when ShopInfoCache has a cashier. Tapping it reloads the pre-amount with
     * payTypeCode 50002, which makes loadPreAmount open the table's dish list.
     */
    @BindView(R.id.tv_flush_difire_amount)
    TextView tv_flush_difire_amount;


    /**
     * Passed to submitPreAmount by startQrCodePay and by onGiveUpSuccess. The add-member button
     * sets it to true and the member-code button sets it to false before dispatch.
     */
    private boolean isAddMemberQr;
    /* 收银方式：
        50001:进入页面加载预结金额
        50002:刷新未结金额
        50003:出示会员码
        50004:出示添加会员二维码
        50005:手机号结账
        50006:扫码收款
        50007:刷卡收款*/
    private String payTypeCode;

    /**
     * Taken from the launching intent. When true, initViews fetches the checking order by orderId
     * and leaves the title untouched; otherwise the title is set locally.
     */
    private boolean isLoad;
    private String userId;// 顾客ID
    private Order currentOrder;// 当前订单
    private CheckData checkData;// 结账数据

    private GiveUpPhysicalCouponPresenter couponGiveUpPresenter;
    private ActivatePresenter activatePresenter;
    /**
     * Set from the pre-amount reply. When non-blank it goes into every CheckData, pre-amount
     * submit and fast-pay order, and loadPreAmount disables both amount fields while it is
     * present.
     */
    private String cashierOrderId;
    private int pendingAction;//放弃结账成功之后需要干的事
    /**
     * Created in initViews and restarted by onFinish each time it expires, so once started it
     * keeps firing until onDestroy cancels it.
     */
    private CountdownHelper pollCountdown;
    private SubmitOrderPresenter checkRequestPresenter;
    private GiveUpCheckPresenterImpl giveUpPresenter;
    private GetCheckingOrderPresenterImpl orderPresenter;
    private int payStep;
    /**
     * Payment data for the fast-pay channel, sent by collectFastPay. cardPayData is the
     * settle-channel counterpart, sent by settle. Scan and card results write into whichever one
     * payChannel selects.
     */
    private CardPayData memberCardPayData;
    private CardPayData cardPayData;
    /**
     * One record is reused for every card trade made on this screen. It is created only when
     * ReceiptBuilder.hasAnyFeature() held in initListeners; otherwise it stays null, like the
     * three DAOs.
     */
    private PayCardRecord payCardRecord;
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFailRecordsDao failRecordDao;
    private PayCardFinishRecordsDao finishRecordDao;
    /**
     * Counts server resubmits after a paid card trade fails to post. It starts at 0, so values 0
     * and 1 each allow one resubmit, and the third failure shows the 该订单已支付 alert.
     */
    private int submitRetryCount;
    /**
     * Code for scan collection chosen in initListeners from the enabled pay modes. It is empty
     * when both 1005 and 1101 are enabled, and handleCollectResult then takes the payment mode
     * from the reply.
     */
    private String fastPayCode;
    private String fastPayDesc;
    private DialogPayFailed payFailedDialog;
    private PreAmountData preAmountData;
    /**
     * Toggled in onResume and onPause so onFinish polls only while this screen is in the
     * foreground.
     */
    private boolean isResumed;
    private boolean orderChecked;
    /**
     * Last order id seen by handleNewOrder. The same id arriving again, whether by push event or
     * by polling, is ignored.
     */
    private String lastNewOrderId;
    /**
     * Amount of the last fast-pay order. startScanPay and startCardPay give up the open order
     * first when the newly entered amount differs from it.
     */
    private String lastCheckAmount;
    private String payTypeText;
    private String paymentCode;
    private AlertView confirmCheckAlert;
    private NonpartAmountDialog nonpartDialog;
    /**
     * Values from the last pre-amount reply. An originalTotal above zero makes
     * updateUnsettledAmount switch the label to 未结金额 and show the unsettled-amount dialog.
     */
    private String preAmount;
    private String preNonpartAmount;
    private String originalTotal;
    /**
     * The originalTotal last shown in the unsettled dialog. Closing the dish list shows the dialog
     * again only when the total has changed since then.
     */
    private String lastOriginalTotal;
    private String phone;
    private PopTimePeriod periodPopup;
    /**
     * PAY_CHANNEL_FAST_PAY or PAY_CHANNEL_SETTLE, set by startCardPay and startScanPay. It chooses
     * the request code, which CardPayData receives results, and which query and empty-reply routes
     * run. Before either method sets it the value is 0, and the switches on it match no case.
     */
    private int payChannel;
    private SettlePresenter settlePresenter;
    private FastPayPresenterImpl fastPayPresenter;
    private CheckPresenter2 checkoutPresenter;
    private DialogOtherAmount otherAmountDialog;//查询的其他金额
    private List<MenusData> menus;
    private DishesMenuFragment dishesMenuFragment;
    private boolean useSpecial = false;   //使用优惠特价菜
    private boolean useSetmeal = false;   // 使用优惠套餐
    /**
     * Set once a card SDK activity has been launched. When onActivityResult receives null data, it
     * queries the trade only if this is true.
     */
    private boolean cardSdkStarted = false;
    /**
     * Shared by the four card result handlers and both query methods. Each launch resets it to 1;
     * the first unclear result queries and raises it to 2, and the next unclear result gives up on
     * the trade.
     */
    private int cardRetryCount = 1;


    @Override
    public int getLayoutResId() {
        return R.layout.layout_table_check_activity;
    }


    /**
     * Reads the launch extras and derives the table, coupon and member display from the passed
     * Order. It then restores the default period, starts polling when no order is open and loads
     * the pre-amount. It calls checkoutPresenter and activatePresenter, which initListeners
     * creates, so those presenters must already exist when this runs.
     */
    @Override
    protected void initViews() {
        isLoad = getIntent().getBooleanExtra("isLoad", false);
        currentOrder = (Order) getIntent().getSerializableExtra("order");
        phone = getIntent().getStringExtra("phone");
        refreshPayOptions();
        if (currentOrder != null) {
            orderId = currentOrder.getOrderId();
            tableNo = currentOrder.getTableNo();
            tableId = currentOrder.getTableId();
            userId = currentOrder.getUserId();
            List<Coupon> couponList = currentOrder.getCoupons();
            // Builds a comma-joined list of coupon names and sums a discount. Null coupons are
            // skipped, and coupons of any other category contribute only their name.
            if (CollectionUtils.isNotEmpty(couponList)) {
                String name;
                StringBuilder nameBuilder = new StringBuilder();
                double discountAmount = 0;
                double cutAmount;
                for (Coupon coupon : couponList) {
                    if (coupon == null) {
                        continue;
                    }
                    name = coupon.getName();
                    if (StringUtils.isNotBlank(name)) {
                        nameBuilder.append(name);
                        nameBuilder.append(",");
                    }
                    // For this category the discount is amount minus currentAmount, rounded to 2
                    // places. For example, amount 50 and currentAmount 30 add 20.00 to the total.
                    if ("902".equals(coupon.getCategory())) {
                        String amountStr = coupon.getAmount();
                        String currentAmount = coupon.getCurrentAmount();
                        double reduceAmount = NumberUtils.subtractRounded(2,
                                NumberUtils.parseDoubleOrZero(amountStr),
                                NumberUtils.parseDoubleOrZero(currentAmount));
                        discountAmount =
                                NumberUtils.sumRounded(2, new Double[]{discountAmount, reduceAmount});
                        continue;
                    }
                    // For this category the discount is amount times bindAmount, rounded to 2
                    // places. For example, 5 and 2 add 10.00. A coupon of this category without a
                    // name still adds its discount.
                    if ("9031".equals(coupon.getCategory())) {
                        String amountStr = coupon.getAmount();
                        String bindAmount = coupon.getBindAmount();
                        cutAmount = NumberUtils.multiplyRounded(2,
                                NumberUtils.parseDoubleOrZero(amountStr),
                                NumberUtils.parseDoubleOrZero(bindAmount));

                        discountAmount =
                                NumberUtils.sumRounded(2, new Double[]{discountAmount, cutAmount});
                    }
                }
                // The trailing comma is removed only when at least one name was appended. If no
                // coupon had a name, all three coupon views are hidden even when a discount was
                // summed.
                if (StringUtils.isNotBlank(nameBuilder.toString())) {
                    nameBuilder.delete(nameBuilder.length() - 1, nameBuilder.length());
                    tv_use_coupon.setVisibility(View.VISIBLE);
                    tv_reduce_amount.setVisibility(View.VISIBLE);
                    tv_clear_coupon.setVisibility(View.VISIBLE);
                    tv_use_coupon.setText(String.format("※已使用:%s", nameBuilder.toString()));
                    String discountText = String.format("优惠：-¥%s", NumberUtils.formatFlexible(discountAmount));

                    SpannableString spannableString = new SpannableString(discountText);
                    // The first 3 characters, 优惠：, get one color and the rest, -¥ with the
                    // formatted amount, get the other. Changing the prefix text would shift this
                    // split.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_006c)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_011c)), 3, discountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
                    tv_reduce_amount.setText(spannableString);
                } else {
                    tv_use_coupon.setVisibility(View.GONE);
                    tv_reduce_amount.setVisibility(View.GONE);
                    tv_clear_coupon.setVisibility(View.GONE);
                }
            } else {
                tv_use_coupon.setVisibility(View.GONE);
                tv_reduce_amount.setVisibility(View.GONE);
                tv_clear_coupon.setVisibility(View.GONE);
            }
            // tableId and tableNo fill each other from the app's table cache when one is blank. If
            // both are blank they stay blank, and the pre-amount load below is skipped.
            if (StringUtils.isBlank(tableId)) {
                if (StringUtils.isNotBlank(tableNo)) {
                    TableResultItem item = CmppApp.getInstance().getTableItemByNo(tableNo);
                    if (item != null) {
                        tableId = item.getId();
                    }
                }
            }
            if (StringUtils.isBlank(tableNo)) {
                if (StringUtils.isNotBlank(tableId)) {
                    TableResultItem item = CmppApp.getInstance().getTableItemById(tableId);
                    if (item != null) {
                        tableNo = item.getNo();
                    }
                }
            }
            // Non-participation data is requested only when both a user and a selected period are
            // known. The same request repeats when the period changes in onAfterCreate and when
            // showOrder loads an order.
            String periodId = getSelectedPeriod();
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodId)) {
                checkoutPresenter.loadNonParticipate(userId, periodId);
            }
            // Orders of Category.ONLINE can only be submitted: every payment panel is hidden and
            // tv_submit_order is shown. The member row appears when a nickname or phone exists,
            // and the nickname wins over the member number.
            if (Category.ONLINE.equals(currentOrder.getCategory())) {
                line_height.setVisibility(View.GONE);
                cl_reduce_check.setVisibility(View.GONE);
                cl_no_reduce_check.setVisibility(View.GONE);
                cl_scan_pay.setVisibility(View.GONE);
                cl_card_pay.setVisibility(View.GONE);
                cl_member_check.setVisibility(View.GONE);
                cl_add_member.setVisibility(View.GONE);
                cl_phone_pay.setVisibility(View.GONE);
                tv_submit_order.setVisibility(View.VISIBLE);
                String nickName = currentOrder.getNickName();
                String memberNo = currentOrder.getMemberNo();
                String userPhone = currentOrder.getUserPhone();
                if (StringUtils.isNotBlank(nickName) || StringUtils.isNotBlank(userPhone)) {
                    rl_member_info.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(nickName)) {
                        tv_nick_name.setText(String.format("顾客：%s", nickName));
                    } else if (StringUtils.isNotBlank(memberNo)) {
                        tv_nick_name.setText(String.format("会员卡号：%s", memberNo));
                    } else {
                        tv_nick_name.setText("");
                    }
                    if (StringUtils.isNotBlank(userPhone)) {
                        tv_phone.setText(userPhone);
                    } else {
                        tv_phone.setText("");
                    }
                } else {
                    rl_member_info.setVisibility(View.GONE);
                }
            }
        }
        // The first period with isTag() becomes the default. Without one, the title button keeps
        // its layout state and periodPopup stays null, so no period popup can be shown.
        List<Period> periods = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            Period defaultPeriod = null;
            for (Period temp : periods) {
                if (temp.isTag()) {
                    defaultPeriod = temp;
                    break;
                }
            }
            if (defaultPeriod != null) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(defaultPeriod.getText());
                mBtnTitleRight.setTag(defaultPeriod.getType());
                periodPopup = new PopTimePeriod(context, periods, defaultPeriod);
            }
        }
        activatePresenter.fetchActivities();
        pollCountdown = new CountdownHelper(this);
        // Polling starts only when no order id came in. onFinish restarts the countdown each time
        // it expires, so when an order id is present it never runs at all.
        if (StringUtils.isBlank(orderId)) {
            startPollingCountdown(2);
        }

        // With isLoad the order is fetched from the server by orderId. Without it, the title is
        // set here, and noon-type shops get the generic title and lose the back arrow.
        if (isLoad) {
            orderPresenter.loadCheckingOrder(orderId);
        } else {
            if (ShopInfoCache.isNoonType()) {
                titleText.setText(getResources().getString(R.string.check_title));
                titleLayout.hideTitleBack();
            } else {
                titleText.setText(String.format("%s号桌买单", tableNo));
            }

        }
        if (StringUtils.isNotBlank(phone)) {
            mEtPhone.setText(phone);
        }

        // payTypeCode 50001 marks this as the initial load. loadPreAmount then shows the unsettled
        // dialog, and onCheckDone or showCheckFail focus the amount field with the keyboard.
        if (StringUtils.isNotBlank(tableId)) {
            payTypeCode = "50001";
            checkoutPresenter.loadPreAmount(tableId, true);
        }
        // The refresh link depends on the same cached cashier that makes dispatchPayType reload
        // the pre-amount before each payment.
        if (ShopInfoCache.getCashier2() != null) {
            tv_flush_difire_amount.setVisibility(View.VISIBLE);
        } else {
            tv_flush_difire_amount.setVisibility(View.GONE);
        }
        tv_flush_difire_amount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(tableId)) {
                    payTypeCode = "50002";
                    checkoutPresenter.loadPreAmount(tableId, true);
                }
            }
        });
    }

    /**
     * Sets up input filters and watchers and decides which pay panels the shop's pay modes allow.
     * It also creates and attaches the presenters and builds the dialogs. The card DAOs and
     * payCardRecord exist only on devices that pass hasAnyFeature(), and the card paths that write
     * to them depend on that same check.
     */
    @Override
    protected void initListeners() {
        otherAmountDialog = new DialogOtherAmount(context);
        // One AmountInputFilter instance is shared by both amount fields.
        InputFilter[] mInputFilters = new InputFilter[1];
        mInputFilters[0] = new AmountInputFilter();
        mTvCheckAmount.setText("消费金额：");
        mEtCheckAmount.setSelection(getTrimmedText(mEtCheckAmount).length());
        mEtCheckAmount.setFilters(mInputFilters);
        mEtCheckAmount.addTextChangedListener(new AmountTextWatcher(mEtCheckAmount));

        mEtNonpartAmount.setSelection(getTrimmedText(mEtNonpartAmount).length());
        mEtNonpartAmount.setFilters(mInputFilters);
        mEtNonpartAmount.addTextChangedListener(new AmountTextWatcher(mEtNonpartAmount));
        mEtNonpartAmount.setHint("输入不参与优惠的金额");

        // 输入满11位手机号后直接进入结账
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                // Reaching exactly 11 characters starts the phone checkout as if the button had
                // been tapped. The amount is validated, payStep is set to CHECK_PAY, and
                // checkNonpartAmount checks the number and loads the customer. isFastClick
                // suppresses repeats. This path calls checkNonpartAmount directly, so the cashier
                // pre-amount reload in dispatchPayType does not happen.
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    if (ReceiptBuilder.isFastClick()) {
                        return;
                    }
                    if (!checkAmountInput(mEtCheckAmount)) {
                        return;
                    }
                    KeyboardUtils.hideKeyboard(activity);
                    amount = getTrimmedText(mEtCheckAmount);
                    payStep = PAY_STEP_CHECK_PAY;
                    checkNonpartAmount();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //1000:会员卡支付,1005:微信扫码支付,1101:支付宝扫码支付
        List<String> payModes = CmppApp.getInstance().getPayModes();
        // Both scan and card panels are hidden when neither card pay (1000 on a capable device)
        // nor a scan mode is enabled. Otherwise the scan panel shows, and the card panel is
        // VISIBLE or INVISIBLE; INVISIBLE keeps its layout space.
        if (CollectionUtils.isNotEmpty(payModes)) {
            boolean isCardPay = false;
            if (OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature()) {
                isCardPay = true;
            }
            if (!(isCardPay || OrderCodeChecks.containsCode1005(payModes) || OrderCodeChecks.containsCode1101(payModes))) {
                cl_scan_pay.setVisibility(View.GONE);
                cl_card_pay.setVisibility(View.GONE);

            } else {
                cl_scan_pay.setVisibility(View.VISIBLE);
                // With both scan modes enabled, fastPayCode is empty, and the collect reply later
                // supplies the real payment mode and text. With one mode enabled, its code and
                // label are fixed here.
                if (OrderCodeChecks.containsCode1005(payModes) && OrderCodeChecks.containsCode1101(payModes)) {
                    fastPayCode = "";
                    fastPayDesc = "在线收款";
                } else if (OrderCodeChecks.containsCode1005(payModes)) {
                    fastPayCode = "1005";
                    fastPayDesc = "微信收款";
                } else if (OrderCodeChecks.containsCode1101(payModes)) {
                    fastPayCode = "1101";
                    fastPayDesc = "支付宝收款";
                } else {
                    // Reached when only card pay is enabled. The scan panel becomes INVISIBLE, and
                    // fastPayCode and fastPayDesc stay null.
                    cl_scan_pay.setVisibility(View.INVISIBLE);
                }
                if (isCardPay) {
                    cl_card_pay.setVisibility(View.VISIBLE);
                } else {
                    cl_card_pay.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            cl_scan_pay.setVisibility(View.GONE);
            cl_card_pay.setVisibility(View.GONE);
        }

        // Each presenter calls back into this activity through one of the view interfaces it
        // implements.
        settlePresenter = new SettlePresenter(context);
        settlePresenter.attachView(this);

        fastPayPresenter = new FastPayPresenterImpl(context);
        fastPayPresenter.attachView(this);

        checkoutPresenter = new CheckPresenter2(context);
        checkoutPresenter.attachView(this);

        orderPresenter = new GetCheckingOrderPresenterImpl(this);
        orderPresenter.attachView(this);

        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);

        checkRequestPresenter = new SubmitOrderPresenter(this);
        checkRequestPresenter.attachView(this);

        couponGiveUpPresenter = new GiveUpPhysicalCouponPresenter(this);
        couponGiveUpPresenter.attachView(this);

        activatePresenter = new ActivatePresenter(this);
        activatePresenter.attachView(this);

        // Both CardPayData objects exist from here on. Scan and card result handlers write into
        // them without null checks, and prepareCardPayData later replaces cardPayData.
        memberCardPayData = new CardPayData();
        cardPayData = new CardPayData();
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(context);
            failRecordDao = new PayCardFailRecordsDao(context);
            finishRecordDao = new PayCardFinishRecordsDao(context);
            // 初始化记录
            payCardRecord = new PayCardRecord();
        }

        payFailedDialog = new DialogPayFailed(context);
        // Retry repeats the same requestCameraPermission(20) call that starts a scan payment.
        // Cancel only closes the dialog.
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

        nonpartDialog = new NonpartAmountDialog(context);
        nonpartDialog.setCanceledOnTouchOutside(false);
        // Confirming the dialog clears its field before dismissing, so it opens empty next time.
        // It then submits the typed value, which may be blank.
        nonpartDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.id_007e) {
                    EditText edit = nonpartDialog.getEtNonpartAmount();
                    String nonpartial = getTrimmedText(edit);
                    edit.setText(null);
                    nonpartDialog.dismiss();
                    submitCheckWithNonpart(nonpartial);
                }
            }
        });
    }

    /**
     * A fast click swallows the back press. With an open order, back shows the abandon prompt
     * instead of leaving.
     */
    @Override
    protected boolean isBackInterceptable() {
        if (ReceiptBuilder.isFastClick()) {
            return true;
        }
        if (StringUtils.isNotBlank(orderId)) {
            confirmAbandonOrder();
            return true;
        } else {
            return super.isBackInterceptable();
        }
    }

    /**
     * Listeners are attached only when initViews created periodPopup. Choosing a period updates
     * the title tag that getSelectedPeriod reads, and reloads non-participation data for the
     * current user.
     */
    @Override
    protected void onAfterCreate() {
        if (periodPopup != null) {
            periodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the collapsed arrow that selectTimePeriod replaced with the
                    // expanded one when the popup opened.
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_time_period_collapsed);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
                }
            });

            periodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period period) {
                    if (period != null) {
                        mBtnTitleRight.setText(period.getText());
                        mBtnTitleRight.setTag(period.getType());
                        periodPopup.dismiss();
                        String periodId = getSelectedPeriod();
                        if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodId)) {
                            checkoutPresenter.loadNonParticipate(userId, periodId);
                        }
                    }
                }
            });
        }
    }

    /**
     * 确认收银弹窗
     */
    private void showConfirmCheckoutDialog() {
        // Reached from savePayRecordAndSubmit on devices without card features. Confirming settles
        // cardPayData directly, with no SDK swipe. Position -1 is the cancel-text button and 0 the
        // first extra button.
        confirmCheckAlert = new AlertView(R.drawable.icon_alert_prompt, "提示", "是否确认收银？",
                "取消", new String[]{"确认"}, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    confirmCheckAlert.dismiss();
                } else if (position == 0) {
                    confirmCheckAlert.dismiss();
                    settlePresenter.settle(cardPayData);
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        confirmCheckAlert.show();
    }

    /**
     * 收款成功弹窗，确认后关闭页面
     */
    private void showPaySuccessDialog() {
        // The only button, at position -1, closes the screen, and the dialog cannot be cancelled,
        // so the user must acknowledge it. For example, 微信收款 and amount 88 give 微信收款：¥88.
        String content = String.format("%s：¥%s", payTypeText, amount);
        new AlertView(R.drawable.icon_alert_prompt, "收款成功", content, "我知道了", null, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    finish();
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * Reads cached activity data. The hint shows the non-participation text when present, and each
     * checkbox shows only when its dish list is non-empty. Runs at start, after activation
     * succeeds and on EventActivityUpdate.
     */
    private void refreshPayOptions() {
        String nonpart = ActivityHelper.getNonParticipations();
        if (StringUtils.isNotBlank(nonpart)) {
            mEtNonpartAmount.setHint(nonpart);
        } else {
            mEtNonpartAmount.setHint("输入不参与优惠的金额");
        }
        List<Special> specialList = ActivityHelper.getSpecialDishes();
        List<Special> setmealList = ActivityHelper.getSetmealDishes();
        if (CollectionUtils.isNotEmpty(specialList)) {
            cb_special.setVisibility(View.VISIBLE);
        } else {
            cb_special.setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(setmealList)) {
            cb_setmeal.setVisibility(View.VISIBLE);
        } else {
            cb_setmeal.setVisibility(View.GONE);
        }
    }

    /**
     * Requires payChannel, amount, payCardRecord and exceptRecordDao to be set. The last two exist
     * only when ReceiptBuilder.hasAnyFeature() held in initListeners.
     */
    private void startCardSdkPay(String tradeNo) {
        // 启动收款界面
        PrintIntentProvider intentProvider = PrintProviderSelector.getInstance().getProvider();
        // A missing provider or a null intent both mean no card SDK is available. The progress
        // dialog opened by showPreCode is hidden before the message shows.
        if (intentProvider == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }

        Intent intent = intentProvider.buildPayIntent(amount, tradeNo); // 收款
        if (intent == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        // The pending record goes into exceptRecordDao before the card activity starts, so an
        // interrupted trade still has a row under its trade number. Every result handler later
        // deletes that row by the same number. cardRetryCount is reset to 1, which allows one
        // follow-up query per payment.
        try {
            // 插入支付数据并打开刷卡界面
            exceptRecordDao.insert(payCardRecord);
            // 初始化重试次数1次
            cardRetryCount = 1;
            // The request code chosen here decides whether onActivityResult routes the result to
            // the settle handlers or the fast-pay handlers.
            switch (payChannel) {
                case PAY_CHANNEL_FAST_PAY:
                    startActivityForResult(intent, REQUEST_CODE_CARD_FAST_PAY);
                    break;
                case PAY_CHANNEL_SETTLE:
                    startActivityForResult(intent, REQUEST_CODE_CARD_SETTLE);
                    break;
            }
            // 标识卡支付已启动
            cardSdkStarted = true;
        } catch (ActivityNotFoundException e) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            // 标识卡支付未启动
            cardSdkStarted = false;
        } catch (Exception e) {
            hideProgressDialog();
            String msg = e.getMessage();
            showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
        }
    }

    /**
     * Opens the SDK's query screen for an existing trade number under the same request code as the
     * payment, so the answer returns to the same result handler. Unlike startCardSdkPay it writes
     * no record and does not touch cardRetryCount; its callers advance that count.
     */
    private void startCardQuery(String tradeNo) {
        PrintIntentProvider intentProvider = PrintProviderSelector.getInstance().getProvider();
        if (intentProvider == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }

        Intent intent = intentProvider.buildOrderQueryIntent(tradeNo); // 查询结果
        if (intent == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        try {
            switch (payChannel) {
                case PAY_CHANNEL_FAST_PAY:
                    startActivityForResult(intent, REQUEST_CODE_CARD_FAST_PAY);
                    break;
                case PAY_CHANNEL_SETTLE:
                    startActivityForResult(intent, REQUEST_CODE_CARD_SETTLE);
                    break;
            }
            // 标识卡支付已启动
            cardSdkStarted = true;
        } catch (ActivityNotFoundException e) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            // 标识卡支付未启动
            cardSdkStarted = false;
        } catch (Exception e) {
            hideProgressDialog();
            String msg = e.getMessage();
            showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
        }
    }

    /**
     * 提交不参与优惠金额（点单输入弹窗）
     */
    private void submitCheckWithNonpart(String nonpartAmount) {
        // Builds CheckData from the amount captured earlier and the dialog's value, then goes
        // straight to submitCheckRequest. It skips the give-up step in submitCheckData, so an open
        // orderId is submitted against rather than abandoned.
        checkData = new CheckData();
        checkData.setAmount(amount);
        checkData.setNonParticationAmount(nonpartAmount);
        checkData.setUseSpecial(useSpecial);
        checkData.setUseSetmeal(useSetmeal);
        String period = getSelectedPeriod();
        if (StringUtils.isNotBlank(period)) {
            checkData.setPeriod(period);
        }
        submitCheckRequest();
    }

    /**
     * 支付失败显示弹窗
     */
    private void showPayFailedDialog(String errorMsg) {
        // A blank message falls back to 收款失败!. For example, amount 88 gives 收款失败!, a line break,
        // then 待收款金额 ¥88.
        String failMsg = StringUtils.isBlank(errorMsg) ? "收款失败!" : errorMsg;
        String msg = String.format("%s\n待收款金额 ¥%s", failMsg, amount);
        payFailedDialog.initData("提示", msg);
        payFailedDialog.show();
    }

    /**
     * 会员码/添加会员二维码：提交预结金额
     */
    private void startQrCodePay() {
        // Captures the amount and checkbox state. An open order is given up first and continues in
        // onGiveUpSuccess under ACTION_SUBMIT_PRE_AMOUNT; without one, the pre-amount is submitted
        // directly. Amounts go out as String.valueOf(double), so 88 is sent as 88.0, and a blank
        // tableId skips the submit without a message.
        if (!checkAmountInput(mEtCheckAmount)) {
            return;
        }
        amount = getTrimmedText(mEtCheckAmount);
        useSpecial = cb_special.isChecked();
        useSetmeal = cb_setmeal.isChecked();
        KeyboardUtils.hideKeyboard(activity);
        if (StringUtils.isNotBlank(orderId)) {
            pendingAction = ACTION_SUBMIT_PRE_AMOUNT;
            giveUpPresenter.giveUpCheck2(orderId, "1");
        } else {
            double cashAmount = NumberUtils.parseDoubleOrZero(amount);
            double nonpartAmount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
            if (StringUtils.isNotBlank(tableId)) {
                checkoutPresenter.submitPreAmount(tableId, isAddMemberQr, String.valueOf(cashAmount),
                        String.valueOf(nonpartAmount), cashierOrderId, useSpecial, useSetmeal);
            }
        }
    }

    /**
     * 收银员先刷新预结金额，否则按收银方式继续
     */
    private void dispatchPayType() {
        // payTypeCode must be set by the caller. With a cashier, the pre-amount is reloaded first,
        // and loadPreAmount, onCheckDone or showCheckFail then continue by payTypeCode.
        Cashier cashier = ShopInfoCache.getCashier2();
        if (cashier != null) {
            checkoutPresenter.loadPreAmount(tableId, false);
        } else {
            // Without a cashier the code is dispatched at once. 50001 and 50002 reach default and
            // do nothing here.
            switch (payTypeCode) {
                case "50003":
                case "50004":
                    startQrCodePay();
                    break;
                case "50005":
                    startPhonePay();
                    break;
                case "50006":
                    startScanPay();
                    break;
                case "50007":
                    startCardPay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷卡收款
     */
    private void startCardPay() {
        if (!checkAmountInput(mEtCheckAmount)) {
            return;
        }
        amount = getTrimmedText(mEtCheckAmount);
        // Without currentOrder the fast-pay branch is taken. An order with coupons goes through the check submit
        // and is settled with cardPayData (PAY_CHANNEL_SETTLE). Without coupons, a separate
        // fast-pay order is created for the table (PAY_CHANNEL_FAST_PAY).
        if (currentOrder != null && CollectionUtils.isNotEmpty(currentOrder.getCoupons())) {//有优惠券
            payChannel = PAY_CHANNEL_SETTLE;
            payStep = PAY_STEP_CARD;
            payTypeText = "刷卡收款";
            paymentCode = "1000";
            checkNonpartAmount();
        } else {
            payChannel = PAY_CHANNEL_FAST_PAY;
            // changedIn is false for the first fast pay because lastCheckAmount is still blank.
            // With last 88 and new 90 it is true, so an open order is given up, and
            // onGiveUpSuccess restarts the fast pay with the field's current text.
            boolean changedIn = StringUtils.isNotBlank(lastCheckAmount)
                    && !lastCheckAmount.equals(amount);
            if (StringUtils.isNotBlank(orderId) && changedIn) {
                // 金额变化时先放弃结账
                lastCheckAmount = amount;
                pendingAction = ACTION_CARD_PAY;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                startFastPay(amount, "刷卡收款", "1000");
            }
        }
    }

    /**
     * 手机号结账
     */
    private void startPhonePay() {
        // Always goes through the check submit with PAY_STEP_CHECK_PAY, so a successful submit
        // opens CheckPayActivity from showOrder2.
        if (!checkAmountInput(mEtCheckAmount)) {
            return;
        }
        amount = getTrimmedText(mEtCheckAmount);
        KeyboardUtils.hideKeyboard(activity);
        payStep = PAY_STEP_CHECK_PAY;
        checkNonpartAmount();
    }

    /**
     * Shared gate for phone payment and for scan or card payment on orders with coupons. It
     * rejects a non-participating amount larger than the total, for example 50 against 40. A typed
     * phone number must match ^1 followed by ten digits before the customer is loaded; with no
     * number the check is submitted at once.
     */
    private void checkNonpartAmount() {
        double cashAmount = NumberUtils.parseDoubleOrZero(amount);
        double nonpartAmount =
                NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
        if (cashAmount < nonpartAmount) {
            showTipDialog("消费金额不能小于不参与优惠金额");
            return;
        }
        useSpecial = cb_special.isChecked();
        useSetmeal = cb_setmeal.isChecked();
        phone = getTrimmedText(mEtPhone);
        if (StringUtils.isNotBlank(phone)) {
            if (!StringUtils.matchesRegex(phone, "^1[0-9]{10}$")) {
                showTipDialog("请输入正确的电话号码");
                return;
            }
            // 加载顾客信息
            checkoutPresenter.loadCustomer(phone);
        } else {
            // 提交结账数据
            submitCheckData();
        }
    }

    /**
     * 扫码收款
     */
    private void startScanPay() {
        if (!checkAmountInput(mEtCheckAmount)) {
            return;
        }
        amount = getTrimmedText(mEtCheckAmount);
        // Same split as startCardPay. PAY_STEP_SCAN makes showOrder2 open the scanner
        // once the check is accepted. fastPayCode is "" when both scan modes are enabled.
        if (currentOrder != null && CollectionUtils.isNotEmpty(currentOrder.getCoupons())) {//有优惠券
            payChannel = PAY_CHANNEL_SETTLE;
            payStep = PAY_STEP_SCAN;
            payTypeText = fastPayDesc;
            paymentCode = fastPayCode;
            checkNonpartAmount();
        } else {
            payChannel = PAY_CHANNEL_FAST_PAY;
            boolean changedIn = StringUtils.isNotBlank(lastCheckAmount)
                    && !lastCheckAmount.equals(amount);
            if (StringUtils.isNotBlank(orderId) && changedIn) {
                // 金额变化时先放弃结账
                lastCheckAmount = amount;
                pendingAction = ACTION_SCAN_PAY;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                startFastPay(amount, fastPayDesc, fastPayCode);
            }
        }
    }

    /**
     * 提交结账信息
     */
    private void submitCheckData() {
        // An open order that is not online is given up first and rebuilt in onGiveUpSuccess under
        // ACTION_SUBMIT_CHECK. Online orders keep their id and are submitted against it. The
        // non-participating amount is read from the field at this moment.
        String categoryTemp;
        if (currentOrder != null) {
            categoryTemp = currentOrder.getCategory();
        } else {
            categoryTemp = "";
        }
        if (StringUtils.isNotBlank(orderId)
                && !Category.ONLINE.equals(categoryTemp)) {
            // 先放弃结账再提交
            pendingAction = ACTION_SUBMIT_CHECK;
            giveUpPresenter.giveUpCheck2(orderId, "1");
        } else {
            checkData = new CheckData();
            checkData.setAmount(amount);
            checkData.setNonParticationAmount(getTrimmedText(mEtNonpartAmount));
            checkData.setUseSpecial(useSpecial);
            checkData.setUseSetmeal(useSetmeal);
            String period = getSelectedPeriod();
            if (StringUtils.isNotBlank(period)) {
                checkData.setPeriod(period);
            }
            submitCheckRequest();

        }

    }

    /**
     * checkData must already hold the amount and flags; blank table, phone and cashier-order
     * values are left unset. With an orderId the data is posted against that order, otherwise a
     * new check is opened by table.
     */
    private void submitCheckRequest() {
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }
        if (StringUtils.isNotBlank(phone)) {
            checkData.setParam(phone);
        }
        if (StringUtils.isNotBlank(cashierOrderId)) {
            checkData.setCashierOrderId(cashierOrderId);
        }

        if (StringUtils.isNotBlank(orderId)) {
            checkRequestPresenter.submitConsumptionData2(orderId, checkData);
        } else {
            checkRequestPresenter.checkByTable2(checkData);
        }
    }

    /**
     * 获取当前选中的时段
     */
    private String getSelectedPeriod() {
        // Returns the title tag as text, or an empty string when no period is tagged. Every caller
        // treats the empty string as no period and skips setPeriod.
        Object periodTag = mBtnTitleRight.getTag();
        return periodTag != null ? String.valueOf(periodTag) : "";
    }

    /**
     * 保存支付记录并提交
     */
    private void savePayRecordAndSubmit() {
        // Payment mode follows the device: "1209" when isFuiouDevice(), "1203" when
        // isLakalaDevice(), otherwise empty. This matches showPayOrder, which writes
        // consumerType 4 where this path writes 1. The local orderId comes from currentOrder and
        // shadows the field.
        if (ReceiptBuilder.hasAnyFeature()) {
            String strategyId = "";
            String paymentMode;
            if (ReceiptBuilder.isFuiouDevice()) {
                paymentMode = "1209";
            } else if (ReceiptBuilder.isLakalaDevice()) {
                paymentMode = "1203";
            } else {
                paymentMode = "";
            }
            // Fills the shared payCardRecord with order, strategy, amount and staff before prePay
            // requests a trade number. currentOrder must be non-null here; showOrder2 sets it just
            // before calling. strategyId stays empty when the order has no strategy.
            payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
            String orderId = currentOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                payCardRecord.setOrderId(orderId);
            }
            Strategy strategy = currentOrder.getStrategy();
            if (strategy != null) {
                strategyId = strategy.getId();
                payCardRecord.setStrategyId(strategyId);
            }
            payCardRecord.setPaymentMode(paymentMode);
            payCardRecord.setAmount(amount);
            payCardRecord.setValidateResult(currentOrder.getValidateResult());
            payCardRecord.setTableNo(currentOrder
                    .getTableNo());
            payCardRecord.setConsumerType(1);
            payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
            settlePresenter.prePay(orderId, strategyId, amount, paymentMode);
        } else {
            showConfirmCheckoutDialog();
        }
    }

    /**
     * 准备卡支付数据
     */
    private void prepareCardPayData() {
        // Replaces cardPayData for the order just submitted. The first strategy is also stored on
        // currentOrder so savePayRecordAndSubmit can read it through getStrategy(). paymentCode
        // must already be set; showOrder2 sets it before calling.
        cardPayData = new CardPayData();
        if (currentOrder != null) {
            String orderId = currentOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                cardPayData.setOrderId(orderId);
            }
            List<Strategy> strategies = currentOrder.getStrategies();
            if (CollectionUtils.isNotEmpty(strategies)) {
                Strategy strategy = strategies.get(0);
                if (strategy != null) {
                    String id = strategy.getId();
                    if (StringUtils.isNotBlank(id)) {
                        cardPayData.setStrategyId(id);
                    }
                    if (currentOrder != null) {
                        currentOrder.setStrategy(strategy);
                    }
                }
            }
            cardPayData.setPaymentMode(paymentCode);
        }
    }

    /**
     * 通知刷卡服务查询异常刷卡订单并关闭页面
     */
    private void finishAfterQueryError() {
        // Used when a card result cannot be confirmed. It posts EvenQueryExceptRecord so the
        // abnormal record is checked, and removes this screen. The fast-pay channel also posts
        // EventShowDealFragment. With payChannel 0 only the removal happens.
        LogUtil.logMessage("MemberServicesFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
        switch (payChannel) {
            case PAY_CHANNEL_FAST_PAY:
                EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                break;
            case PAY_CHANNEL_SETTLE:
                EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
                break;
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 结算单卡支付查询结果
     */
    private void queryFastPayResult() {
        // Called for the settle channel when the SDK returned no data; it reads cardPayData's
        // trade number. cardRetryCount++ <= 1 passes at 1 and leaves 2, so only one query runs,
        // and the next empty result goes to finishAfterQueryError. Devices other than the two
        // checked finish at once.
        if (ReceiptBuilder.isFuiouDevice()) {
            if (cardPayData != null) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
                            "富友查询异常订单");
                    startCardQuery(tradeNo);
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
            } else {
                hideProgressDialog();
                finishAfterQueryError();
            }
        } else if (ReceiptBuilder.isLakalaDevice()) {
            if (cardPayData != null) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
                            "拉卡拉查询异常订单");
                    startCardQuery(tradeNo);
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
            } else {
                hideProgressDialog();
                finishAfterQueryError();
            }
        } else {
            hideProgressDialog();
            finishAfterQueryError();
        }

    }

    /**
     * 快速收款单卡支付查询结果
     */
    private void queryMemberCardPayResult() {
        // Fast-pay counterpart of queryFastPayResult. It reads memberCardPayData's trade number
        // and has the same single-query limit.
        if (ReceiptBuilder.isFuiouDevice()) {
            if (memberCardPayData != null) {
                String tradeNo = memberCardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
                            "富友查询异常订单");
                    startCardQuery(tradeNo);
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
            } else {
                hideProgressDialog();
                finishAfterQueryError();
            }
        } else if (ReceiptBuilder.isLakalaDevice()) {
            if (memberCardPayData != null) {
                String tradeNo = memberCardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
                            "拉卡拉查询异常订单");
                    startCardQuery(tradeNo);
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
            } else {
                hideProgressDialog();
                finishAfterQueryError();
            }
        } else {
            hideProgressDialog();
            finishAfterQueryError();
        }

    }

    /**
     * 重新提交结算，超过次数则提示已支付
     */
    private void retrySubmitMemberCardOrder() {
        // Resubmits the settle for a paid trade. Starting from 0, the server is asked again at 0
        // and at 1. The third failure posts EventSubmitFaildOrder with the trade number, drops
        // currentOrder from notifications and tells the user the order is paid.
        if (submitRetryCount <= 1) {
            settlePresenter.settle(cardPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            OrderNotifications.removeOrder(currentOrder);
            showAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    /**
     * 重新提交快速收款，超过次数则提示已支付
     */
    private void retrySubmitCardOrder() {
        // Same limit for the fast-pay order: memberCardPayData is resent against orderId. When the
        // count is used up the alert shows, but currentOrder is not removed from notifications.
        if (submitRetryCount <= 1) {
            fastPayPresenter.collectFastPay(orderId, memberCardPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(memberCardPayData.getTradeNo()));
            showAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    /**
     * 放弃买单提示
     */
    private void confirmAbandonOrder() {
        // 暂不放弃, at position -1, closes the screen without giving up the order. 立即放弃 gives up
        // orderId, and ACTION_GIVE_UP makes onGiveUpSuccess remove the order and close the screen.
        new AlertView(R.drawable.icon_alert_prompt, "提示", "是否放弃本次买单", "暂不放弃", new String[]{"立即放弃"},
                null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    ActivityStack.getInstance().removeActivity(activity);
                } else if (position == 0) {
                    pendingAction = ACTION_GIVE_UP;
                    giveUpPresenter.giveUpCheck2(orderId, "1");
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    /**
     * On card payment the stored paid record is marked "504" before the retry, so it stays in
     * failRecordDao until a later success moves it.
     */
    @Override
    public void showSettleError(String responseMsg) {
        // Only code 1000 takes the record-and-resubmit path. Blank, 1005, 1101 and every other
        // code end in the retry dialog.
        if ("1000".equals(paymentCode)) {//会员卡支付
            showMsg(responseMsg);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySubmitCardOrder();
            }

        } else if (StringUtils.isBlank(paymentCode)
                || "1005".equals(paymentCode)
                || "1101".equals(paymentCode)) {//微信支付或支付宝支付
            showPayFailedDialog(responseMsg);
        } else {
            showPayFailedDialog(responseMsg);
        }

    }

    @Override
    public void showWarning(String responseMsg) {
        showMsg(responseMsg);
    }

    /**
     * The order to give up no longer exists, so it is dropped from notifications and the screen
     * closes. onGiveUpOrderNotFound, showGiveUpBusinessError and showGiveUpPhysicalError do the
     * same.
     */
    @Override
    public void showGiveUpNotFound(String responseMsg) {
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onGiveUpOrderNotFound() {
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * For code 1000 the failure is recorded and the settle is resubmitted. For blank or scan
     * codes, GainPayResultActivity takes over for the settle order and this screen closes;
     * currentOrder must be non-null on that path. Other codes do nothing.
     */
    @Override
    public void showError(String error) {
        if ("1000".equals(paymentCode)) {//会员卡支付
            showMsg(error);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySubmitMemberCardOrder();
            }
        } else if ((StringUtils.isBlank(paymentCode)
                || "1005".equals(paymentCode)
                || "1101".equals(paymentCode))
                && StringUtils.isNotBlank(currentOrder.getOrderId())) {
            startActivity(GainPayResultActivity.newIntent(context, 17, 17, currentOrder.getOrderId(),
                    amount, paymentCode, payTypeText, currentOrder));
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * Marks currentOrder online and calculated with the submitted amounts, broadcasts the update
     * and hands over to WaitActivity. Both currentOrder and checkData must be set.
     */
    @Override
    public void showCheckResultNone() {
        currentOrder.setOnline(true);
        currentOrder.setState(OrderState.CALC_OVER.getCode());
        currentOrder.setAmount(checkData.getAmount());
        currentOrder.setNonpartAmount(checkData.getNonParticationAmount());
        if (StringUtils.isNotBlank(tableNo)) {
            currentOrder.setTableNo(tableNo);
        }
        OrderNotifications.onOrderUpdate(currentOrder);
        startActivity(WaitActivity.createIntent(context, currentOrder));
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Retries by calling submitCheckData again. With orderId still set, that gives the order up
     * before resubmitting.
     */
    @Override
    public void showSubmitError(String responseMsg) {
        submitCheckData();
    }

    @Override
    public void showGiveUpBusinessError(String message) {
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * orderId is blanked first, so the follow-up opens a new check or fast-pay order instead of
     * reusing the one just abandoned. submitCheckRequest and submitConsumptionData2 both branch on
     * it.
     */
    @Override
    public void onGiveUpSuccess() {
        orderId = "";
        switch (pendingAction) {
            case ACTION_SUBMIT_PRE_AMOUNT: {
                // The amounts are read from the fields again rather than from amount, so the
                // submitted values are whatever the fields hold when the give-up completes.
                double cashAmount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtCheckAmount));
                double nonpartAmount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
                if (StringUtils.isNotBlank(tableId)) {
                    checkoutPresenter.submitPreAmount(tableId, isAddMemberQr, String.valueOf(cashAmount),
                            String.valueOf(nonpartAmount), cashierOrderId, useSpecial, useSetmeal);
                }
                break;
            }
            case ACTION_SUBMIT_CHECK: {
                checkData = new CheckData();
                checkData.setAmount(getTrimmedText(mEtCheckAmount));
                checkData.setNonParticationAmount(getTrimmedText(mEtNonpartAmount));
                checkData.setUseSpecial(useSpecial);
                checkData.setUseSetmeal(useSetmeal);
                String periodId = getSelectedPeriod();
                if (StringUtils.isNotBlank(periodId)) {
                    checkData.setPeriod(periodId);
                }
                submitCheckRequest();
                break;
            }
            case ACTION_GIVE_UP:
                //结束此订单
                OrderNotifications.removeOrder(currentOrder);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            // Scan and card fast pays restart through startFastPay, which also records the new
            // amount in lastCheckAmount.
            case ACTION_SCAN_PAY:
                startFastPay(getTrimmedText(mEtCheckAmount), fastPayDesc, fastPayCode);
                break;
            case ACTION_CARD_PAY:
                startFastPay(getTrimmedText(mEtCheckAmount), "刷卡收款", "1000");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order. Code 1000 records the failure and resubmits the fast pay. Any other
     * non-blank code except 1005 and 1101 shows the retry dialog. Blank or scan codes with an
     * order id open GainPayResultActivity for the fast-pay order.
     */
    @Override
    public void showPayFailed(String msg) {
        if ("1000".equals(paymentCode)) {//会员卡支付
            showMsg(msg);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySubmitCardOrder();
            }
        } else if (!StringUtils.isBlank(paymentCode)
                && !"1005".equals(paymentCode)
                && !"1101".equals(paymentCode)) {
            showPayFailedDialog(msg);
        } else if (StringUtils.isNotBlank(orderId)) {
            startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount,
                    paymentCode, payTypeText, null));
        }
    }

    @Override
    public void showGiveUpPhysicalError(String message) {
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Acts only when the order has coupons. giveUpCheck is sent by tableId, and onSubmitDone then
     * hides the coupon views and empties the list.
     */
    @OnClick(R.id.tv_clear_coupon)
    public void doClearCoupon(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        if (currentOrder != null && CollectionUtils.isNotEmpty(currentOrder.getCoupons())) {
            checkoutPresenter.giveUpCheck(tableId);
        }
    }

    /**
     * Card button: sets 50007 before dispatchPayType so a pre-amount reply can resume the card
     * flow. Unlike the other buttons, a fast click shows 点太快了.
     */
    @OnClick(R.id.cl_card_pay)
    public void doFastPayCard(View v) {
        if (ReceiptBuilder.isFastClick()) {
            showMsg("点太快了");
            return;
        }
        payTypeCode = "50007";
        dispatchPayType();
    }

    @OnClick(R.id.cl_scan_pay)
    public void doFastPayScan(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        payTypeCode = "50006";
        dispatchPayType();
    }

    @OnClick(R.id.tv_check_phone_pay)
    public void doPhonePay(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        payTypeCode = "50005";
        dispatchPayType();
    }

    /**
     * Submit button for online orders. It validates like checkNonpartAmount but never loads a
     * customer, and it always posts against orderId with submitConsumptionData2.
     */
    @OnClick(R.id.tv_submit_order)
    public void doReceiveOrder(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        if (!checkAmountInput(mEtCheckAmount)) {
            return;
        }
        amount = getTrimmedText(mEtCheckAmount);
        useSpecial = cb_special.isChecked();
        useSetmeal = cb_setmeal.isChecked();
        double cashAmount = NumberUtils.parseDoubleOrZero(amount);
        double nonpartAmount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
        phone = getTrimmedText(mEtPhone);
        if (cashAmount < nonpartAmount) {
            showTipDialog("消费金额不能小于不参与优惠金额");
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        checkData = new CheckData();
        checkData.setAmount(amount);
        checkData.setNonParticationAmount(getTrimmedText(mEtNonpartAmount));
        checkData.setUseSpecial(useSpecial);
        checkData.setUseSetmeal(useSetmeal);
        String period = getSelectedPeriod();
        if (StringUtils.isNotBlank(period)) {
            checkData.setPeriod(period);
        }
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }
        if (StringUtils.isNotBlank(cashierOrderId)) {
            checkData.setCashierOrderId(cashierOrderId);
        }
        checkRequestPresenter.submitConsumptionData2(orderId, checkData);
    }

    /**
     * isAddMemberQr is set before dispatch because both startQrCodePay and onGiveUpSuccess pass it
     * to submitPreAmount; doShowQrcode sets it to false the same way.
     */
    @OnClick(R.id.cl_add_member)
    public void doShowAddMemberQrcode(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        isAddMemberQr = true;
        payTypeCode = "50004";
        dispatchPayType();
    }

    @OnClick(R.id.cl_member_check)
    public void doShowQrcode(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        isAddMemberQr = false;
        payTypeCode = "50003";
        dispatchPayType();
    }

    @Override
    public void showActivateError(String message) {
        showMsg(message);
    }

    /**
     * Runs after fetchActivities from initViews succeeds. It refreshes the hint and checkboxes
     * from the newly cached activity data.
     */
    @Override
    public void onActivateSuccess() {
        refreshPayOptions();
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String response) {
        showMsg(response);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String response) {
        showMsg(response);
    }

    /**
     * Ignores the message and posts a forced-update event for the rest of the app.
     */
    @Override
    public void loadMandatoryUpdate(String message) {
        //强制更新app通知
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Opens GainPayResultActivity for the settle order when currentOrder has an id. Unlike
     * showError, this screen stays open.
     */
    @Override
    public void hideDetail() {
        if (StringUtils.isNotBlank(currentOrder.getOrderId())) {
            startActivity(GainPayResultActivity.newIntent(context, 17, 17, currentOrder.getOrderId(),
                    amount, paymentCode, payTypeText, currentOrder));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means the SDK or scanner returned nothing. For a card payment whose SDK was
        // launched, the trade is queried by channel; otherwise only the progress dialog is hidden,
        // so scan payments never query.
        if (data == null) {
            LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
                    String.format("resultCode(%d)--", resultCode));
            if ("1000".equals(paymentCode)) {//卡支付
                if (cardSdkStarted) {
                    switch (payChannel) {
                        case PAY_CHANNEL_FAST_PAY:
                            queryMemberCardPayResult();
                            break;
                        case PAY_CHANNEL_SETTLE:
                            queryFastPayResult();
                            break;
                    }
                } else {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
            return;
        }

        // With data present, routing is by request code. Scan results collect or settle by
        // payChannel, and the two card codes go to the device-specific handlers.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                hideProgressDialog();
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        showMsg("bundle == null");
                        return;
                    }

                    String authCode;
                    // The extra that holds the scanned code depends on the device: return_txt when
                    // isFuiouDevice(), result otherwise.
                    if (ReceiptBuilder.isSunmi()) {
                        authCode = bundle.getString("result");
                    } else if (ReceiptBuilder.isFuiouDevice()) {
                        authCode = bundle.getString("return_txt");
                    } else {
                        authCode = bundle.getString("result");
                    }

                    LogUtil.logMessage("FastPayActivity", "onActivityResult",
                            String.format("authCode(%s)", authCode));
                    if (StringUtils.isNotBlank(authCode)) {
                        // Card fields are cleared before the auth code is set, so a scan payment
                        // never carries details from an earlier swipe. The network check runs
                        // after the data is prepared, and its failure leaves that data in place.
                        switch (payChannel) {
                            case PAY_CHANNEL_FAST_PAY:
                                memberCardPayData.setTradeNo(null);
                                memberCardPayData.setBatchNo(null);
                                memberCardPayData.setCardNo(null);
                                memberCardPayData.setMerchantId(null);
                                memberCardPayData.setReferenceNo(null);
                                memberCardPayData.setTraceNo(null);
                                memberCardPayData.setTerminalId(null);
                                memberCardPayData.setTradeTime(null);
                                memberCardPayData.setAuthCode(authCode);
                                memberCardPayData.setPaymentMode(paymentCode);
                                if (!NetworkUtil.isNetworkAvailable()) {
                                    showMsg("网络异常，请检查本机网络设置");
                                    return;
                                }
                                fastPayPresenter.collectFastPay(orderId, memberCardPayData);
                                break;
                            case PAY_CHANNEL_SETTLE:
                                cardPayData.setTradeNo(null);
                                cardPayData.setBatchNo(null);
                                cardPayData.setCardNo(null);
                                cardPayData.setMerchantId(null);
                                cardPayData.setReferenceNo(null);
                                cardPayData.setTraceNo(null);
                                cardPayData.setTerminalId(null);
                                cardPayData.setTradeTime(null);
                                cardPayData.setAuthCode(authCode);
                                cardPayData.setPaymentMode(paymentCode);
                                if (!NetworkUtil.isNetworkAvailable()) {
                                    showMsg("网络异常，请检查本机网络设置");
                                    return;
                                }
                                settlePresenter.settle(cardPayData);
                                break;
                        }
                    } else {
                        // A blank scan result asks the user to choose a payment method.
                        showTipDialog(getResources().getString(R.string.tip_select_pay_way));
                    }
                }
                break;
            // The auth code is cleared so the card result does not carry an earlier scanned code.
            // isCenterm() or isLakalaDevice() go to the first handler. isLandi() or isSunmiP2() go
            // on only when isMode1209(), and otherwise nothing runs. Any other device finishes
            // through finishAfterQueryError.
            case REQUEST_CODE_CARD_SETTLE:
                cardPayData.setAuthCode(null);
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaSettleResult(resultCode, data);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouSettleResult(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
                break;
            case REQUEST_CODE_CARD_FAST_PAY:
                memberCardPayData.setAuthCode(null);
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaMemberResult(resultCode, data);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouCardResult(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    finishAfterQueryError();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // pollCountdown is created in initViews; onDestroy expects it to exist. Every
        // presenter attached in initListeners is detached here.
        pollCountdown.cancel();
        if (otherAmountDialog != null) {
            otherAmountDialog.dismiss();
        }
        if (settlePresenter != null) {
            settlePresenter.detachView();
        }
        if (fastPayPresenter != null) {
            fastPayPresenter.detachView();
        }
        if (giveUpPresenter != null) {
            giveUpPresenter.detachView();
        }
        if (checkoutPresenter != null) {
            checkoutPresenter.detachView();
        }
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (checkRequestPresenter != null) {
            checkRequestPresenter.detachView();
        }
        if (couponGiveUpPresenter != null) {
            couponGiveUpPresenter.detachView();
        }
        if (activatePresenter != null) {
            activatePresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because refreshPayOptions changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate event) {
        refreshPayOptions();
    }

    /**
     * Also overwrites userId with the event's user whatever the table. The local tableId and
     * orderId shadow the fields, which is why the manual-check branch compares against
     * this.tableId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck event) {
        String tableId = event.getDiningTableId();
        String orderId = event.getOrderId();
        userId = event.getUserId();
        String category = event.getCategory();
        Order sourceOrder = new Order();
        sourceOrder.setOrderId(orderId);
        sourceOrder.setTableId(tableId);
        sourceOrder.setUserId(userId);
        sourceOrder.setCategory(category);
        if (!TextUtils.isEmpty(tableId)) {
            TableResultItem item = CmppApp.getInstance().getTableItemById(tableId);
            if (item != null) {
                String tableNo = item.getNo();
                if (StringUtils.isNotBlank(tableNo)) {
                    sourceOrder.setTableNo(tableNo);
                }
            }
        }
        String type = event.getType();
        switch (type) {
            case EXTRA_TABLE_NO_ORDER:
                if (StringUtils.isNotBlank(tableId)) {
                    handleNewOrder(tableId, orderId, category);
                }
                break;
            case EXTRA_MANUAL_CHECK:
                if (StringUtils.isNotBlank(this.tableId) && this.tableId.equals(tableId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
        }
    }

    /**
     * Countdown expiry: the countdown is restarted first, so polling continues even when this tick
     * skips its request. Unfinished checks are loaded only while the app and this screen are
     * resumed and the network is up.
     */
    @Override
    public void onFinish() {
        startPollingCountdown(2);
        if (CmppApp.getInstance().isActivityResumed() && isResumed
                && NetworkUtil.isNetworkAvailable() && !orderChecked) {
            checkoutPresenter.loadUnfinishedCheck();
        }
    }

    /**
     * Mirrors isBackInterceptable for the hardware key. Only the first press, with repeat count 0,
     * while an order is open shows the abandon prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (StringUtils.isNotBlank(orderId)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            confirmAbandonOrder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void showLoadError(String responseMsg) {
        showTipDialog(responseMsg);
    }

    /**
     * 显示选择时段弹窗
     */
    @OnClick(R.id.btn_title_right)
    public void selectTimePeriod(View view) {
        // Toggles the period popup. The arrow switches to expanded even when no popup exists.
        if (periodPopup != null && periodPopup.isShowing()) {
            periodPopup.dismiss();
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_time_period_expanded);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            if (periodPopup != null) {
                // Below API 24 the popup drops down from the button. From 24 on it is placed at
                // the button's screen position plus 50 dp; for example, a button at y=100 px on a
                // 2x screen puts it at y=200 px.
                if (Build.VERSION.SDK_INT < 24) {
                    periodPopup.showAsDropDown(view);
                } else {
                    //7.0 处理
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    periodPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + CmppApp.dpToPx(50.0F));
                }
            }
        }
    }

    /**
     * Used when the order was settled elsewhere. The order is marked CHECK_BY_OTHER and broadcast
     * if present, and the screen closes.
     */
    @Override
    public void showSuccess(String esspMessage) {
        showMsg(esspMessage);
        if (currentOrder != null) {
            currentOrder.setState(OrderState.CHECK_BY_OTHER.getCode());
            OrderNotifications.onOrderUpdate(currentOrder);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showOrderStatusError(String msg) {
        showMsg(msg);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Code 1000 records the failure and resubmits the settle. Other non-scan codes get a toast,
     * and blank or scan codes get the retry dialog.
     */
    @Override
    public void showFirstError(String msg) {
        if ("1000".equals(paymentCode)) {//会员卡支付
            showMsg(msg);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retrySubmitMemberCardOrder();
            }
        } else if (!StringUtils.isBlank(paymentCode)
                && !"1005".equals(paymentCode)
                && !"1101".equals(paymentCode)) {
            showMsg(msg);
        } else {
            showPayFailedDialog(msg);
        }
    }

    @Override
    public void showFailure(String error) {
        showMsg(error);
    }

    /**
     * Copies the server's strategy and payment mode onto currentOrder. The result is attached as
     * print data for master staff or when local printing is on, then the settlement is reported
     * and the screen closes. With a null currentOrder the screen stays open.
     */
    private void handleSettleResult(CheckBenefitResult result) {
        // 保存结算结果，以便进行打印
        if (currentOrder != null) {
            currentOrder.setPaymentMode(paymentCode);
            LogUtil.logInfo("TEST", "CheckPayActivity",
                    "loadSettleSuccess", "result---" + currentOrder.toString());
            if (result != null) {
                RecordDetail record = result.getRecord();
                if (record != null) {
                    if (StaffInfoStore.getInstance().isMaster()) {
                        String orderId = record.getOrderId();
                        EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                    }
                    currentOrder.setStrategy(record.getStrategy());
                    currentOrder.setPaymentMode(record.getPaymentMode());
                    currentOrder.setPaymentModeText(record.getPaymentModeText());
                }
                Strategy strategy = currentOrder.getStrategy();
                if (strategy != null) {
                    LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                }
                if (StaffInfoStore.getInstance().isMaster()) {
                    currentOrder.setPrintData(result);
                } else if (CmppApp.getInstance().isLocalOrderPrint()) {
                    currentOrder.setPrintData(result);
                }
            }
            OrderNotifications.onSettleSuccess(currentOrder);
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * 清除优惠券成功
     */
    @Override
    public void onSubmitDone() {
        tv_use_coupon.setVisibility(View.GONE);
        tv_reduce_amount.setVisibility(View.GONE);
        tv_clear_coupon.setVisibility(View.GONE);
        // The coupon list is cleared in place, so later startCardPay and startScanPay calls take
        // the fast-pay branch instead of the settle branch.
        if (currentOrder != null && CollectionUtils.isNotEmpty(currentOrder.getCoupons())) {
            currentOrder.getCoupons().clear();
        }
    }

    @Override
    public void showMessage(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPayError(String error) {
        showTipDialog(error);
    }

    @Override
    public void showErrorDialog(String msg) {
        showMsg(msg);
    }

    /**
     * Master staff post EventPrintOrder and close only while an order is open. Other staff see the
     * message, drop the order and close.
     */
    @Override
    public void showNotice(String esspMsg) {
        if (StaffInfoStore.getInstance().isMaster()) {
            if (currentOrder != null && StringUtils.isNotBlank(orderId)) {
                EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
                ActivityStack.getInstance().removeActivity(activity);
            }
        } else {
            showMsg(esspMsg);
            OrderNotifications.removeOrder(currentOrder);
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    @Override
    public void showUpdateError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showPrompt(String message) {
        showMsg(message);
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Stores amount, label and code in the fields the result handlers read, and keeps the amount
     * for the change test in startScanPay and startCardPay. Then it creates a fast-pay order for
     * the table.
     */
    private void startFastPay(String amount, String payTypeText, String paymentCode) {
        this.amount = amount;
        this.payTypeText = payTypeText;
        this.paymentCode = paymentCode;
        lastCheckAmount = amount;
        fastPayPresenter.createFastPayOrderWithTable(this.amount, tableId, cashierOrderId, paymentCode);
    }

    /**
     * Hands off to GainPayResultActivity for the fast-pay order with the same arguments as the
     * last branch of showPayFailed.
     */
    @Override
    public void onPayAuthRequired() {
        startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount, paymentCode,
                payTypeText, null));
    }

    /**
     * Fast-pay result on the isMode1209() device path. RESULT_OK copies the terminal fields into
     * memberCardPayData and payCardRecord with mode 1209 and collects. RESULT_CANCELED drops the
     * pending row and shows the reason. Any other code queries the trade once.
     */
    private void handleFuiouCardResult(int resultCode, Intent data) {
        FuiouCardPayData resultPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("FastPayActivity-富友刷卡结果(fuiouCardPayData)---------" + resultPayData.toString());
        String errorMessage = resultPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        if (resultCode == RESULT_OK) {
            // 保存卡支付数据
            memberCardPayData.setTradeTime(resultPayData.getTradeTime());
            memberCardPayData.setCardNo(resultPayData.getCardNo());
            memberCardPayData.setReferenceNo(resultPayData.getReferenceNo());
            memberCardPayData.setPaymentMode("1209");
            memberCardPayData.setBatchNo(resultPayData.getBatchNo());
            memberCardPayData.setMerchantId(resultPayData.getMerchantId());
            memberCardPayData.setTraceNo(resultPayData.getTraceNo());
            memberCardPayData.setTerminalId(resultPayData.getTerminalId());

            // 插入数据，以防未提交或断电等情况进行数据丢失
            payCardRecord.setTradeTime(resultPayData.getTradeTime());
            payCardRecord.setCardNo(resultPayData.getCardNo());
            payCardRecord.setReferenceNo(resultPayData.getReferenceNo());
            payCardRecord.setBatchNo(resultPayData.getBatchNo());
            payCardRecord.setMerchantId(resultPayData.getMerchantId());
            payCardRecord.setTraceNo(resultPayData.getTraceNo());
            payCardRecord.setTerminalId(resultPayData.getTerminalId());
            payCardRecord.setOrderState("刷卡支付结果未提交");
            payCardRecord.setPayState("已支付");
            // The paid swipe is written to failRecordDao as "刷卡支付结果未提交" before its pending row is
            // deleted from exceptRecordDao. This keeps the trade in one of the two stores until
            // the server call.
            failRecordDao.insertRecord(payCardRecord);
            exceptRecordDao.deleteByTradeNo(tradeNo);
            fastPayPresenter.collectFastPay(orderId, memberCardPayData);
        } else if (resultCode == RESULT_CANCELED) {
            hideProgressDialog();
            // 清理未成功记录
            exceptRecordDao.deleteByTradeNo(tradeNo);
            showTipDialog(StringUtils.isBlank(errorMessage)
                    ? "刷卡支付取消" : errorMessage);
        } else {
            // cardRetryCount is checked before it is raised. At 1 the trade is queried and the
            // count becomes 2. A second unclear result removes the pending row and shows the
            // failure.
            if (cardRetryCount <= 1) {
                // 主动查询支付是否成功
                startCardQuery(tradeNo);
                cardRetryCount++;
            } else {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(errorMessage)
                        ? "刷卡支付失败" : errorMessage);
            }
        }

    }

    /**
     * Starts or restarts the shared countdown; onFinish runs when it expires.
     */
    public void startPollingCountdown(int minutes) {
        pollCountdown.start(minutes);
    }

    /**
     * Settle-channel result on the isCenterm() or isLakalaDevice() path. Result code -2 and any
     * unrecognized code both get one query; after that, -2 shows the SDK reason and other codes
     * show a fixed message. On RESULT_OK the batch, merchant, trace and terminal fields are copied
     * only when txndetail is present, then the record is marked paid, moved and settled.
     */
    private void handleLakalaSettleResult(int resultCode, Intent data) {
        LakalaCardPayData resultPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CheckPayActivity-拉卡拉刷卡结果(lakalaCardPayData)---------"
                + resultPayData.toString());
        String errorMessage = resultPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        if (resultCode == -2) {
            if (cardRetryCount <= 1) {
                startCardQuery(tradeNo);
                cardRetryCount++;
            } else {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(errorMessage)
                        ? "刷卡支付失败" : errorMessage);
            }
        } else if (resultCode == RESULT_OK) {
            cardPayData.setTradeTime(resultPayData.getTime_stamp());
            cardPayData.setCardNo(resultPayData.getCard_no());
            cardPayData.setReferenceNo(resultPayData.getRefernumber());
            cardPayData.setPaymentMode("1203");
            payCardRecord.setTradeTime(resultPayData.getTime_stamp());
            payCardRecord.setCardNo(resultPayData.getCard_no());
            payCardRecord.setReferenceNo(resultPayData.getRefernumber());
            payCardRecord.setOrderState("刷卡支付结果未提交");
            payCardRecord.setPayState("已支付");
            LakalaTransactionEntity txndetail = resultPayData.getTxndetail();
            if (txndetail != null) {
                String batchno = txndetail.getBatchno();
                String merid = txndetail.getMerid();
                String systraceno = txndetail.getSystraceno();
                String termid = txndetail.getTermid();
                cardPayData.setMerchantId(merid);
                cardPayData.setTraceNo(systraceno);
                cardPayData.setTerminalId(termid);
                cardPayData.setBatchNo(batchno);
                payCardRecord.setMerchantId(merid);
                payCardRecord.setTraceNo(systraceno);
                payCardRecord.setTerminalId(termid);
                payCardRecord.setBatchNo(batchno);
            }
            failRecordDao.insertRecord(payCardRecord);
            exceptRecordDao.deleteByTradeNo(tradeNo);
            settlePresenter.settle(cardPayData);
        } else if (resultCode == RESULT_CANCELED) {
            hideProgressDialog();
            exceptRecordDao.deleteByTradeNo(tradeNo);
            showTipDialog(StringUtils.isBlank(errorMessage)
                    ? "刷卡支付取消" : errorMessage);
        } else {
            if (cardRetryCount <= 1) {
                startCardQuery(tradeNo);
                cardRetryCount++;
            } else {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog("刷卡支付失败");
            }
        }
    }

    /**
     * Fast-pay counterpart of handleLakalaSettleResult. It fills memberCardPayData and calls
     * collectFastPay. It has no separate -2 branch, so -2 takes the generic query path.
     */
    private void handleLakalaMemberResult(int resultCode, Intent data) {
        LakalaCardPayData resultPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------"
                + resultPayData.toString());
        String errorMessage = resultPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        if (resultCode == RESULT_OK) {
            // 保存卡支付数据
            memberCardPayData.setTradeTime(resultPayData.getTime_stamp());
            memberCardPayData.setCardNo(resultPayData.getCard_no());
            memberCardPayData.setReferenceNo(resultPayData.getRefernumber());
            memberCardPayData.setPaymentMode("1203");
            // 插入数据，以防未提交或断电等情况进行数据丢失
            payCardRecord.setTradeTime(resultPayData.getTime_stamp());
            payCardRecord.setCardNo(resultPayData.getCard_no());
            payCardRecord.setReferenceNo(resultPayData.getRefernumber());
            payCardRecord.setOrderState("刷卡支付结果未提交");
            payCardRecord.setPayState("已支付");
            LakalaTransactionEntity txndetail = resultPayData.getTxndetail();
            if (txndetail != null) {
                String batchno = txndetail.getBatchno();
                String merid = txndetail.getMerid();
                String systraceno = txndetail.getSystraceno();
                String termid = txndetail.getTermid();
                memberCardPayData.setBatchNo(batchno);
                memberCardPayData.setMerchantId(merid);
                memberCardPayData.setTraceNo(systraceno);
                memberCardPayData.setTerminalId(termid);
                payCardRecord.setMerchantId(merid);
                payCardRecord.setTraceNo(systraceno);
                payCardRecord.setTerminalId(termid);
                payCardRecord.setBatchNo(batchno);
            }
            failRecordDao.insertRecord(payCardRecord);
            exceptRecordDao.deleteByTradeNo(tradeNo);
            fastPayPresenter.collectFastPay(orderId, memberCardPayData);
        } else if (resultCode == RESULT_CANCELED) {
            hideProgressDialog();
            // 清理未成功记录
            exceptRecordDao.deleteByTradeNo(tradeNo);
            showTipDialog(StringUtils.isBlank(errorMessage)
                    ? "刷卡支付取消" : errorMessage);
        } else {
            if (cardRetryCount <= 1) {
                // 主动查询支付是否成功
                startCardQuery(tradeNo);
                cardRetryCount++;
            } else {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(errorMessage)
                        ? "刷卡支付失败" : errorMessage);
            }
        }
    }

    /**
     * 同桌台收到新的买单请求时重新加载订单
     */
    private void handleNewOrder(String tableId, String newOrderId, String category) {
        // Deduplicates by lastNewOrderId. An id first seen while the app was paused or for another
        // table is remembered and never handled again. Only when the app is resumed and the table
        // matches is the tip hidden and, for a different id, the order reloaded; the alert is
        // skipped for one category.
        if (!newOrderId.equals(lastNewOrderId)) {
            lastNewOrderId = newOrderId;
            if (CmppApp.getInstance().isActivityResumed() && tableId.equals(this.tableId)) {
                EventBusHelper.getInstance().post(new EventHideOrderTip());
                if (!newOrderId.equals(orderId)) {
                    if (!"911".equals(category)) {
                        showAlertWithButton("提示",
                                "当前桌台收到新买单请求，买单信息已更新",
                                "确定");
                    }
                    LogUtil.logMessage("loadNewOrder---" + DateUtils.formatNowDash());
                    orderPresenter.loadCheckingOrder(newOrderId);
                }
            }
        }
    }

    /**
     * Settle-channel twin of handleFuiouCardResult. It writes into cardPayData and calls settle
     * instead of collectFastPay.
     */
    private void handleFuiouSettleResult(int resultCode, Intent data) {
        FuiouCardPayData resultPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------"
                + resultPayData.toString());
        String tradeNo = payCardRecord.getTradeNo();
        String errorMessage = resultPayData.getReason();
        if (resultCode == RESULT_OK) {
            cardPayData.setTradeTime(resultPayData.getTradeTime());
            cardPayData.setCardNo(resultPayData.getCardNo());
            cardPayData.setReferenceNo(resultPayData.getReferenceNo());
            cardPayData.setPaymentMode("1209");
            cardPayData.setBatchNo(resultPayData.getBatchNo());
            cardPayData.setMerchantId(resultPayData.getMerchantId());
            cardPayData.setTraceNo(resultPayData.getTraceNo());
            cardPayData.setTerminalId(resultPayData.getTerminalId());
            payCardRecord.setTradeTime(resultPayData.getTradeTime());
            payCardRecord.setCardNo(resultPayData.getCardNo());
            payCardRecord.setReferenceNo(resultPayData.getReferenceNo());
            payCardRecord.setBatchNo(resultPayData.getBatchNo());
            payCardRecord.setMerchantId(resultPayData.getMerchantId());
            payCardRecord.setTraceNo(resultPayData.getTraceNo());
            payCardRecord.setTerminalId(resultPayData.getTerminalId());
            payCardRecord.setOrderState("刷卡支付结果未提交");
            payCardRecord.setPayState("已支付");
            failRecordDao.insertRecord(payCardRecord);
            exceptRecordDao.deleteByTradeNo(tradeNo);
            settlePresenter.settle(cardPayData);
        } else if (resultCode == RESULT_CANCELED) {
            hideProgressDialog();
            exceptRecordDao.deleteByTradeNo(tradeNo);
            showTipDialog(StringUtils.isBlank(errorMessage)
                    ? "刷卡支付取消" : errorMessage);
        } else {
            if (cardRetryCount <= 1) {
                startCardQuery(tradeNo);
                cardRetryCount++;
            } else {
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(errorMessage)
                        ? "刷卡支付失败" : errorMessage);
            }
        }
    }

    @Override
    public void showGiveUpCheckError(String message) {
        showMsg(message);
    }

    /**
     * 映射未结订单和实时数据
     */
    @Override
    public void showOrder(Order order) {
        // currentOrder is replaced even when order is null. In that case orderId and the table
        // fields keep their old values. Otherwise the ids are refilled from the cache as in
        // initViews, non-participation data is reloaded, and the online-only layout is applied.
        // The coupon display and title are not redone.
        currentOrder = order;
        if (currentOrder != null) {
            orderId = currentOrder.getOrderId();
            tableNo = currentOrder.getTableNo();
            tableId = currentOrder.getTableId();
            userId = currentOrder.getUserId();
            if (StringUtils.isBlank(tableId)) {
                if (StringUtils.isNotBlank(tableNo)) {
                    TableResultItem item = CmppApp.getInstance().getTableItemByNo(tableNo);
                    if (item != null) {
                        tableId = item.getId();
                    }
                }
            }
            if (StringUtils.isBlank(tableNo)) {
                if (StringUtils.isNotBlank(tableId)) {
                    TableResultItem item = CmppApp.getInstance().getTableItemById(tableId);
                    if (item != null) {
                        tableNo = item.getNo();
                    }
                }
            }
            String periodId = getSelectedPeriod();
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodId)) {
                checkoutPresenter.loadNonParticipate(userId, periodId);
            }
            if (Category.ONLINE.equals(currentOrder.getCategory())) {
                line_height.setVisibility(View.GONE);
                cl_reduce_check.setVisibility(View.GONE);
                cl_no_reduce_check.setVisibility(View.GONE);
                cl_scan_pay.setVisibility(View.GONE);
                cl_card_pay.setVisibility(View.GONE);
                cl_member_check.setVisibility(View.GONE);
                cl_add_member.setVisibility(View.GONE);
                cl_phone_pay.setVisibility(View.GONE);
                tv_submit_order.setVisibility(View.VISIBLE);
                String nickName = currentOrder.getNickName();
                String memberNo = currentOrder.getMemberNo();
                String userPhone = currentOrder.getUserPhone();
                if (StringUtils.isNotBlank(nickName) || StringUtils.isNotBlank(userPhone)) {
                    rl_member_info.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(nickName)) {
                        tv_nick_name.setText(String.format("顾客：%s", nickName));
                    } else if (StringUtils.isNotBlank(memberNo)) {
                        tv_nick_name.setText(String.format("会员卡号：%s", memberNo));
                    } else {
                        tv_nick_name.setText("");
                    }
                    if (StringUtils.isNotBlank(userPhone)) {
                        tv_phone.setText(userPhone);
                    } else {
                        tv_phone.setText("");
                    }
                } else {
                    rl_member_info.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加载预付单
     */
    @Override
    public void showPreCode(PreCode resultPayData) {
        // The trade number is stored on the channel's CardPayData and on payCardRecord before the
        // swipe starts, because the result handlers and queries read it from there. payCardRecord
        // must exist, so the device must have passed hasAnyFeature().
        if (resultPayData != null) {
            String preCode = resultPayData.getPreCode();
            if (StringUtils.isNotBlank(preCode)) {
                switch (payChannel) {
                    case PAY_CHANNEL_FAST_PAY:
                        memberCardPayData.setTradeNo(preCode);
                        break;
                    case PAY_CHANNEL_SETTLE:
                        cardPayData.setTradeNo(preCode);
                        break;
                }
                payCardRecord.setTradeNo(preCode);
                // 显示加载动画
                showProgressDialogNoCancel("正在收款...");
                startCardSdkPay(preCode);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    /**
     * When the reply is null or has a blank order id, nothing happens and orderId keeps its old
     * value.
     */
    @Override
    public void showPayOrder(PayOrder payOrder) {
        if (payOrder != null) {
            String payOrderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(payOrderId)) {
                LogUtil.logMessage("loadFastPayOrderSuccess---" + payOrderId);
                orderId = payOrderId;
                // The new fast-pay order id replaces orderId, so later give-ups and result screens
                // use it. For "1000" the trade number comes back through createPrePayOrder into
                // showPreCode; nothing happens when card pay is unsupported. Scan modes open the
                // camera, and the result returns under REQUEST_CODE_SCAN.
                if ("1000".equals(paymentCode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String paymentMode;
                        if (ReceiptBuilder.isFuiouDevice()) {
                            paymentMode = "1209";
                        } else if (ReceiptBuilder.isLakalaDevice()) {
                            paymentMode = "1203";
                        } else {
                            paymentMode = "";
                        }
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(paymentMode);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setConsumerType(4);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        fastPayPresenter.createPrePayOrder(orderId, amount, paymentMode);
                    }
                } else {
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    /**
     * Empty-reply handling. On fast pay, card code 1000 stays silent and scan codes show the retry
     * dialog. On settle, non-scan codes get a toast, and blank or scan codes get the dialog. With
     * payChannel 0 nothing happens.
     */
    @Override
    public void showEmpty() {
        switch (payChannel) {
            case PAY_CHANNEL_FAST_PAY:
                if (!"1000".equals(paymentCode)) {
                    showPayFailedDialog("");
                }
                break;
            case PAY_CHANNEL_SETTLE:
                if (!StringUtils.isBlank(paymentCode)
                        && !"1005".equals(paymentCode)
                        && !"1101".equals(paymentCode)) {
                    showMsg("收款失败");
                } else {
                    showPayFailedDialog("");
                }
                break;
        }
    }

    /**
     * Stores the customer's id as userId. If cached activity data has non-participation text, the
     * check is submitted at once; otherwise non-participation data is loaded for the period, and a
     * missing period shows a message. A null customer stops the flow without any message.
     */
    @Override
    public void loadCustomer(Customer customer) {
        if (customer != null) {
            userId = customer.getId();
            if (StringUtils.isNotBlank(ActivityHelper.getNonParticipations())) {
                submitCheckData();
            } else {
                String periodId = getSelectedPeriod();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodId)) {
                    checkoutPresenter.loadNonParticipate(userId, periodId);
                } else {
                    showTipDialog("userId is empty");
                }
            }
        }
    }

    /**
     * 提交结账成功，按结账方式继续
     */
    @Override
    public void showOrder2(Order order) {
        if (order != null) {
            currentOrder = order;
            orderId = currentOrder.getOrderId();
            // The order is marked not online and calculated, and announced as new, before the
            // payStep branch runs.
            order.setOnline(false);
            order.setState(OrderState.CALC_OVER.getCode());
            OrderNotifications.onNewOrder(currentOrder);
            switch (payStep) {
                case PAY_STEP_SCAN:
                    paymentCode = fastPayCode;
                    payTypeText = fastPayDesc;
                    prepareCardPayData();
                    requestCameraPermission(20);
                    break;
                case PAY_STEP_CARD:
                    paymentCode = "1000";
                    payTypeText = "刷卡收款";
                    prepareCardPayData();
                    savePayRecordAndSubmit();
                    break;
                case PAY_STEP_CHECK_PAY:
                    startActivity(CheckPayActivity.createIntent(context, order));
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A blank paymentCode, which happens when both scan modes are enabled, is replaced by the
     * reply's mode and text, so the success dialog names the method the server recorded. Master
     * staff push the record and use handleCashierRecord, local printing uses handleCashierRecord,
     * and otherwise only id, amount and code go to handleCashierPayment.
     */
    private void handleCollectResult(RecordDetail detail) {
        if (detail != null) {
            if (StringUtils.isBlank(paymentCode)) {
                paymentCode = detail.getPaymentMode();
                payTypeText = detail.getPaymentModeText();
            }
            if (StaffInfoStore.getInstance().isMaster()) {
                String orderId = detail.getOrderId();
                EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                CheckFinishHandler.handleCashierRecord(detail);
            } else if (CmppApp.getInstance().isLocalOrderPrint()) {
                CheckFinishHandler.handleCashierRecord(detail);
            } else {
                CheckFinishHandler.handleCashierPayment(orderId, amount, paymentCode);
            }
        } else {
            CheckFinishHandler.handleCashierPayment(orderId, amount, paymentCode);
        }
        showPaySuccessDialog();
    }

    @Override
    public void showBenefit(final CheckBenefitResult result) {
        // On server success the record is stamped "200", copied into finishRecordDao and removed
        // from failRecordDao. A card trade therefore moves from exceptRecordDao on launch, to
        // failRecordDao once paid, to finishRecordDao once accepted.
        if ("1000".equals(paymentCode)
                && ReceiptBuilder.hasAnyFeature()) {
            // 修改异常记录为正常提交
            payCardRecord.setOrderState("200");
            finishRecordDao.insertRecord(payCardRecord);
            failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }

        // The record bookkeeping above runs at once. handleSettleResult, which closes the screen,
        // runs 500 ms later on the main handler.
        CmppApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSettleResult(result);
            }
        }, 500L);
    }

    /**
     * Single-button notice that cannot be cancelled. Its click and dismiss handlers are empty.
     */
    protected void showAlert(String title, String messages, String okText) {
        new AlertView(R.drawable.icon_alert_prompt, title, messages, okText, null,
                null, context, AlertView.Style.Alert, new OnItemClickListener() {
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
     * 不参与优惠金额
     */
    @Override
    public void showNonParticipate(NonParticipateData nonParticipateData) {
        // Updates only the field hint. A null reply keeps the current hint.
        if (nonParticipateData != null) {
            String nonParticipations = nonParticipateData.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipations)) {
                mEtNonpartAmount.setHint(nonParticipations);
            } else {
                mEtNonpartAmount.setHint("输入不参与优惠的金额");
            }
        }
    }

    /**
     * 预结金额为空时按收银方式继续
     */
    @Override
    public void onCheckDone() {
        // Clears preAmountData, resets the label and resumes the action named by payTypeCode;
        // 50001 focuses the amount field. The start methods are called directly rather than
        // through dispatchPayType, so the pre-amount is not reloaded again.
        preAmountData = null;
        mTvCheckAmount.setText("消费金额：");
        switch (payTypeCode) {
            case "50001":
                mEtCheckAmount.requestFocus();
                KeyboardUtils.showKeyboard(context, mEtCheckAmount);
                break;
            case "50003":
                startQrCodePay();
                break;
            case "50004":
                startQrCodePay();
                break;
            case "50005":
                startPhonePay();
                break;
            case "50006":
                startScanPay();
                break;
            case "50007":
                startCardPay();
                break;
            case "50002":
            default:
                break;
        }
    }

    @Override
    public void showPayRecord(final RecordDetail detail) {
        if ("1000".equals(paymentCode)
                && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            finishRecordDao.insertRecord(payCardRecord);
            failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }

        CmppApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCollectResult(detail);
            }
        }, 500L);
    }

    /**
     * 加载未结订单成功：映射桌台和未结订单数据
     */
    @Override
    public void loadUnfinishOrder(UnfinishOrder unfinishedCheckData) {
        // Polling reply. Orders are keyed by table id in a TreeMap, so a later order for the same
        // table replaces an earlier one. Noon-type shops put every order under one fixed key,
        // keeping only the last, and get no table numbers from the cache. Orders in CHECK_REQUEST
        // state go to handleNewOrder.
        if (unfinishedCheckData != null) {
            List<Order> list = unfinishedCheckData.getOrder();
            TreeMap<String, Order> orderMap = new TreeMap<>();
            if (CollectionUtils.isNotEmpty(list)) {
                for (Order order : list) {
                    String tmpTableId = order.getTableId();

                    if (!ShopInfoCache.isNoonType()) {
                        TableResultItem item = CmppApp.getInstance().getTableItemById(tmpTableId);
                        if (item != null) {
                            String tableNo = item.getNo();
                            if (StringUtils.isNotBlank(tableNo)) {
                                order.setTableNo(tableNo);
                            }
                        }
                    }
                    if (ShopInfoCache.isNoonType()) {
                        orderMap.put("f2f_order_off_line_tablei_id", order);
                        continue;
                    }
                    orderMap.put(tmpTableId, order);
                }
            }
            if (CollectionUtils.isEmpty(orderMap)) {
                return;
            }
            for (Map.Entry<String, Order> entry : orderMap.entrySet()) {
                String orderTableId = entry.getKey();
                Order newOrder = entry.getValue();
                String newOrderId = newOrder.getOrderId();
                String newCategory = newOrder.getCategory();
                if (newOrder == null) {
                    continue;
                }
                if (StringUtils.isNotBlank(newOrder.getState())
                        && OrderState.CHECK_REQUEST.getCode().equals(newOrder.getState())) {
                    // 发现新订单
                    handleNewOrder(orderTableId, newOrderId, newCategory);
                    continue;
                }
                if (StringUtils.isNotBlank(orderTableId) && currentOrder != null
                        && orderTableId.equals(currentOrder.getTableId())
                        && !ShopInfoCache.isNoonType()) {
                    // 结果未使用
                    CollectionUtils.isEmpty(newOrder.getCoupons());
                }
            }
        }
    }

    /**
     * No order was found, so currentOrder is dropped from notifications and the screen closes.
     */
    @Override
    public void onEmptyOrder() {
        OrderNotifications.removeOrder(currentOrder);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 不参与优惠金额为空时弹窗输入
     */
    @Override
    public void loadNonParticipate(NonParticipateData nonParticipateData) {
        // A null reply, or a typed non-participating amount above zero, submits at once. Otherwise
        // the dialog asks for the amount with the server's text as its hint, and its confirm
        // continues in submitCheckWithNonpart. For example, a field of 0 or blank opens the
        // dialog, while 10 submits.
        if (nonParticipateData == null) {
            submitCheckData();
            return;
        }
        double nonpartAmount =
                NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
        if (NumberUtils.isAboveZero(nonpartAmount)) {
            submitCheckData();
        } else {
            EditText edit = nonpartDialog.getEtNonpartAmount();
            String tip = nonParticipateData.getNonParticipations();
            if (StringUtils.isNotBlank(tip)) {
                edit.setHint(tip);
            } else {
                edit.setHint("");
            }
            nonpartDialog.showKeyBoard();
            nonpartDialog.show();
        }
    }

    /**
     * Same as onCheckDone but shows the message first. A failed pre-amount load still lets the
     * chosen payment continue with the typed amount.
     */
    @Override
    public void showCheckFail(String message) {
        showMsg(message);
        preAmountData = null;
        mTvCheckAmount.setText("消费金额：");
        switch (payTypeCode) {
            case "50001":
                mEtCheckAmount.requestFocus();
                KeyboardUtils.showKeyboard(context, mEtCheckAmount);
                break;
            case "50003":
                startQrCodePay();
                break;
            case "50004":
                startQrCodePay();
                break;
            case "50005":
                startPhonePay();
                break;
            case "50006":
                startScanPay();
                break;
            case "50007":
                startCardPay();
                break;
            case "50002":
            default:
                break;
        }
    }

    /**
     * An originalTotal above zero means the table has an unsettled total, so the label changes and
     * the dialog shows the amount. For example, table 8 and amount 120 give 8号桌未结金额：120元. A zero
     * or blank total restores 消费金额.
     */
    private void updateUnsettledAmount(String amount, String originalTotal) {
        if (StringUtils.isNotBlank(originalTotal)
                && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
            mTvCheckAmount.setText("未结金额：");
            otherAmountDialog.setContent(String.format("%s号桌未结金额：%s元", tableNo, amount));
            otherAmountDialog.show();
        } else {
            mTvCheckAmount.setText("消费金额：");
        }
    }

    /**
     * Stores the reply and pre-fills the fields; a cashierOrderId locks both of them. Blank
     * amounts leave the fields as typed, but the checkboxes are always overwritten. Then
     * payTypeCode decides the next step: 50001 shows the unsettled dialog, 50002 the dish list,
     * and payment codes continue directly.
     */
    @Override
    public void loadPreAmount(PreAmountData preAmountData) {
        this.preAmountData = preAmountData;
        if (this.preAmountData == null) {
            showMsg("preAmountData is null");
            return;
        }

        preAmount = this.preAmountData.getAmount();
        originalTotal = this.preAmountData.getOriginalTotal();
        cashierOrderId = this.preAmountData.getCashierOrderId();
        preNonpartAmount = this.preAmountData.getNonParticationAmount();
        if (StringUtils.isNotBlank(cashierOrderId)) {
            mEtCheckAmount.setEnabled(false);
            mEtNonpartAmount.setEnabled(false);
        } else {
            mEtCheckAmount.setEnabled(true);
            mEtNonpartAmount.setEnabled(true);
        }
        if (StringUtils.isNotBlank(preAmount)) {
            mEtCheckAmount.setText(preAmount);
            mEtCheckAmount.setSelection(preAmount.length());
        }
        if (StringUtils.isNotBlank(preNonpartAmount)) {
            mEtNonpartAmount.setText(preNonpartAmount);
            mEtNonpartAmount.setSelection(preNonpartAmount.length());
        }
        cb_special.setChecked(preAmountData.isUseSpecial());
        cb_setmeal.setChecked(preAmountData.isUseSetmeal());
        menus = preAmountData.getMenus();
        switch (payTypeCode) {
            case "50001":    //未结金额弹窗
                lastOriginalTotal = originalTotal;
                updateUnsettledAmount(preAmount, originalTotal);
                break;
            case "50002":   //刷新桌台菜品弹窗
                if (CollectionUtils.isNotEmpty(menus)) {
                    if (dishesMenuFragment == null) {
                        dishesMenuFragment = new DishesMenuFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("tableNo", tableNo);
                    bundle.putString("originalTotal", originalTotal);
                    bundle.putString("amount", getTrimmedText(mEtCheckAmount));
                    bundle.putString("nonpartAmount", getTrimmedText(mEtNonpartAmount));
                    bundle.putSerializable("menus", (Serializable) menus);
                    dishesMenuFragment.setArguments(bundle);
                    dishesMenuFragment.show(getFragmentManager(), "dishesMenuFragment");
                    dishesMenuFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the dish list shows the unsettled dialog again only when the
                            // total differs from the last one shown.
                            if (StringUtils.isNotBlank(originalTotal) && !originalTotal.equals(lastOriginalTotal)) {
                                lastOriginalTotal = originalTotal;
                                updateUnsettledAmount(preAmount, originalTotal);
                            }
                        }
                    });
                }
                break;
            case "50003":
                startQrCodePay();
                break;
            case "50004":
                startQrCodePay();
                break;
            case "50005":
                startPhonePay();
                break;
            case "50006":
                startScanPay();
                break;
            case "50007":
                startCardPay();
                break;
            default:
                break;
        }

    }

    /**
     * 提交账单金额二维码
     */
    @Override
    public void loadSubmitAmount(SubmitAmountResult submitAmountResult) {
        // A QR code in the reply is stored on preAmountData and the screen closes. A missing reply
        // or blank code keeps the screen open and shows a message.
        if (submitAmountResult == null) {
            showMsg("submitAmountResult is null");
            return;
        }
        String qrCode = submitAmountResult.getQrCode();
        if (StringUtils.isBlank(qrCode)) {
            showMsg("买单二维码返回失败");
            return;
        }
        getTrimmedText(mEtCheckAmount);
        getTrimmedText(mEtNonpartAmount);
        if (preAmountData != null) {
            preAmountData.setQrCode(qrCode);
            preAmountData.getOriginalTotal();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * These callbacks are required by the view interfaces, and this screen does nothing in them.
     */
    @Override
    public void showCheckError(String errorMessage) {

    }

    @Override
    public void showGiveUpOrderError(String message) {

    }

    @Override
    public void showGiftError(String message) {

    }

    @Override
    public void showSecondError(String message) {

    }

    @Override
    public void showPayExceptionMessage(String message) {

    }

    /**
     * Returns null; initViews sets the title directly on titleText.
     */
    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String response) {

    }

    /**
     * Subscribed but empty, so polling events have no effect on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderPolling(EventOrderPolling event) {

    }
}
