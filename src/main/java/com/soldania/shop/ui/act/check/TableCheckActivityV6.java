/*
 * Runs the checkout screen for one dining table: it shows the bill, self-pay QR cards, bound
 * coupons and the table's staff, and collects payment by scan, card swipe, cash or member phone.
 * Each pay button stores an actionCode and refreshes the bill, and loadPreAmount then calls the
 * matching start method. With coupons bound, checkByTable3 creates the order and showQueriedOrder
 * continues by flowStep. Without coupons, any open order is first abandoned (pendingAction,
 * replayed in onGiveUpSuccess), and a direct order continues in showPayOrder. Card swipes pass
 * through a pre-pay code, the device SDK and onActivityResult, and are tracked in three local
 * record tables.
 */
package com.soldania.shop.ui.act.check;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NewGiftsBenefitsResult;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.StaffBindTableData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.TableQrcodeResult;
import com.soldania.shop.models.entity.TitleData;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPhoneCheck;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.event.EventUnbindCoupon;
import com.soldania.shop.models.print.CheckUrlData;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.act.fastpay.FastPayPresenterImpl;
import com.soldania.shop.ui.act.fastpay.FastPayView;
import com.soldania.shop.ui.act.member.SearchMemberActivityV3;
import com.soldania.shop.ui.adapter.CardPagerAdapterV2;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.diaglogfragment.DishesMenuFragment;
import com.soldania.shop.ui.widget.diaglogfragment.StaffBindTableDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogCheking;
import com.soldania.shop.ui.widget.dialog.DialogOtherAmount;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.ui.widget.dialog.NonpartAmountDialog;
import com.soldania.shop.ui.widget.dialog.PhoneCheckDialog;
import com.soldania.shop.ui.widget.dialog.PostAmountDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.sunfusheng.marqueeview.MarqueeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TableCheckActivityV6 extends BaseOrderTipScanActivity implements TableCheckView, DealView, OrderQueryView, GiveUpCheckView, GiveUpByPhysicalCouponView, CheckBenefitView2, FastPayView, StaffBindTableDialogFragment.StaffItemClickListener {

    @BindView(R.id.ll_new_gifts)
    LinearLayout llNewGifts;
    @BindView(R.id.tv_new_gifts_content)
    MarqueeView tvNewGiftsContent;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_clear_coupon)
    TextView tv_clear_coupon;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.vp_pay)
    ViewPager mVpPay;
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.clParent)
    ConstraintLayout cl_content;

    /**
     * Parallel lists that initPayCards rebuilds, with one entry for each self-pay QR card in the
     * order the cards are added. onPageSelected indexes bgColorResIds by ViewPager position, so it
     * must stay aligned with the adapter's card order.
     */
    private List<Integer> selectedIconResIds;
    private List<Integer> bgColorResIds;
    private List<Integer> iconResIds;
    /**
     * Created only in initPayCards, which runs after the QR code load succeeds or fails.
     * loadPreAmount, onTableReleased and loadStaffPage call it without a null check, while
     * onDestroy checks for null.
     */
    CardPagerAdapterV2 cardPagerAdapter;
    ShadowTransformer shadowTransformer;
    private List<TitleData> titleDataList;
    /**
     * Built in initViews only when PeriodCache holds a period whose isTag() is true. Otherwise it
     * stays null, the title button never gets a tag, and getPeriodId returns an empty string.
     */
    private PopTimePeriod timePeriodPopup;
    private DishesMenuFragment dishesMenuFragment;//查看菜品
    /**
     * Created in initListeners and used by initViews to request the table's QR codes, so it must
     * exist before initViews runs.
     */
    private CheckPresenter3 checkPresenter;
    private GiveUpCheckPresenterImpl giveUpPresenter;
    private GiveUpPhysicalCouponPresenter couponGiveUpPresenter;
    private StaffBindTableDialogFragment staffDialog;
    private CheckByTablePresenter checkByTablePresenter;
    private SettlePresenter settlePresenter;
    private FastPayPresenterImpl fastPayPresenter;
    private PayResultPresenter2 payResultPresenter;
    private DialogCheking checkingDialog;
    private DialogOtherAmount otherAmountDialog;
    private DialogPaying payingDialog;
    /**
     * Set only by showQueriedOrder on the coupon path. On the direct-order path it stays null, and
     * the OrderNotifications calls in the error and finish handlers receive it as it is.
     */
    private Order order;
    private AlertView cashConfirmDialog;//确认现金收款
    private DialogPayFailed payFailedDialog;//收款失败提示
    private PreAmountData preAmountData;
    private PostAmountDialog amountDialog;
    private NonpartAmountDialog nonpartAmountDialog;
    /**
     * Filled by loadStaffPage. Index 0 keeps the server's order and the rest are sorted by pinyin,
     * and the staff dialog shows this list.
     */
    private List<StaffData> staffList;//员工账号列表
    private List<Coupon> coupons;//餐桌已经绑定的代金券
    private List<MenusData> menus;//餐桌消费详情
    private PhoneCheckDialog phoneCheckDialog;
    /**
     * cardPayData carries payChannel 49 (direct order, sent with collectFastPay and orderId) and
     * fastPayData carries payChannel 50 (coupon order, sent with settle). The scan and swipe
     * handlers fill whichever one matches the current channel.
     */
    private CardPayData cardPayData;
    private CardPayData fastPayData;
    /**
     * Chooses the follow-up that onGiveUpSuccess runs once an abandon request succeeds: 17 and 18
     * resubmit the check, 19 closes the screen, 20 to 22 create a direct order, and 23 replays
     * actionCode. Each giveUpCheck2 caller sets it just before the request.
     */
    private int pendingAction;
    /**
     * The step showQueriedOrder runs once checkByTable3 returns an order (32 to 36).
     */
    private int flowStep;
    /**
     * tableId keys every server call, the coupon map in onEventAllCoupon and the table events in
     * onEventCheck. It is read from the intent in initListeners.
     */
    private String tableId;
    private String tableNo;
    private String amount;//当前页面中显示的桌台餐费金额
    private String nonpartAmount;//不参与优惠金额
    private String memberReduceAmount;//会员减免金额
    private String originalTotal;//结算原价
    private String lastOriginalTotal;//上一次结算原价，用于判断是否有变化
    private CheckData checkData;
    /**
     * A non-blank orderId marks an open order. The back key and the start methods then abandon
     * that order before anything new starts, and onGiveUpSuccess clears it.
     */
    private String orderId;
    private String phone;
    private String paymentCode;//支付方式编码
    private String paymentText;//支付方式名称
    private String paymentMode;
    private String paymentModeText;
    /**
     * Created in initListeners only when ReceiptBuilder.hasAnyFeature() is true, and null
     * otherwise. payCardRecord is a single object reused for each swipe: it is inserted into the
     * exception table at launch, then the unsubmitted table, then the finished table.
     */
    private PayCardRecord payCardRecord;
    private PayCardExceptRecordDao exceptRecordDao;
    private PayCardFailRecordsDao failRecordDao;
    private PayCardFinishRecordsDao orderDao;
    private StaffBindTableData staffBindData;
    /**
     * These hold the values typed into amountDialog. They are fields because submitPreAmount may
     * run later from onGiveUpSuccess, and loadSubmitAmount copies them into amount and
     * nonpartAmount.
     */
    private String inputAmount;
    private String inputNonpartAmount;
    /**
     * The action the cashier started. loadPreAmount and pendingAction 23 dispatch on it after
     * the bill is refreshed.
     */
    private String actionCode;
    /**
     * Set by onEventPhoneCheck. Together with a selected period, it lets submitWithPhone fetch the
     * member's non-participating amount.
     */
    private String userId;
    /**
     * Taken from preAmountData and refreshed by loadPreAmount. It is sent with each check, each
     * direct order and each amount change, and whether it is blank decides if the table is added
     * to or removed from the app's cashier tables.
     */
    private String cashierOrderId;
    /**
     * Counts the settlement retries shared by retryFastPayOrder and retryCardPayOrder. It starts
     * at 0 and is only ever incremented, so at most two retries happen while this screen lives.
     */
    private int submitRetryCount;
    /**
     * staffChanged makes onTableReleased save staffBindData. staffSelectShown set to false makes
     * loadStaffPage open the staff picker, and waitingStaffBind lets onTableLoaded rebind during
     * the initial staff binding.
     */
    private boolean staffChanged;
    private boolean staffSelectShown;
    private boolean waitingStaffBind;
    /**
     * Records which paying-dialog button was pressed. onPayFail queries again only when it is
     * true, and onPayNoCancel abandons the order only when it is true.
     */
    private boolean payConfirmed;
    private AlertView confirmDialog;
    /**
     * Set to true once a pay or query intent launches without throwing. A result with no data
     * triggers a trade query only when this is true.
     */
    private boolean hasStartedPay = false;
    /**
     * Reset to 1 before each SDK pay launch and incremented on each query retry. A query is
     * allowed only while it is at most 1, so each swipe gets at most one follow-up query.
     */
    private int cardRetryCount = 1;
    /**
     * 49 on the direct-order path (cardPayData, collectFastPay, request code 8) and 50 on the
     * coupon path (fastPayData, settle, request code 6). It is 0 until a start method sets it, and
     * then neither branch in the channel checks runs.
     */
    private int payChannel;

    @Override
    public int getLayoutResId() {
        // Forces full screen brightness while this screen is open. onDestroy sets it back to -1,
        // which hands brightness control back to the system setting.
        setWindowBrightness(activity, 1.0f);
        return R.layout.layout_table_check_activity_v6;
    }

    @Override
    protected void initViews() {
        List<Period> periods = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            Period targetPeriod = null;
            // Takes the first period whose isTag() is true as the current one. Its type goes into
            // the button tag, which getPeriodId later reads.
            for (Period period : periods) {
                if (period.isTag()) {
                    targetPeriod = period;
                    break;
                }
            }
            if (targetPeriod != null) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(targetPeriod.getText());
                mBtnTitleRight.setTag(targetPeriod.getType());
                timePeriodPopup = new PopTimePeriod(context, periods, targetPeriod);
            }
        }
        staffList = new ArrayList<>();
        // Starts from the stored staff binding. loadTableQrcodes reads it again before binding the
        // staff to this table.
        staffBindData = StaffStore.getInstance().getStaff();
        // Requests the table's QR codes. loadTableQrcodes uses them to build the pay cards and
        // then starts the new-gift, staff-binding and staff-list loads.
        checkPresenter.loadTableQrcode(tableId);
    }

    @Override
    protected void initListeners() {
        // setFlags replaces all of the paint's flags with only the underline bit, so the next line
        // turns anti-aliasing back on.
        tv_clear_coupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_clear_coupon.getPaint().setAntiAlias(true);//抗锯齿
        phoneCheckDialog = new PhoneCheckDialog(context);
        phoneCheckDialog.setCanceledOnTouchOutside(false);
        phoneCheckDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                // A non-blank phone opens the member search. A blank phone instead refreshes the
                // bill with actionCode 50005, which leads to startPayWithPhone without a member.
                if (viewId == R.id.btn_submit) {
                    EditText etPhone = phoneCheckDialog.getEtPhone();

                    phone = getTrimmedText(etPhone);
                    if (StringUtils.isNotBlank(phone)) {
                        // Clearing the field first means the dialog opens empty next time, and the
                        // TextWatcher is not left holding the old number.
                        etPhone.setText(null);
                        phoneCheckDialog.dismiss();
                        KeyboardUtils.hideKeyboard(activity);
                        actionCode = "50005";
                        startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, phone));
                    } else {
                        phoneCheckDialog.dismiss();
                        actionCode = "50005";
                        reloadPreAmount();
                    }
                }
            }
        });
        phoneCheckDialog.getEtPhone().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneStr = s.toString();
                // Submits automatically once exactly 11 characters are present, without the submit
                // button, and isFastClick drops rapid repeats. This also runs when initListeners
                // prefills an 11-character phone with setText, because setText notifies
                // TextWatchers.
                if (StringUtils.isNotBlank(phoneStr) && phoneStr.length() == 11) {
                    if (ReceiptBuilder.isFastClick()) {
                        return;
                    }
                    phoneCheckDialog.dismiss();
                    phone = getTrimmedText(phoneCheckDialog.getEtPhone());
                    KeyboardUtils.hideKeyboard(activity);
                    actionCode = "50005";
                    startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, phone));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        payingDialog = new DialogPaying(context);
        payingDialog.setListeners((view) -> {
            // Both buttons query the payment result. payConfirmed is set first because
            // onPayFail and onPayNoCancel act on it.
            int id = view.getId();
            if (id == R.id.btn_pay_finish) {
                payConfirmed = false;
                payResultPresenter.queryPayResult(payingDialog.getOrderId());
                payingDialog.dismiss();
            } else if (id == R.id.btn_recheck) {
                payConfirmed = true;
                payResultPresenter.queryPayResult(payingDialog.getOrderId());
                payingDialog.dismiss();
            }
        });
        otherAmountDialog = new DialogOtherAmount(context);
        checkingDialog = new DialogCheking(context);
        // showMessage opens this dialog with the id of an order already being checked out. The
        // recheck button abandons that order with pendingAction 23, so onGiveUpSuccess replays the
        // current actionCode.
        checkingDialog.setListeners((view) -> {
            int id = view.getId();
            if (id == R.id.btn_know) {
                checkingDialog.dismiss();
            } else if (id == R.id.btn_recheck) {
                //结算中确定按钮，放弃原订单后继续
                pendingAction = 23;
                giveUpPresenter.giveUpCheck2(checkingDialog.getOrderId(), "1");
                checkingDialog.dismiss();
            }
        });
        staffDialog = new StaffBindTableDialogFragment();
        staffDialog.setOnItemClickListener(this);
        // Each presenter gets this activity as its view here, and onDestroy detaches each one.
        // Their callbacks are the view methods further down.
        settlePresenter = new SettlePresenter(context);
        settlePresenter.attachView(this);
        fastPayPresenter = new FastPayPresenterImpl(context);
        fastPayPresenter.attachView(this);
        checkPresenter = new CheckPresenter3(context);
        checkPresenter.setView(this);
        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);
        checkByTablePresenter = new CheckByTablePresenter(this);
        checkByTablePresenter.attachView(this);
        couponGiveUpPresenter = new GiveUpPhysicalCouponPresenter(this);
        couponGiveUpPresenter.attachView(this);
        payResultPresenter = new PayResultPresenter2(this);
        payResultPresenter.attachView(this);
        cardPayData = new CardPayData();
        fastPayData = new CardPayData();

        // The three record tables and the reusable record exist only on card-capable devices.
        // Every swipe path writes to them without a null check.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(context);
            failRecordDao = new PayCardFailRecordsDao(context);
            orderDao = new PayCardFinishRecordsDao(context);
            payCardRecord = new PayCardRecord();
        }

        payFailedDialog = new DialogPayFailed(context);
        // The retry button calls requestCameraPermission(20), the same step that showPayOrder and
        // showQueriedOrder use to start a scan payment.
        payFailedDialog.setListeners(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_cancel) {//稍后支付
                payFailedDialog.dismiss();
            } else if (viewId == R.id.btn_retry) {//继续收款
                payFailedDialog.dismiss();
                requestCameraPermission(20);
            }
        });

        //修改消费金额和不参与优惠金额
        amountDialog = new PostAmountDialog(context);
        amountDialog.setCanceledOnTouchOutside(false);
        amountDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.btn_submit) {
                    EditText etAmount = amountDialog.getEtAmount();
                    ClearEditText etNonpartAmount = amountDialog.getEtNonpartAmount();
                    // The dialog is dismissed before checkAmountText runs, so an amount that fails
                    // the check leaves the dialog closed and only moves focus to its field.
                    inputAmount = getTrimmedText(etAmount);
                    inputNonpartAmount = getTrimmedText(etNonpartAmount);
                    amountDialog.dismiss();

                    if (!checkAmountText(inputAmount)) {
                        etAmount.requestFocus();
                        return;
                    }

                    actionCode = "50004";
                    // An open order must be abandoned first. pendingAction 23 together with
                    // actionCode 50004 makes onGiveUpSuccess call submitPreAmount with these same
                    // inputs.
                    if (StringUtils.isNotBlank(orderId)) {
                        pendingAction = 23;
                        giveUpPresenter.giveUpCheck2(orderId, "1");
                    } else {
                        // preAmountData must be non-null here for the special and set-meal flags.
                        // loadSubmitAmount applies the typed values once the server answers.
                        checkPresenter.submitPreAmount(tableId, inputAmount, inputNonpartAmount, cashierOrderId, preAmountData.isUseSpecial(), preAmountData.isUseSetmeal());
                    }
                }
            }
        });

        //修改不参与优惠金额
        nonpartAmountDialog = new NonpartAmountDialog(context);
        nonpartAmountDialog.setCanceledOnTouchOutside(false);
        nonpartAmountDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.id_007e) {
                    EditText etNonpartAmount = nonpartAmountDialog.getEtNonpartAmount();
                    // This local variable hides the nonpartAmount field, so the typed value goes
                    // only into this one submission and the field keeps its old value.
                    String nonpartAmount = getTrimmedText(etNonpartAmount);
                    etNonpartAmount.setText(null);
                    nonpartAmountDialog.dismiss();
                    // Passing true as the independent flag means the member phone, when set, is
                    // sent as the check param.
                    submitCheckData(amount, nonpartAmount, true);
                }
            }
        });

        Intent intent = getIntent();
        // tableId, tableNo, phone, preAmountData and coupons all come from the intent.
        // preAmountData must be present, because its getters run without a null check.
        tableId = intent.getStringExtra("tableId");
        tableNo = intent.getStringExtra("tableNo");
        phone = intent.getStringExtra("phone");
        preAmountData = (PreAmountData) intent.getSerializableExtra("preAmountData");
        coupons = (List<Coupon>) intent.getSerializableExtra("coupons");

        cashierOrderId = preAmountData.getCashierOrderId();
        originalTotal = preAmountData.getOriginalTotal();
        amount = preAmountData.getAmount();
        nonpartAmount = preAmountData.getNonParticationAmount();
        memberReduceAmount = preAmountData.getMemberReduceAmount();
        menus = preAmountData.getMenus();
        // Records the starting total so the menu dialog's dismiss handler in loadPreAmount can
        // tell whether a refresh changed it.
        lastOriginalTotal = originalTotal;
        // When originalTotal is positive this also opens otherAmountDialog with the unsettled
        // amount.
        showTableCashAmount(amount, lastOriginalTotal);
        // A missing coupon list becomes an empty list, so the later clear and addAll calls never
        // meet null.
        if (CollectionUtils.isEmpty(coupons)) {
            coupons = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(coupons)) {
            ll_coupon.setVisibility(View.VISIBLE);
            refreshCouponText();
        } else {
            ll_coupon.setVisibility(View.INVISIBLE);
        }
        // Prefills the phone dialog with the caller's phone and puts the cursor at the end.
        if (StringUtils.isNotBlank(phone)) {
            phoneCheckDialog.getEtPhone().setText(phone);
            phoneCheckDialog.getEtPhone().setSelection(phone.length());
        }
    }

    @Override
    protected boolean isBackInterceptable() {
        // A back press within the fast-click window is swallowed.
        if (ReceiptBuilder.isFastClick()) {
            return true;
        }
        // While an order is open, the back press asks whether to abandon it instead of leaving.
        if (StringUtils.isNotBlank(orderId)) {
            showAbandonDialog();
            return true;
        }
        return super.isBackInterceptable();
    }

    @Override
    protected void onAfterCreate() {
        // The popup listeners exist only when initViews built the popup, meaning a tagged period
        // was found.
        if (timePeriodPopup != null) {
            timePeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts back the collapsed arrow when the popup closes. selectTimePeriod shows
                    // the expanded arrow when the popup opens.
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_time_period_collapsed);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
                }
            });
            timePeriodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period p) {
                    // Choosing a period rewrites the button's text and tag. getPeriodId reads the
                    // tag, so the next check submission and non-participating lookup use the new
                    // period.
                    if (p != null) {
                        mBtnTitleRight.setText(p.getText());
                        mBtnTitleRight.setTag(p.getType());
                        timePeriodPopup.dismiss();
                    }
                }
            });
        }
    }

    //点击刷卡支付
    @OnClick(R.id.tv_card)
    public void doCardPay(View v) {
        // Every pay action refreshes the bill first. loadPreAmount then runs startCardPay for
        // 50008 only when the refreshed amount is positive.
        actionCode = "50008";
        reloadPreAmount();
    }

    //点击扫码收钱
    @OnClick(R.id.tv_scan)
    public void doScanPay(View v) {
        actionCode = "50007";
        reloadPreAmount();
    }

    //点击手机号收钱
    @OnClick(R.id.tv_member)
    public void doPhonePay(View v) {
        // Only opens the phone dialog. Its submit listener and TextWatcher decide whether to
        // search for a member or pay without one.
        phoneCheckDialog.showKeyBoard();
        phoneCheckDialog.show();
    }

    //清空代金券
    @OnClick(R.id.tv_clear_coupon)
    public void doClearCoupon(View v) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        // Clears the table's coupons on the server; onSubmitDone then empties the list.
        checkPresenter.giveUpCheck(tableId);
    }

    @OnClick(R.id.btn_title_right)
    public void selectTimePeriod(View v) {
        // The button toggles the popup. When the popup is closing, the icon is restored by its
        // dismiss listener.
        if (timePeriodPopup != null && timePeriodPopup.isShowing()) {
            timePeriodPopup.dismiss();
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_time_period_expanded);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            if (timePeriodPopup != null) {
                //低于24使用默认显示
                if (Build.VERSION.SDK_INT < 24) {
                    timePeriodPopup.showAsDropDown(v);
                } else {
                    //使用指定显示
                    int[] position = new int[2];
                    v.getLocationOnScreen(position);
                    // Gravity 0 is Gravity.NO_GRAVITY, so the popup's top-left corner sits at the
                    // button's screen x, 50 dp below the button's top.
                    timePeriodPopup.showAtLocation(v, 0, position[0], position[1] + CmppApp.dpToPx(50.0f));
                }
            }
        }
    }

    private void showCashConfirmDialog() {
        // Cash is collected only after this confirmation. Confirming refreshes the bill with
        // actionCode 50009, which onPay set, and loadPreAmount then calls startCashPay.
        cashConfirmDialog = new AlertView(R.drawable.icon_alert_prompt, "确认现金收款", "确认已收到顾客的现金？", "取消", new String[]{"确认现金收款"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only the confirm button, position 0, continues. Cancel and any other position
                // just close the dialog.
                if (position != -1 && position == 0) {
                    reloadPreAmount();
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        cashConfirmDialog.show();
    }

    private void showAbandonDialog() {
        // Position 0 abandons the open order with pendingAction 19, which closes the screen once
        // that succeeds. Position -1 removes this activity at once without abandoning the order.
        new AlertView(R.drawable.icon_alert_prompt, "提示", "是否放弃本次买单", "暂不放弃", new String[]{"立即放弃"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    if (position == 0) {
                        pendingAction = 19;
                        giveUpPresenter.giveUpCheck2(orderId, "1");
                    }
                } else {
                    ActivityStack.getInstance().removeActivity(activity);
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    private void showConfirmCheckDialog() {
        // Used when the device has no card features. Confirming settles fastPayData as it stands,
        // with no card swipe.
        confirmDialog = new AlertView(R.drawable.icon_alert_prompt, "提示", "是否确认收银？", "取消", new String[]{"确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    if (position == 0) {
                        confirmDialog.dismiss();
                        settlePresenter.settle(fastPayData);
                    }
                } else {
                    confirmDialog.dismiss();
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        confirmDialog.show();
    }

    private void showPaySuccessDialog() {
        // Builds the message from the current mode text and amount, for example "现金收款" with
        // "58.00" gives "现金收款：¥58.00".
        String message = String.format("%s：\u00a5%s", paymentModeText, amount);
        new AlertView(R.drawable.icon_alert_prompt, "收款成功", message, "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The dialog has only the cancel-style button, so finishing depends on the -1
                // position.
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
     * Stores the amount and mode first so the result handlers see them, then creates the direct
     * order. showPayOrder continues once the server returns its id.
     */
    private void startCardCheck(String amount, String paymentName, String paymentCode) {
        this.amount = amount;
        this.paymentModeText = paymentName;
        this.paymentMode = paymentCode;
        fastPayPresenter.createFastPayOrderWithTable(this.amount, this.tableId, cashierOrderId, paymentCode);
    }

    private String getPeriodId() {
        Object tag = mBtnTitleRight.getTag();
        // Returns the selected period's type as a string, or an empty string when no tag was ever
        // set. Callers treat a blank result as no period.
        return tag != null ? String.valueOf(tag) : "";
    }

    private void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    private void showPayFailedDialog(String message) {
        // For example, a blank message and an amount of "58.00" produce "收款失败!" plus a new line
        // with "待收款金额 ¥58.00".
        if (StringUtils.isBlank(message)) {
            message = "收款失败!";
        }
        message += "\n待收款金额 \u00a5";
        message += amount;
        payFailedDialog.initData("提示", message);
        payFailedDialog.show();
    }

    private void refreshCouponText() {
        StringBuilder sb = new StringBuilder();
        // Null coupons are skipped. For names A and B the builder holds "A、B、", and the last
        // separator is then removed to give "A、B". If the builder stays empty, the text view keeps
        // its old text.
        for (Coupon coupon : coupons) {
            if (coupon == null) {
                continue;
            }
            String couponName = coupon.getName();
            sb.append(String.format("%s、", couponName));
        }
        if (StringUtils.isNotBlank(sb.toString())) {
            sb.deleteCharAt(sb.lastIndexOf("、"));
            tv_coupon.setText(sb.toString());
        }
    }

    //收款前刷新当前账单
    private void reloadPreAmount() {
        // All pay actions come through here so they run against the server's current bill.
        // loadPreAmount then chooses the next step from actionCode.
        checkPresenter.loadPreAmount(tableId, true);
    }

    private void startCardPay() {
        // With coupons bound, the coupon path sets channel 50 and step 33 and submits the check.
        // paymentMode is set now because the error handlers and showQueriedOrder read it.
        if (CollectionUtils.isNotEmpty(coupons)) {
            payChannel = 50;
            flowStep = 33;
            paymentModeText = "刷卡收款";
            paymentMode = "1000";
            submitWithPhone();
        } else {
            payChannel = 49;
            // A non-blank orderId means an earlier direct order is still open. It is abandoned
            // first, and pendingAction 21 makes onGiveUpSuccess call startCardCheck with the same
            // card arguments.
            if (StringUtils.isNotBlank(orderId)) {
                pendingAction = 21;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                startCardCheck(amount, "刷卡收款", "1000");
            }
        }
    }

    private void startCashPay() {
        // Cash follows the same split as startCardPay. Step 34 makes showQueriedOrder settle
        // fastPayData at once, with no swipe or scan.
        if (CollectionUtils.isNotEmpty(coupons)) {
            payChannel = 50;
            flowStep = 34;
            paymentModeText = "现金收款";
            paymentMode = "1001";
            submitWithPhone();
        } else {
            payChannel = 49;
            if (StringUtils.isNotBlank(orderId)) {
                pendingAction = 22;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                startCardCheck(amount, "现金收款", "1001");
            }
        }
    }

    private void startPayWithPhone() {
        // Step 35 and step 36 both hand the new order to CheckPayActivity in showQueriedOrder. The
        // difference is that this path sends the member phone with the check.
        KeyboardUtils.hideKeyboard(activity);
        flowStep = 35;
        submitWithPhone();
    }

    private void submitWithPhone() {
        // The coupon and new-order paths reach checkByTable3 through here. With a member phone, a
        // cached non-participating amount submits directly. Otherwise it is fetched when userId
        // and a period exist, and showNonParticipate may ask for it.
        if (StringUtils.isNotBlank(phone)) {
            String nonParticipations = ActivityHelper.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipations)) {
                submitCheckDataNow(true);
            } else {
                String periodId = getPeriodId();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodId)) {
                    checkPresenter.loadNonParticipations(userId, periodId);
                } else {
                    submitCheckDataNow(true);
                }
            }
        } else {
            submitCheckDataNow(true);
        }
    }

    private void startPhonePay() {
        KeyboardUtils.hideKeyboard(activity);
        // Step 36 submits with the independent flag set to false, so submitCheckData leaves the
        // phone out of the check even when one is known.
        flowStep = 36;
        submitWithoutPhone();
    }

    private void submitWithoutPhone() {
        submitCheckDataNow(false);
    }

    private void startQrPay() {
        // With both online codes available, initPayCards leaves paymentCode blank, so a blank mode
        // here is a normal QR case and not an error.
        if (CollectionUtils.isNotEmpty(coupons)) {
            payChannel = 50;
            flowStep = 32;
            paymentModeText = paymentText;
            paymentMode = paymentCode;
            submitWithPhone();
        } else {
            payChannel = 49;
            if (StringUtils.isNotBlank(orderId)) {
                pendingAction = 20;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                startCardCheck(amount, paymentText, paymentCode);
            }
        }
    }

    /**
     * Card payment on the coupon path, after checkByTable3 created the order; it needs order set
     * by showQueriedOrder. With card features it fills payCardRecord and requests a pre-pay code.
     * Without them it asks the cashier to confirm and settles directly.
     */
    private void startCardCheckout() {
        if (ReceiptBuilder.hasAnyFeature()) {
            String strategyId = "";
            String payCode;
            // The code is 1209 on isMode1209Printer, 1203 on isMode1203Printer, and blank on any other device.
            if (ReceiptBuilder.isMode1209Printer()) {
                payCode = "1209";
            } else if (ReceiptBuilder.isMode1203Printer()) {
                payCode = "1203";
            } else {
                payCode = "";
            }
            // The record is filled before prePay so that showPreCode only has to add the trade
            // number before startCardPaySdk inserts it. On this path consumerType is 1, while
            // showPayOrder uses 4.
            payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
            if (StringUtils.isNotBlank(orderId)) {
                payCardRecord.setOrderId(orderId);
            }
            // order must be non-null here. showQueriedOrder sets it and calls fillFastPayData,
            // which copies the first strategy into it, just before calling this method.
            Strategy strategy = order.getStrategy();
            if (strategy != null) {
                strategyId = strategy.getId();
                payCardRecord.setStrategyId(strategyId);
            }
            payCardRecord.setPaymentMode(payCode);
            payCardRecord.setAmount(amount);
            payCardRecord.setValidateResult(order.getValidateResult());
            payCardRecord.setTableNo(tableNo);
            payCardRecord.setConsumerType(1);
            payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
            // The returned pre-pay code is handled by showPreCode, which stores it as the trade
            // number and launches the card SDK.
            settlePresenter.prePay(orderId, strategyId, amount, payCode);
        } else {
            showConfirmCheckDialog();
        }
    }

    private void fillFastPayData() {
        // A fresh object each time, so trade fields from an earlier attempt cannot leak into this
        // settlement.
        fastPayData = new CardPayData();
        if (order != null) {
            String orderId = order.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                fastPayData.setOrderId(orderId);
            }
            List<Strategy> strategies = order.getStrategies();
            // Only the first strategy is used. Copying it into order is what lets
            // startCardCheckout read order.getStrategy() afterwards.
            if (CollectionUtils.isNotEmpty(strategies)) {
                Strategy s = strategies.get(0);
                if (s != null) {
                    String strategyId = s.getId();
                    if (StringUtils.isNotBlank(strategyId)) {
                        fastPayData.setStrategyId(strategyId);
                    }
                    order.setStrategy(s);
                }
            }
            // The payment mode is copied only when an order exists, so a null order leaves
            // fastPayData empty.
            fastPayData.setPaymentMode(paymentMode);
        }
    }

    private void finishQueryException() {
        LogUtil.logMessage("MemberServicesFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
        // Both channels ask for the unresolved card records to be queried. Channel 49 also posts
        // EventShowDealFragment, and then the screen closes on either channel.
        if (payChannel == 49) {
            EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
            EventBusHelper.getInstance().post(new EventShowDealFragment());
        } else if (payChannel == 50) {
            EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Channel 50 recovery when the SDK returned no data. On isMode1209Printer or isMode1203Printer with a known
     * trade number, the SDK is asked about it. Every other case falls to finishQueryException.
     */
    private void queryFastPayOrder() {
        if (ReceiptBuilder.isMode1209Printer()) {
            if (fastPayData != null) {
                String tradeNo = fastPayData.getTradeNo();
                // Post-increment: after a swipe the count is 1, so 1 <= 1 passes and the count
                // becomes 2. On a second data-less result 2 <= 1 fails and the screen closes
                // through finishQueryException.
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "富友查询异常订单");
                    startCardQueryIntent(tradeNo);
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
            } else {
                hideProgressDialog();
                finishQueryException();
            }
        } else if (ReceiptBuilder.isMode1203Printer()) {
            if (fastPayData != null) {
                String tradeNo = fastPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "拉卡拉查询异常订单");
                    startCardQueryIntent(tradeNo);
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
            } else {
                hideProgressDialog();
                finishQueryException();
            }
        } else {
            hideProgressDialog();
            finishQueryException();
        }
    }

    /**
     * Channel 49 counterpart of queryFastPayOrder. It reads the trade number from cardPayData and
     * has the same one-query limit.
     */
    private void queryCardPayOrder() {
        if (ReceiptBuilder.isMode1209Printer()) {
            if (cardPayData != null) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "富友查询异常订单");
                    startCardQueryIntent(tradeNo);
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
            } else {
                hideProgressDialog();
                finishQueryException();
            }
        } else if (ReceiptBuilder.isMode1203Printer()) {
            if (cardPayData != null) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "拉卡拉查询异常订单");
                    startCardQueryIntent(tradeNo);
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
            } else {
                hideProgressDialog();
                finishQueryException();
            }
        } else {
            hideProgressDialog();
            finishQueryException();
        }
    }

    private void retryFastPayOrder() {
        // With the count at 0 and then 1, settle is retried twice. At 2 the trade number is posted
        // as a failed submission, the order is removed, and the alert closes the screen when
        // dismissed.
        if (submitRetryCount <= 1) {
            settlePresenter.settle(fastPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(fastPayData.getTradeNo()));
            OrderNotifications.onRemoveOrder(order);
            showPayAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    private void retryCardPayOrder() {
        // Channel 49 counterpart of retryFastPayOrder. It retries collectFastPay against orderId,
        // and it does not call OrderNotifications when it gives up.
        if (submitRetryCount <= 1) {
            fastPayPresenter.collectFastPay(orderId, cardPayData);
            submitRetryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showPayAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    private void startCardPaySdk(String tradeNo) {
        // Without a provider or a pay intent for this device, nothing is launched and the spinner
        // from showPreCode is hidden.
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        Intent intent = provider.buildPayIntent(amount, tradeNo);
        if (intent == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        try {
            // The record is inserted into the exception table before the SDK starts, so a trade
            // whose result never arrives stays there. On success a handler moves it to the
            // unsubmitted table; on a cancel or final failure it is deleted.
            exceptRecordDao.insert(payCardRecord);
            cardRetryCount = 1;
            // The request code tells onActivityResult which handler pair to use: 8 fills
            // cardPayData for channel 49 and 6 fills fastPayData for channel 50.
            switch (payChannel) {
                case 49:
                    startActivityForResult(intent, 8);
                    break;
                case 50:
                    startActivityForResult(intent, 6);
                    break;
            }
            hasStartedPay = true;
        } catch (ActivityNotFoundException notFound) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            hasStartedPay = false;
        } catch (Exception e) {
            hideProgressDialog();
            String msg = e.getMessage();
            showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
        }
    }

    private void startCardQueryIntent(String tradeNo) {
        // Same launch steps as startCardPaySdk, but no record is inserted and cardRetryCount is
        // not reset, so the one-query limit holds across the query.
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        Intent intent = provider.buildOrderQueryIntent(tradeNo);
        if (intent == null) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            return;
        }
        try {
            switch (payChannel) {
                case 49:
                    startActivityForResult(intent, 8);
                    break;
                case 50:
                    startActivityForResult(intent, 6);
                    break;
            }
            hasStartedPay = true;
        } catch (ActivityNotFoundException notFound) {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
            hasStartedPay = false;
        } catch (Exception e) {
            hideProgressDialog();
            String msg = e.getMessage();
            showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
        }
    }

    @Override
    public void showErrorDialog(String msg) {
        showMsg(msg);
    }

    //下单接口code不等于200
    @Override
    public void showPayFailed(String message) {
        // In card mode, the unsubmitted record is marked "504" and collection is retried through
        // retryCardPayOrder. Every other mode shows the failed-payment dialog with the amount due.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryCardPayOrder();
            }
        } else {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                showPayFailedDialog(message);
            } else {
                showPayFailedDialog(message);
            }
        }
    }

    @Override
    public void showFailure(String message) {
        showMsg(message);
    }

    @Override
    public void showGiveUpBusinessError(String message) {
        // An abandon that fails on the server still removes the local order and closes the screen,
        // just as the not-found case does.
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onGiveUpOrderNotFound() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showFirstError(String message) {
        // In card mode this retries settlement. For a blank or online mode with an open order it
        // opens the result screen with 17 and closes. Any other mode does nothing more.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPayOrder();
            }
        } else {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                if (StringUtils.isNotBlank(orderId)) {
                    startActivity(GainPayResultActivity.newIntent(context, 17, 17, orderId, amount, paymentMode, paymentModeText, order));
                    ActivityStack.getInstance().removeActivity(this);
                }
            }
        }
    }

    @Override
    public void showSecondError(String message) {
        // Shown when the server's unsettled amount no longer matches the bill. The cashier has to
        // refresh the bill before paying.
        showTipDialog("当前未结金额与账单不匹配，无法收款，请关闭弹窗，点击刷新账单");
    }

    @Override
    public void showOrderQueryFailure(String message) {
        showMsg(message);
    }

    @Override
    public void onTableLoaded() {
        // Acts only during the staff binding that loadTableQrcodes starts. If the logged-in staff
        // id differs from the bound one, the stored staff is refreshed and bound again. A blank id
        // or the same id means the account is gone.
        if (waitingStaffBind) {
            staffChanged = true;
            String currentStaffId = StaffInfoStore.getInstance().getStaffId();
            if (StringUtils.isNotBlank(currentStaffId) && !currentStaffId.equals(staffBindData.getStaffId())) {
                staffBindData = StaffStore.getInstance().refreshStaff();
                checkPresenter.bindStaffToTable(staffBindData.getStaffId(), tableId);
            } else {
                showMsg("本账号已被删除，请联系店长");
            }
        } else {
            showMsg("缺少参数");
        }
    }

    //刷新员工栏
    @Override
    public void onTableReleased() {
        // Updates the staff card after a binding. The binding is saved to StaffStore only when
        // staffChanged shows it differs from what was stored.
        cardPagerAdapter.setUpdateStaffItem(staffBindData.getStaffIcon(), staffBindData.getStaffName());
        if (staffChanged) {
            StaffStore.getInstance().saveStaff(staffBindData);
        }
    }

    @Override
    public void showGiveUpNotFound(String message) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    //放弃订单成功后的回调，继续执行下一步动作
    @Override
    public void onGiveUpSuccess() {
        // orderId is cleared first so the start methods replayed below see no open order. They
        // then create a new order instead of asking to abandon one again.
        orderId = "";
        switch (pendingAction) {
            case 17:
                submitCheckData(amount, nonpartAmount, true);
                break;
            case 18:
                submitCheckData(amount, nonpartAmount, false);
                break;
            case 19:
                showMsg("放弃订单成功");
                OrderNotifications.onRemoveOrder(order);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 20:
                startCardCheck(amount, paymentText, paymentCode);
                break;
            case 21:
                startCardCheck(amount, "刷卡收款", "1000");
                break;
            case 22:
                startCardCheck(amount, "现金收款", "1001");
                break;
            // actionCode must be non-null here, because a switch on a null String throws
            // NullPointerException. 50004 replays the amount change and 50005 to 50009 replay the
            // pay action that started the abandon.
            case 23:
                switch (actionCode) {
                    case "50004":
                        checkPresenter.submitPreAmount(tableId, inputAmount, inputNonpartAmount, cashierOrderId, preAmountData.isUseSpecial(), preAmountData.isUseSetmeal());
                        break;
                    case "50005":
                        startPayWithPhone();
                        break;
                    case "50006":
                        startPhonePay();
                        break;
                    case "50007":
                        startQrPay();
                        break;
                    case "50008":
                        startCardPay();
                        break;
                    case "50009":
                        startCashPay();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void giveUpPayFail(String message) {
        // The argument is passed on as the id of the order to abandon, and success then replays
        // actionCode.
        pendingAction = 23;
        giveUpPresenter.giveUpCheck2(message, "1");
    }

    @Override
    public void showWarning(String message) {
        showMsg(message);
    }

    //下单接口code等于402
    @Override
    public void showPayExceptionMessage(String message) {
        // In card mode this marks the record "504" and retries collection. Online modes with an
        // open order open the result screen with 16 and no order, and the screen stays open. Other
        // modes show the failed dialog.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryCardPayOrder();
            }
        } else {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                if (StringUtils.isNotBlank(orderId)) {
                    startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount, paymentMode, paymentModeText, null));
                }
            } else {
                showPayFailedDialog(message);
            }
        }
    }

    @Override
    public void showGiveUpPhysicalError(String message) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showQrcodeError(String message) {
        // The fallback builds the pay cards with no QR cards and still loads the new-gift banner.
        // Unlike loadTableQrcodes, it does not start the staff binding or the staff load.
        showTipDialog(message);
        initPayCards("", "");
        checkPresenter.loadNewGifts();
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String code) {
        showMsg(code);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String code) {
        showMsg(code);
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void hideDetail() {
        // Hands an open order to the result screen with 17, and this screen stays open.
        if (StringUtils.isNotBlank(orderId)) {
            startActivity(GainPayResultActivity.newIntent(context, 17, 17, orderId, amount, paymentMode, paymentModeText, order));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data re-queries the trade only for a card payment that was actually
        // launched. Every other case just hides the spinner.
        if (data == null) {
            LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", String.format("resultCode(%d)--", resultCode));
            if ("1000".equals(paymentMode)) {
                if (hasStartedPay) {
                    if (payChannel == 49) {
                        queryCardPayOrder();
                    } else if (payChannel == 50) {
                        queryFastPayOrder();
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
                if (resultCode == RESULT_OK) {//-1
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        // Scan results come back with request code 1. The progress dialog is
                        // hidden first, and a non-OK result does nothing more.
                        String authCode = null;
                        // The scanned code comes back under "return_txt" on isMode1209Printer devices and
                        // under "result" on all others.
                        if (ReceiptBuilder.isSunmi()) {
                            authCode = bundle.getString("result");
                        } else if (ReceiptBuilder.isMode1209Printer()) {
                            authCode = bundle.getString("return_txt");
                        } else {
                            authCode = bundle.getString("result");
                        }
                        LogUtil.logMessage("FastPayActivity", "onActivityResult", String.format("authCode(%s)", authCode));
                        if (StringUtils.isNotBlank(authCode)) {
                            // Clears every card field on cardPayData so the direct-order collect
                            // call carries only the scanned auth code and the mode.
                            if (payChannel == 49) {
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
                                boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                                // The spinner is already hidden, so without a network the cashier
                                // only sees a message and can scan again.
                                if (!networkAvailable) {
                                    showMsg("网络异常，请检查本机网络设置");
                                    return;
                                }
                                fastPayPresenter.collectFastPay(orderId, cardPayData);
                            } else if (payChannel == 50) {
                                fastPayData.setTradeNo(null);
                                fastPayData.setBatchNo(null);
                                fastPayData.setCardNo(null);
                                fastPayData.setMerchantId(null);
                                fastPayData.setReferenceNo(null);
                                fastPayData.setTraceNo(null);
                                fastPayData.setTerminalId(null);
                                fastPayData.setTradeTime(null);
                                fastPayData.setAuthCode(authCode);
                                fastPayData.setPaymentMode(paymentMode);
                                boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                                if (!networkAvailable) {
                                    showMsg("网络异常，请检查本机网络设置");
                                    return;
                                }
                                settlePresenter.settle(fastPayData);
                            }
                        } else {
                            showTipDialog(getResources().getString(R.string.tip_select_pay_way));
                        }
                    } else {
                        showMsg("bundle == null");
                    }
                }
                break;
            case 6:
                // The stale scan code is cleared so a card settlement never sends an auth code.
                fastPayData.setAuthCode(null);
                // The 1203-mode branch handles the result on those devices. The 1209 handler runs
                // only when OrderCodeChecks.isMode1209() is true on the other listed devices, and
                // otherwise no handler runs. Any remaining device closes the screen through
                // finishQueryException.
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
                    handleLakalaSwipeResult(resultCode, data);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouSwipeResult(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
                break;
            case 8:
                cardPayData.setAuthCode(null);
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
                    handleLakalaSwipeResultCard(resultCode, data);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouSwipeResultCard(resultCode, data);
                    }
                } else {
                    hideProgressDialog();
                    finishQueryException();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and every presenter is detached, so no window outlives the
        // activity and no late server callback reaches it.
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        if (checkingDialog != null) {
            checkingDialog.dismiss();
        }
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
        if (checkPresenter != null) {
            checkPresenter.detachView();
        }
        if (checkByTablePresenter != null) {
            checkByTablePresenter.detachView();
        }
        if (couponGiveUpPresenter != null) {
            couponGiveUpPresenter.detachView();
        }
        if (payResultPresenter != null) {
            payResultPresenter.detachView();
        }
        if (phoneCheckDialog != null) {
            phoneCheckDialog.dismiss();
        }
        // -1 gives brightness control back to the system, undoing the full brightness set in
        // getLayoutResId.
        setWindowBrightness(activity, -1.0f);
        if (cardPagerAdapter != null) {
            cardPagerAdapter.recycleResource();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAllCoupon(EvenAllBindCoupon event) {
        // Replaces the coupon list with this table's entry in the event's map. A table with no
        // entry leaves the list empty and hides the coupon row.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            tv_coupon.setText("");
        }
        List<Coupon> list = event.getCoupons().get(tableId);
        if (CollectionUtils.isNotEmpty(list)) {
            coupons.addAll(list);
            ll_coupon.setVisibility(View.VISIBLE);
            refreshCouponText();
        } else {
            ll_coupon.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck event) {
        String eventType = event.getType();
        String eventTableId = event.getDiningTableId();
        // Another source closing this table's check, type "500056" for the same table id, closes
        // the screen. eventType must be non-null, because equals is called on it.
        if (eventType.equals("500056") && StringUtils.isNotBlank(tableId) && tableId.equals(eventTableId)) {
            ActivityStack.getInstance().removeActivity(TableCheckActivityV6.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhoneCheck(EventPhoneCheck event) {
        // The member search result; userId lets submitWithPhone fetch the non-participating
        // amount.
        phone = event.getPhone();
        userId = event.getUserId();
        actionCode = "50005";
        reloadPreAmount();
    }

    @Override
    public void onItemClick(StaffData data) {
        // staffBindData is changed locally before the server binds it. Setting staffChanged makes
        // onTableReleased save it to StaffStore.
        String id = data.getId();
        staffBindData.setStaffId(id);
        staffBindData.setStaffIcon(data.getAvatarUrl());
        staffBindData.setStaffName(data.getNickname());
        staffChanged = true;
        checkPresenter.bindStaffToTable(id, tableId);
        staffDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press with an open order opens the abandon dialog.
        // Repeats from a held key fall through to the default handling.
        if (StringUtils.isNotBlank(orderId)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    int repeatCount = event.getRepeatCount();
                    if (repeatCount == 0) {
                        showAbandonDialog();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showSettleError(String message) {
        // In card mode this marks the record "504" and retries settle. A non-online mode shows
        // only the message, and a blank or online mode shows the failed dialog with the amount
        // due.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPayOrder();
            }
        } else if (!StringUtils.isBlank(paymentMode) && !"1005".equals(paymentMode) && !"1101".equals(paymentMode)) {
            showMsg(message);
        } else {
            showPayFailedDialog(message);
        }
    }

    @Override
    public void onStaffLoaded() {
        // Builds the cards without QR cards and loads the gift banner, the same fallback as
        // showQrcodeError.
        showTipDialog("桌码未配置，请联系销售经理");
        initPayCards("", "");
        checkPresenter.loadNewGifts();
    }

    @Override
    public void showRefreshError(String message) {
        showMsg(message);
    }

    private void handleSettleResult(CheckBenefitResult result) {
        // Does nothing while order is null, so the screen stays open on that path.
        if (order != null) {
            order.setPaymentMode(paymentMode);
            LogUtil.logInfo("TEST", "CheckPayActivity", "loadSettleSuccess", "result---" + order.toString());
            if (result != null) {
                RecordDetail record = result.getRecord();
                if (record != null) {
                    // Only a master account posts the push event for the settled order.
                    if (StaffInfoStore.getInstance().isMaster()) {
                        //店长推送消息
                        EventBusHelper.getInstance().post(new EvenPushAdmin(record.getOrderId()));
                    }
                    order.setStrategy(record.getStrategy());
                    order.setPaymentMode(record.getPaymentMode());
                    order.setPaymentModeText(record.getPaymentModeText());
                }
                Strategy strategy = order.getStrategy();
                if (strategy != null) {
                    LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                }

                // Print data goes onto the order for a master account every time, and for other
                // accounts only when auto print is on.
                if (StaffInfoStore.getInstance().isMaster()) {
                    order.setPrintData(result);
                } else {
                    if (CmppApp.getInstance().isAutoPrint()) {
                        order.setPrintData(result);
                    }
                }
            }
            // The settled order is announced and the screen closes.
            OrderNotifications.onSettleSuccess(order);
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public void showTableError(String message) {
        // Even when the table call reports an error, the check is submitted as an independent
        // check.
        submitCheckDataNow(true);
    }

    @Override
    public void showGiftError(String error) {
        showTipDialog(error);
    }

    @Override
    public void showReleaseError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showNotice(String message) {
        // A master account with an open order posts a print event and closes. A master without an
        // order stays. Any other account sees the message, and the order is removed.
        if (StaffInfoStore.getInstance().isMaster()) {
            if (StringUtils.isNotBlank(orderId)) {
                EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
                ActivityStack.getInstance().removeActivity(activity);
            }
        } else {
            showMsg(message);
            OrderNotifications.onRemoveOrder(order);
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    @Override
    public void showGiveUpCheckError(String message) {
        showMsg(message);
    }

    @Override
    public void showPrompt(String message) {
        showMsg(message);
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showLoadError(String message) {
        showMsg(message);
    }

    @Override
    public void showSuccess(String message) {
        showMsg(message);
        if (order != null) {
            // Marks the order as checked out elsewhere, announces the update and closes the
            // screen.
            order.setState(OrderState.CHECK_BY_OTHER.getCode());
            OrderNotifications.onOrderUpdate(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showStaffError(String message) {
        showMsg(message);
    }

    private void handleLakalaSwipeResult(int resultCode, Intent data) {
        // Handles a channel 50 result from the 1203-mode devices. -1 records the trade and settles
        // fastPayData. -2 and unlisted codes query once and then give up. 0 is a cancel. Each
        // give-up or cancel deletes the exception record.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CheckPayActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        // The trade number comes from payCardRecord, which showPreCode set before the SDK launch.
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1:
                fastPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                fastPayData.setCardNo(lakalaCardPayData.getCard_no());
                fastPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                // The mode is fixed to 1203 for this device type, replacing the cashier-facing
                // 1000.
                fastPayData.setPaymentMode("1203");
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
                    fastPayData.setMerchantId(merid);
                    fastPayData.setTraceNo(systraceno);
                    fastPayData.setTerminalId(termid);
                    fastPayData.setBatchNo(batchno);
                    payCardRecord.setMerchantId(merid);
                    payCardRecord.setTraceNo(systraceno);
                    payCardRecord.setTerminalId(termid);
                    payCardRecord.setBatchNo(batchno);
                }
                // Order matters here. The paid record is copied into the unsubmitted table before
                // it leaves the exception table, so one table or the other always holds the
                // charged trade. It leaves the unsubmitted table only in showBenefit.
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                settlePresenter.settle(fastPayData);
                break;
            case -2:
                // The first failure queries the trade once. A second failure deletes the exception
                // record and shows the SDK's reason or a default text.
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    if (StringUtils.isBlank(reason)) {
                        reason = "刷卡支付失败";
                    }
                    showTipDialog(reason);
                }
                break;
            case 0:
                hideProgressDialog();
                // A cancel means no charge, so the exception record is dropped at once with no
                // query.
                exceptRecordDao.deleteByTradeNo(tradeNo);
                if (StringUtils.isBlank(reason)) {
                    reason = "刷卡支付取消";
                }
                showTipDialog(reason);
                break;
            default:
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    // This branch always shows the fixed failure text and ignores the SDK's
                    // reason.
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog("刷卡支付失败");
                }
                break;
        }
    }

    private void handleLakalaSwipeResultCard(int resultCode, Intent data) {
        // Channel 49 twin of the 1203-mode handler above. On success it writes cardPayData and
        // collects against orderId through collectFastPay instead of settle.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1:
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
                // Same table order as in the handler above: the record is copied into the
                // unsubmitted table before it leaves the exception table.
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                fastPayPresenter.collectFastPay(orderId, cardPayData);
                break;
            case -2:
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    if (StringUtils.isBlank(reason)) {
                        reason = "刷卡支付失败";
                    }
                    showTipDialog(reason);
                }
                break;
            case 0:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                if (StringUtils.isBlank(reason)) {
                    reason = "刷卡支付取消";
                }
                showTipDialog(reason);
                break;
            default:
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    if (StringUtils.isBlank(reason)) {
                        reason = "刷卡支付失败";
                    }
                    showTipDialog(reason);
                }
                break;
        }
    }

    private void startCardCheckWithCurrent(String amount) {
        startCardCheck(amount, paymentText, paymentCode);
    }

    @Override
    public void onSubmitDone() {
        // Runs after the server drops the table's coupons. The local list and text are cleared,
        // and other screens are told to unbind them.
        ll_coupon.setVisibility(View.INVISIBLE);
        coupons.clear();
        tv_coupon.setText("");
        EventBusHelper.getInstance().post(new EventUnbindCoupon(tableId));
    }

    //下单接口code等于403
    @Override
    public void onPayAuthRequired() {
        // Opens the result screen with 16 and no order, and this screen stays open.
        startActivity(GainPayResultActivity.newIntent(context, 16, 16, orderId, amount, paymentMode, paymentModeText, null));
    }

    private void initPayCards(String wechatUrl, String aliUrl) {
        iconResIds = new ArrayList<>();
        titleDataList = new ArrayList<>();
        bgColorResIds = new ArrayList<>();
        selectedIconResIds = new ArrayList<>();
        boolean hasCardPay = false;
        List<String> payModes = CmppApp.getInstance().getPayModes();
        if (CollectionUtils.isNotEmpty(payModes)) {
            // Both online codes present give a blank code and the combined text. One present gives
            // 1005 or 1101. Neither leaves paymentCode and paymentText unchanged.
            boolean containsWechat = OrderCodeChecks.containsCode1005(payModes);
            boolean containsAlipay = OrderCodeChecks.containsCode1101(payModes);
            // The card button appears only when the pay modes include 1000 and the device has card
            // features.
            boolean containsCard = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
            OrderCodeChecks.containsCode1001(payModes);
            if (containsWechat && containsAlipay) {
                paymentCode = "";
                paymentText = "在线收款";
            } else if (containsWechat) {
                paymentCode = "1005";
                paymentText = "微信收款";
            } else if (containsAlipay) {
                paymentCode = "1101";
                paymentText = "支付宝收款";
            }
            hasCardPay = containsCard;
        }
        cardPagerAdapter = new CardPagerAdapterV2(context, new CardPagerAdapterV2.IClickListener() {
            //打印点餐小票
            @Override
            public void onPrint(int type, String url) {
                // Type 16 prints with the member flag set, type 17 without it, and any other type
                // prints the bill with no QR url. A blank non-participating amount prints as "0".
                if (type == 16) {
                    CheckUrlData urlData = new CheckUrlData();
                    urlData.setUrl(url);
                    urlData.setAddMember(true);
                    urlData.setOriginalTotal(originalTotal);
                    urlData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        urlData.setNonpartAmount(nonpartAmount);
                    } else {
                        urlData.setNonpartAmount("0");
                    }
                    urlData.setMemberReduceAmount(memberReduceAmount);
                    urlData.setTableNo(tableNo);
                    urlData.setTime(DateUtils.formatNowDash());
                    urlData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(urlData);
                } else if (type == 17) {
                    CheckUrlData urlData = new CheckUrlData();
                    urlData.setUrl(url);
                    urlData.setAddMember(false);
                    urlData.setOriginalTotal(originalTotal);
                    urlData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        urlData.setNonpartAmount(nonpartAmount);
                    } else {
                        urlData.setNonpartAmount("0");
                    }
                    urlData.setMemberReduceAmount(memberReduceAmount);
                    urlData.setTableNo(tableNo);
                    urlData.setTime(DateUtils.formatNowDash());
                    urlData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(urlData);
                } else {
                    CheckUrlData urlData = new CheckUrlData();
                    urlData.setOriginalTotal(originalTotal);
                    urlData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        urlData.setNonpartAmount(nonpartAmount);
                    } else {
                        urlData.setNonpartAmount("0");
                    }
                    urlData.setMemberReduceAmount(memberReduceAmount);
                    urlData.setTableNo(tableNo);
                    urlData.setTime(DateUtils.formatNowDash());
                    urlData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(urlData);
                }
            }

            //手机账号收款
            @Override
            public void onSearch(String phone) {
                // A phone opens the member search. A blank phone pays without a member through
                // actionCode 50006 and startPhonePay.
                TableCheckActivityV6.this.phone = phone;
                if (StringUtils.isNotBlank(TableCheckActivityV6.this.phone)) {
                    startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, TableCheckActivityV6.this.phone));
                } else {
                    actionCode = "50006";
                    reloadPreAmount();
                }
            }

            //刷新账单
            @Override
            public void onUpdateBill() {
                // 50002 makes loadPreAmount show the dishes dialog instead of starting a payment.
                actionCode = "50002";
                checkPresenter.loadPreAmount(tableId, true);
            }

            //刷新开台员工栏
            @Override
            public void onUpdateStaff() {
                // With staff already loaded the picker opens at once. Otherwise staffSelectShown
                // is set to false so loadStaffPage opens it after the load.
                if (CollectionUtils.isNotEmpty(staffList)) {
                    staffDialog.setData(staffList);
                    staffDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
                } else {
                    staffSelectShown = false;
                    checkPresenter.loadStaffs(1, 50);
                }
            }

            //修改金额
            @Override
            public void onUpdateAmount() {
                // Prefills the dialog with the current amounts. Its submit listener in
                // initListeners does the rest.
                amountDialog.initData(amount, nonpartAmount);
                amountDialog.showKeyBoard();
                amountDialog.show();
            }

            @Override
            public void onPay(int type) {
                // Card button types map to action codes: 19 to 50007, 20 to 50008, and 21 to
                // 50009. Cash waits for showCashConfirmDialog before it refreshes the bill.
                if (type == 19) {
                    actionCode = "50007";
                    reloadPreAmount();
                } else if (type == 20) {
                    actionCode = "50008";
                    reloadPreAmount();
                } else if (type == 21) {
                    actionCode = "50009";
                    showCashConfirmDialog();
                }
            }
        }, memberReduceAmount, cashierOrderId);
        // Cards are added wechatUrl first, as type 16, then aliUrl, as type 17. A blank url adds
        // no card and no entries in the parallel lists.
        if (StringUtils.isNotBlank(wechatUrl)) {
            iconResIds.add(R.drawable.ic_wechat_self_pay);
            bgColorResIds.add(R.color.wechat_self_pay);
            selectedIconResIds.add(R.drawable.bg_wechat_self_pay);
            titleDataList.add(new TitleData(16, R.mipmap.ic_title_wechat_self_pay, "微信自助"));
            cardPagerAdapter.addCardItem(new CardItem(16, wechatUrl));
        }
        if (StringUtils.isNotBlank(aliUrl)) {
            iconResIds.add(R.drawable.ic_alipay_self_pay);
            bgColorResIds.add(R.color.alipay_self_pay);
            selectedIconResIds.add(R.drawable.bg_alipay_self_pay);
            titleDataList.add(new TitleData(17, R.mipmap.ic_title_alipay_self_pay, "支付宝自助"));
            cardPagerAdapter.addCardItem(new CardItem(17, aliUrl));
        }
        if (hasCardPay) {
            tv_card.setVisibility(View.VISIBLE);
        } else {
            tv_card.setVisibility(View.GONE);
        }
        // The first card's color is used, or the wechat_self_pay color when there is no card.
        if (CollectionUtils.isNotEmpty(bgColorResIds)) {
            cl_content.setBackgroundColor(getResources().getColor(bgColorResIds.get(0)));
        } else {
            cl_content.setBackgroundColor(getResources().getColor(R.color.wechat_self_pay));
        }

        tv_scan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_scan_first_page), null, null);
        tv_member.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_member_first_page), null, null);
        tv_card.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_card_first_page), null, null);

        shadowTransformer = new ShadowTransformer(mVpPay, cardPagerAdapter);
        shadowTransformer.enableScaling(true);

        mVpPay.setAdapter(cardPagerAdapter);
        mVpPay.setPageTransformer(false, shadowTransformer);
        // With no cards the limit passed is 0, and ViewPager raises any value below 1 to 1.
        mVpPay.setOffscreenPageLimit(titleDataList.size());
        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions beyond bgColorResIds fall back to the wechat_self_pay color instead of
                // throwing.
                if (CollectionUtils.isNotEmpty(bgColorResIds) && bgColorResIds.size() > position) {
                    cl_content.setBackgroundColor(getResources().getColor(bgColorResIds.get(position)));
                } else {
                    cl_content.setBackgroundColor(getResources().getColor(R.color.wechat_self_pay));
                }

                if (position == 0) {
                    tv_scan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_scan_first_page), null, null);
                    tv_member.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_member_first_page), null, null);
                    tv_card.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_card_first_page), null, null);
                } else {
                    tv_scan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_scan_other_page), null, null);
                    tv_member.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_member_other_page), null, null);
                    tv_card.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tab_card_other_page), null, null);
                }
                // Only a type 18 page keeps the keyboard up. The cards added here are types 16 and
                // 17.
                if (titleDataList.get(position).getType() != 18) {
                    KeyboardUtils.hideKeyboard(activity);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //加载二维码列表
    @Override
    public void loadTableQrcodes(List<TableQrcodeResult> qrcodeResultList) {
        String aliUrl = "";
        String wechatUrl = "";
        if (CollectionUtils.isNotEmpty(qrcodeResultList)) {
            for (TableQrcodeResult qrcodeResult : qrcodeResultList) {
                if (qrcodeResult == null) {
                    continue;
                }
                // Type "101" fills aliUrl and "102" fills wechatUrl. When a type repeats, the
                // later entry wins.
                if ("101".equals(qrcodeResult.getType())) {
                    aliUrl = qrcodeResult.getContent();
                } else if ("102".equals(qrcodeResult.getType())) {
                    wechatUrl = qrcodeResult.getContent();
                }
            }
        } else {
            showTipDialog("桌码未配置，请联系销售经理");
        }
        initPayCards(wechatUrl, aliUrl);
        checkPresenter.loadNewGifts();
        // Marks the initial staff binding so onTableLoaded may rebind, and clears staffChanged so
        // onTableReleased does not save an unchanged binding.
        waitingStaffBind = true;
        staffChanged = false;
        staffBindData = StaffStore.getInstance().getStaff();
        checkPresenter.bindStaffToTable(staffBindData.getStaffId(), tableId);
        // Set before the staff load so this first load only refreshes the bound staff card and
        // does not open the picker.
        staffSelectShown = true;
        checkPresenter.loadStaffs(1, 50);
    }

    private void submitCheckDataNow(boolean independent) {
        submitCheckData(amount, nonpartAmount, independent);
    }

    /**
     * Builds a fresh CheckData on each call. A blank non-participating amount is sent as "0", and
     * the period, table and cashier order id are added only when non-blank.
     */
    private void submitCheckData(String amount, String nonpartAmount, boolean independent) {
        checkData = new CheckData();
        checkData.setAmount(amount);
        if (StringUtils.isNotBlank(nonpartAmount)) {
            checkData.setNonParticationAmount(nonpartAmount);
        } else {
            checkData.setNonParticationAmount("0");
        }
        checkData.setUseSpecial(preAmountData.isUseSpecial());
        checkData.setUseSetmeal(preAmountData.isUseSetmeal());
        String periodId = getPeriodId();
        if (StringUtils.isNotBlank(periodId)) {
            checkData.setPeriod(periodId);
        }
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }
        // Only independent submissions carry the member phone. startPhonePay sends false, so a
        // known phone is left out.
        if (independent && StringUtils.isNotBlank(phone)) {
            checkData.setParam(phone);
        }
        if (StringUtils.isNotBlank(cashierOrderId)) {
            checkData.setCashierOrderId(cashierOrderId);
        }
        // The created order is handled by showQueriedOrder, which continues according to flowStep.
        checkByTablePresenter.checkByTable3(checkData);
    }

    private void handleFuiouSwipeResult(int resultCode, Intent data) {
        // Channel 50 handler for the 1209-mode devices. It has no separate -2 case, so every code
        // other than -1 and 0 queries once and then gives up.
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String tradeNo = payCardRecord.getTradeNo();
        String reason = fuiouCardPayData.getReason();
        switch (resultCode) {
            case -1:
                fastPayData.setTradeTime(fuiouCardPayData.getTradeTime());
                fastPayData.setCardNo(fuiouCardPayData.getCardNo());
                fastPayData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                fastPayData.setPaymentMode("1209");
                fastPayData.setBatchNo(fuiouCardPayData.getBatchNo());
                fastPayData.setMerchantId(fuiouCardPayData.getMerchantId());
                fastPayData.setTraceNo(fuiouCardPayData.getTraceNo());
                fastPayData.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
                payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
                payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
                payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
                payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
                payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
                payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                settlePresenter.settle(fastPayData);
                break;
            case 0:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                if (StringUtils.isBlank(reason)) {
                    reason = "刷卡支付取消";
                }
                showTipDialog(reason);
                break;
            default:
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    if (StringUtils.isBlank(reason)) {
                        reason = "刷卡支付失败";
                    }
                    showTipDialog(reason);
                }
                break;
        }
    }

    //下单成功后按支付方式继续收款
    @Override
    public void showPayOrder(PayOrder payOrder) {
        // Runs once createFastPayOrderWithTable returns, and the returned id becomes orderId. Mode
        // 1001 is collected at once, while mode 1000 on a device with hasAnyFeature() first
        // requests a pre-pay code (showPreCode). Every other mode goes to
        // requestCameraPermission(20). With 1000 and no card features nothing further happens.
        if (payOrder != null) {
            String payOrderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(payOrderId)) {
                LogUtil.logMessage("loadFastPayOrderSuccess---" + payOrderId);
                orderId = payOrderId;
                if ("1001".equals(paymentMode)) {
                    hasPendingRefresh = true;
                    cardPayData.setTradeNo(null);
                    cardPayData.setBatchNo(null);
                    cardPayData.setCardNo(null);
                    cardPayData.setMerchantId(null);
                    cardPayData.setReferenceNo(null);
                    cardPayData.setTraceNo(null);
                    cardPayData.setTerminalId(null);
                    cardPayData.setTradeTime(null);
                    cardPayData.setAuthCode(null);
                    boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                    if (!networkAvailable) {
                        showMsg("网络异常，请检查本机网络设置");
                        return;
                    }
                    cardPayData.setPaymentMode(paymentMode);
                    fastPayPresenter.collectFastPay(orderId, cardPayData);
                } else if ("1000".equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String payCode;
                        if (ReceiptBuilder.isMode1209Printer()) {
                            payCode = "1209";
                        } else if (ReceiptBuilder.isMode1203Printer()) {
                            payCode = "1203";
                        } else {
                            payCode = "";
                        }
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(payCode);
                        payCardRecord.setAmount(amount);
                        // consumerType 4 marks this direct-order card record, where the coupon
                        // path uses 1. The pre-pay code arrives in showPreCode.
                        payCardRecord.setConsumerType(4);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        fastPayPresenter.createPrePayOrder(orderId, amount, payCode);
                    }
                } else {
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    private void handleFuiouSwipeResultCard(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("FastPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String reason = fuiouCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1:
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
                failRecordDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                fastPayPresenter.collectFastPay(orderId, cardPayData);
                break;
            case 0:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                if (StringUtils.isBlank(reason)) {
                    reason = "刷卡支付取消";
                }
                showTipDialog(reason);
                break;
            default:
                if (cardRetryCount <= 1) {
                    startCardQueryIntent(tradeNo);
                    cardRetryCount++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    if (StringUtils.isBlank(reason)) {
                        reason = "刷卡支付失败";
                    }
                    showTipDialog(reason);
                }
                break;
        }
    }

    @Override
    public void showPreCode(PreCode code) {
        // The pre-pay code becomes the trade number on the current channel's data and on the
        // record. The spinner shown here stays up until a result handler or an error hides it.
        if (code != null) {
            String preCode = code.getPreCode();
            if (StringUtils.isNotBlank(preCode)) {
                if (payChannel == 49) {
                    cardPayData.setTradeNo(preCode);
                } else if (payChannel == 50) {
                    fastPayData.setTradeNo(preCode);
                }
                payCardRecord.setTradeNo(preCode);
                showProgressDialogNoCancel("正在收款...");
                startCardPaySdk(preCode);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    @Override
    public void showEmpty() {
        // Channel 49 shows the failed dialog unless this is card mode. Channel 50 shows only a
        // message for non-online modes and the failed dialog for blank or online ones.
        if (payChannel == 49) {
            if (!"1000".equals(paymentMode)) {
                showPayFailedDialog("");
            }
        } else if (payChannel == 50) {
            if (!StringUtils.isBlank(paymentMode) && !"1005".equals(paymentMode) && !"1101".equals(paymentMode)) {
                showMsg("收款失败");
            } else {
                showPayFailedDialog("");
            }
        }
    }

    private void handleCheckRecord(RecordDetail detail) {
        if (detail != null) {
            // The record's mode is used only when none was set. Master accounts push and hand off
            // the record, auto-print uses the record, and otherwise, or with no record, only the
            // order id, amount and mode are passed on.
            if (StringUtils.isBlank(paymentMode)) {
                paymentMode = detail.getPaymentMode();
                paymentModeText = detail.getPaymentModeText();
            }
            if (StaffInfoStore.getInstance().isMaster()) {
                String recordOrderId = detail.getOrderId();
                EventBusHelper.getInstance().post(new EvenPushAdmin(recordOrderId));
                CheckFinishHandler.handleCashierRecord(detail);
            } else if (CmppApp.getInstance().isAutoPrint()) {
                CheckFinishHandler.handleCashierRecord(detail);
            } else {
                CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
            }
        } else {
            CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
        }
        showPaySuccessDialog();
    }

    @Override
    public void showQueriedOrder(Order newOrder) {
        if (newOrder != null) {
            this.order = newOrder;
            orderId = newOrder.getOrderId();
            // The new order is marked offline and in the calc-over state and announced before the
            // flow continues.
            newOrder.setOnline(false);
            newOrder.setState(OrderState.CALC_OVER.getCode());
            OrderNotifications.onNewOrder(this.order);
            // flowStep comes from startQrPay (32), startCardPay (33), startCashPay (34),
            // startPayWithPhone (35) or startPhonePay (36).
            switch (flowStep) {
                case 32:
                    paymentMode = paymentCode;
                    paymentModeText = paymentText;
                    fillFastPayData();
                    requestCameraPermission(20);
                    break;
                case 33:
                    paymentMode = "1000";
                    paymentModeText = "刷卡收款";
                    fillFastPayData();
                    startCardCheckout();
                    break;
                case 34:
                    paymentMode = "1001";
                    paymentModeText = "现金收款";
                    fillFastPayData();
                    // Cash carries no card or scan data, so every trade field is cleared before
                    // settling.
                    fastPayData.setTradeNo(null);
                    fastPayData.setBatchNo(null);
                    fastPayData.setCardNo(null);
                    fastPayData.setMerchantId(null);
                    fastPayData.setReferenceNo(null);
                    fastPayData.setTraceNo(null);
                    fastPayData.setTerminalId(null);
                    fastPayData.setTradeTime(null);
                    fastPayData.setAuthCode(null);
                    if (!NetworkUtil.isNetworkAvailable()) {
                        showMsg("网络异常，请检查本机网络设置");
                        return;
                    }
                    fastPayData.setPaymentMode(paymentMode);
                    settlePresenter.settle(fastPayData);
                    break;
                case 35:
                case 36:
                    // Steps 35 and 36 finish payment in CheckPayActivity with the new order, and
                    // this screen closes.
                    startActivity(CheckPayActivity.createIntent(context, newOrder));
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showBenefit(CheckBenefitResult result) {
        // On a card-capable device a card payment is marked "200", copied into the finished table
        // and then removed from the unsubmitted table. handleSettleResult follows 500 ms later on
        // the app handler.
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            orderDao.insertRecord(payCardRecord);
            failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        CmppApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSettleResult(result);
            }
        }, 500L);
    }

    protected void showPayAlert(String title, String message, String action) {
        new AlertView(R.drawable.icon_alert_prompt, title, message, action, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Dismissing the alert finishes every instance of this screen through
                // ActivityStack.
                ActivityStack.getInstance().finishActivityByClass(TableCheckActivityV6.class);
            }
        }).show();
    }

    /**
     * Same record bookkeeping as showBenefit, for the direct collect path.
     */
    @Override
    public void showPayRecord(RecordDetail detail) {
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            orderDao.insertRecord(payCardRecord);
            failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        CmppApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCheckRecord(detail);
            }
        }, 500L);
    }

    private void showTableCashAmount(String amount, String originalTotal) {
        // For example, an originalTotal of "120" shows the unsettled title and opens
        // otherAmountDialog, while a blank or zero total shows the plain consumption title.
        if (StringUtils.isNotBlank(originalTotal) && NumberUtils.isPositive(NumberUtils.parse(originalTotal))) {
            titleText.setText(String.format("%s号桌未结：\uffe5%s", tableNo, amount));
            otherAmountDialog.setContent(String.format("%s号桌未结金额：%s元", tableNo, amount));
            otherAmountDialog.show();
        } else {
            titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
        }
    }

    @Override
    public void showLoading() {
        // Removes the local order and closes the screen.
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onCheckDone() {
        // The bill no longer exists, so the table leaves the cashier list and the screen closes.
        CmppApp.getInstance().removeCashierTable(tableId);
        preAmountData = null;
        showMsg("账单不存在，请重新下单");
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showNonParticipate(NonParticipateData data) {
        if (data == null) {
            submitCheckDataNow(true);
            return;
        }
        // A positive existing amount is submitted as it is. Otherwise the dialog opens, with the
        // member's non-participating amount as the hint, and its button submits what the cashier
        // types.
        if (NumberUtils.isPositive(NumberUtils.parse(nonpartAmount))) {
            submitCheckDataNow(true);
        } else {
            EditText etNonpartAmount = nonpartAmountDialog.getEtNonpartAmount();
            String nonParticipations = data.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipations)) {
                etNonpartAmount.setHint(nonParticipations);
            } else {
                etNonpartAmount.setHint("");
            }
            nonpartAmountDialog.showKeyBoard();
            nonpartAmountDialog.show();
        }
    }

    @Override
    public void showCheckFail(String message) {
        showMsg(message);
        preAmountData = null;
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onPayNoCancel(int code, String message) {
        // If the cashier pressed recheck, the unpaid order is abandoned and actionCode replays.
        // Otherwise the cashier only sees a failure message.
        if (payConfirmed) {
            pendingAction = 23;
            giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "1");
        } else {
            showMsg("顾客支付失败...");
        }
    }

    @Override
    public void showMessage(String checkingOrderId) {
        // Stores which order is being checked out so the recheck button can abandon that order.
        checkingDialog.setOrderId(checkingOrderId);
        checkingDialog.show();
    }

    //刷新账单成功后按当前动作继续
    @Override
    public void loadPreAmount(PreAmountData data) {
        // A null result is kept in preAmountData before the early return, so later reads of
        // preAmountData see null.
        this.preAmountData = data;
        if (preAmountData == null) {
            showMsg("preAmountData is null");
            return;
        }
        cashierOrderId = preAmountData.getCashierOrderId();
        originalTotal = preAmountData.getOriginalTotal();
        amount = preAmountData.getAmount();
        nonpartAmount = preAmountData.getNonParticationAmount();
        memberReduceAmount = preAmountData.getMemberReduceAmount();
        menus = data.getMenus();
        // A cashier order id marks the table as checked in the app's list, and a blank one removes
        // it.
        if (StringUtils.isNotBlank(cashierOrderId)) {
            CmppApp.getInstance().addCheckedTable(tableId);
        } else {
            CmppApp.getInstance().removeCashierTable(tableId);
        }
        cardPagerAdapter.setUpdateItem(cashierOrderId, memberReduceAmount);
        // actionCode must be non-null, because a switch on a null String throws. Each caller of
        // this refresh sets actionCode first.
        switch (actionCode) {
            case "50002":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                if (dishesMenuFragment == null) {
                    dishesMenuFragment = new DishesMenuFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("tableNo", tableNo);
                bundle.putString("originalTotal", originalTotal);
                bundle.putString("amount", amount);
                if (StringUtils.isNotBlank(nonpartAmount)) {
                    bundle.putString("nonpartAmount", nonpartAmount);
                } else {
                    bundle.putString("nonpartAmount", "0");
                }
                bundle.putString("memberReduceAmount", memberReduceAmount);
                bundle.putSerializable("menus", (Serializable) menus);
                dishesMenuFragment.setArguments(bundle);
                dishesMenuFragment.show(getFragmentManager(), "dishesMenuFragment");
                dishesMenuFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // For example, a last total of "100" and a new one of "120" stores 120 and
                        // reopens the unsettled dialog, while an unchanged total only rewrites the
                        // title.
                        if (StringUtils.isNotBlank(originalTotal) && !originalTotal.equals(lastOriginalTotal)) {
                            lastOriginalTotal = originalTotal;
                            showTableCashAmount(amount, originalTotal);
                        } else {
                            titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                        }
                    }
                });
                break;
            case "50005":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                // A blank amount, or one such as "0.00" that is not positive, stops the payment
                // with a tip to refresh the bill.
                if (StringUtils.isNotBlank(amount) && NumberUtils.isPositive(NumberUtils.parse(amount))) {
                    startPayWithPhone();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50006":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isPositive(NumberUtils.parse(amount))) {
                    startPhonePay();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50007":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isPositive(NumberUtils.parse(amount))) {
                    startQrPay();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50008":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isPositive(NumberUtils.parse(amount))) {
                    startCardPay();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50009":
                titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isPositive(NumberUtils.parse(amount))) {
                    startCashPay();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayError(int code, String message) {
        showMsg(message);
        // A payment error shows the message and closes the screen.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showError(String payingOrderId) {
        // Stores the order that is still waiting for the customer's payment so both dialog buttons
        // can query it.
        payingDialog.setOrderId(payingOrderId);
        payingDialog.show();
    }

    @Override
    public void loadStaffPage(PageData<StaffData> data) {
        if (data != null) {
            staffList.clear();
            List<StaffData> items = data.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                staffList.addAll(items);
            }
            // Index 0 stays first and the rest are sorted by the pinyin of their nicknames, for
            // example 李 (LI) before 王 (WANG). Blank names sort as empty strings, ahead of all
            // others. With two or fewer staff the list is left as returned.
            if (CollectionUtils.isNotEmpty(staffList) && staffList.size() > 2) {
                //第一个之后的员工按昵称拼音排序
                Collections.sort(staffList.subList(1, staffList.size()), new Comparator<StaffData>() {
                    @Override
                    public int compare(StaffData first, StaffData second) {
                        String firstName = first.getNickname();
                        String secondName = second.getNickname();
                        return (StringUtils.isNotBlank(firstName) ? Pinyin.toPinyin(firstName, "") : "")
                                .compareTo(StringUtils.isNotBlank(secondName) ? Pinyin.toPinyin(secondName, "") : "");
                    }
                });
            }
        }
        if (CollectionUtils.isNotEmpty(staffList)) {
            for (StaffData staff : staffList) {
                if (staff == null) {
                    continue;
                }
                String id = staff.getId();
                // Finds the bound staff by id, refreshes its icon and name on the card and in
                // StaffStore, and stops at the first match.
                String staffId = staffBindData.getStaffId();
                if (!StringUtils.isNotBlank(staffId) || !staffId.equals(id)) {
                    continue;
                }
                staffBindData.setStaffIcon(staff.getAvatarUrl());
                staffBindData.setStaffName(staff.getNickname());
                cardPagerAdapter.setUpdateStaffItem(staffBindData.getStaffIcon(), staffBindData.getStaffName());
                StaffStore.getInstance().saveStaff(staffBindData);
                break;
            }
            // The picker opens only for loads requested by onUpdateStaff, and not for the initial
            // load.
            if (!staffSelectShown && CollectionUtils.isNotEmpty(staffList)) {
                staffDialog.setData(staffList);
                staffDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
            }
            return;
        }
        // Reached only when the list is empty after the load.
        showMsg("服务员数据获取为空");
    }

    @Override
    public void loadSubmitAmount(SubmitAmountResult result) {
        // The server accepted the typed amounts, so they become the bill's amounts and the title
        // shows the new value.
        amount = inputAmount;
        nonpartAmount = inputNonpartAmount;
        titleText.setText(String.format("%s号桌消费：\uffe5%s", tableNo, amount));
    }

    @Override
    public void loadNewGifts(NewGiftsResult result) {
        if (result != null) {
            StringBuilder sb = new StringBuilder();
            List<NewGiftsBenefitsResult> benefits = result.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)) {
                for (NewGiftsBenefitsResult benefit : benefits) {
                    if (benefit == null) {
                        continue;
                    }
                    // Categories 1014 to 1017 each add one text, with a suffix when usable today.
                    // For example, a 1014 benefit of 50 usable today gives "50元储值卡(立减)".
                    switch (benefit.getCategory()) {
                        case "1014":
                            if (benefit.isTodayUsable()) {
                                sb.append(String.format("%s元储值卡(立减)", benefit.getAmount()));
                            } else {
                                sb.append(String.format("%s元储值卡", benefit.getAmount()));
                            }
                            break;
                        case "1015":
                            if (benefit.isTodayUsable()) {
                                sb.append(String.format("%s积分(立减)", benefit.getAmount()));
                            } else {
                                sb.append(String.format("%s积分", benefit.getAmount()));
                            }
                            break;
                        case "1016":
                            if (benefit.isTodayUsable()) {
                                sb.append(String.format("%s%s张(立减)", benefit.getName(), benefit.getCount()));
                            } else {
                                sb.append(String.format("%s%s张", benefit.getName(), benefit.getCount()));
                            }
                            break;
                        case "1017":
                            if (benefit.isTodayUsable()) {
                                sb.append(String.format("%s元代用币(立减)", benefit.getAmount()));
                            } else {
                                sb.append(String.format("%s元代用币", benefit.getAmount()));
                            }
                            break;
                        default:
                            break;
                    }
                    // Every non-null benefit appends a separator, even one whose category matches
                    // no case. Only the last separator is removed, so two benefits give "X、Y".
                    sb.append("、");
                }
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.deleteCharAt(sb.lastIndexOf("、"));
                }
            }
            String content = sb.toString();
            if (StringUtils.isNotBlank(content)) {
                llNewGifts.setVisibility(View.VISIBLE);
                tvNewGiftsContent.startWithText(String.format("新人礼：%s", content));
            } else {
                llNewGifts.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPaySuccess(int code, String message, CheckBenefitResult result) {
        // Only a message is shown here, and the screen stays open.
        showMsg("支付成功");
    }

    @Override
    public void onPayFail(int code, String message) {
        if (payConfirmed) {
            // After a recheck this queries the same order again. Otherwise it reports that the
            // customer has not paid yet.
            payResultPresenter.queryPayResult(payingDialog.getOrderId());
        } else {
            showMsg("等待顾客支付...");
        }
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void giveUpPaySuccess(String msg) {

    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String code) {

    }
}
