/*
 * Runs checkout for one dining table. It shows the unpaid amount and builds payment tabs from the
 * enabled pay modes and the table's QR codes, and staff can also rebind the table's waiter and
 * clear its coupons. Most payment actions set pendingActionCode and reload the bill; loadPreAmount
 * then resumes the chosen step only when the amount is above zero. Without coupons a payment runs
 * through submitPayment and showPayOrder (payType 49, cardPayData); with coupons the pay method
 * sets afterOrderAction, submits the bill with submitCheckData, and showQueriedOrder later acts on
 * it (payType 50, fastPayData). While an order id is held, that order is abandoned first and
 * onGiveUpSuccess resumes by pendingAction or pendingActionCode, while card and scan results come
 * back through onActivityResult and move each card record from the exception store to the failure
 * store and, in showPayRecord or showBenefit, to the finished store.
 */
package com.soldania.shop.ui.act.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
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
import com.soldania.shop.ui.adapter.CardPagerAdapter;
import com.soldania.shop.ui.widget.CircleImageView;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.autotextview.AutofitTextView;
import com.soldania.shop.ui.widget.diaglogfragment.DishesMenuFragment;
import com.soldania.shop.ui.widget.diaglogfragment.StaffBindTableDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogCheking;
import com.soldania.shop.ui.widget.dialog.DialogOtherAmount;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.ui.widget.dialog.NonpartAmountDialog;
import com.soldania.shop.ui.widget.dialog.PostAmountDialog;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//餐台结账页面
public class TableCheckActivityV4 extends BaseOrderTipScanActivity implements TableCheckView,
        DealView, OrderQueryView, GiveUpCheckView, GiveUpByPhysicalCouponView,
        CheckBenefitView2, FastPayView, StaffBindTableDialogFragment.StaffItemClickListener {

    /**
     * Holds a resume code (50002, 50004 to 50009) set just before a bill reload, an amount edit or
     * an abandon. loadPreAmount and case 23 of onGiveUpSuccess switch on it, and a switch on a
     * null String throws NullPointerException, so it must hold a value before either switch runs.
     */
    private String pendingActionCode;//放弃订单后要继续的操作
    /**
     * Chooses the data object and request code a payment uses: 49 pairs with cardPayData and
     * request code 8, 50 with fastPayData and request code 6. The pay methods set 49 when no
     * coupon is bound and 50 when coupons exist.
     */
    private int payType;//49：下单收款；50：先建订单再收银
    /**
     * Read only by onGiveUpSuccess after an abandon: 19 closes the screen, 20, 21 and 22 resend an
     * online, card or cash payment, and 23 replays whatever pendingActionCode names.
     */
    private int pendingAction;//放弃订单成功后执行的操作
    /**
     * Set by the pay methods (32 online, 33 card, 34 cash, 35 with phone, 36 without phone) and
     * read in showQueriedOrder to decide how the queried order is paid.
     */
    private int afterOrderAction;//结账成功后执行的操作

    @BindView(R.id.tv_clear_coupon)
    TextView tv_clear_coupon;
    @BindView(R.id.vp_pay)
    ViewPager mVpPay;
    @BindView(R.id.magic_pay)
    MagicIndicator mMagicPay;
    @BindView(R.id.btn_action_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.hs_coupon)
    HorizontalScrollView hs_coupon;
    @BindView(R.id.iv_staff_icon)
    CircleImageView iv_staff_icon;
    @BindView(R.id.tv_staff_name)
    TextView tv_staff_name;
    @BindView(R.id.tv_staff_tip)
    TextView tv_staff_tip;
    @BindView(R.id.ll_bind_staff)
    LinearLayout ll_bind_staff;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_coupon_name)
    LinearLayout ll_coupon_name;
    @BindView(R.id.cl_content)
    ConstraintLayout cl_content;

    /**
     * Created in initViews only when a cached period carries the tag flag; otherwise it stays
     * null, and each use below checks for null first.
     */
    private PopTimePeriod timePeriodPopup;//时间段选择
    private GiveUpCheckPresenterImpl giveUpPresenter;
    private GiveUpPhysicalCouponPresenter couponPresenter;
    private PayResultPresenter2 payResultPresenter;
    private DialogPaying payingDialog;//正在支付
    private DialogOtherAmount otherAmountDialog;//订单未结的其它金额
    private DialogCheking checkingDialog;//正在结账
    private SettlePresenter settlePresenter;
    private FastPayPresenterImpl fastPayPresenter;
    private CheckPresenter3 checkPresenter;
    private DialogPayFailed payFailedDialog;//付款失败提示框
    /**
     * Set by the paying dialog's buttons: false for finish, true for recheck. onPayFail and
     * onPayNoCancel read it to choose between abandoning and waiting for the customer.
     */
    private boolean customerPayed;//顾客是否支付成功
    private CheckByTablePresenter checkDataPresenter;
    private CheckData checkData;
    private PreAmountData preAmountData;
    private PostAmountDialog postAmountDialog;//修改结账金额对话框
    private NonpartAmountDialog nonpartAmountDialog;//未参与金额对话框
    /**
     * The originalTotal for which the unpaid popup was last shown; the dishes fragment's dismiss
     * handler compares against it so the popup reappears only when the total changed.
     */
    private String lastOriginalTotal;
    private String originalTotal;
    private String amount;//本次待支付金额
    private String amountInput;//录入的待支付金额
    private String nonpartAmount;//本次未参与金额
    private String memberReduceAmount;
    private String nonpartAmountInput;//录入的未参与金额
    private String paymentMode;//支付方式
    private String paymentModeText;//支付方式
    private String onlinePayMode;//在线支付方式
    private String onlinePayText;//在线支付
    private String orderId;
    private String cashierOrderId;
    private String tableNo;//餐台编号
    private String tableId;//餐台id
    private String phone;
    private String userId;
    private Order order;
    /**
     * Card transaction record that showPayOrder, submitCardPay, showPreCode and the card result
     * handlers fill step by step. It is created only when ReceiptBuilder.hasAnyFeature() held in
     * initListeners.
     */
    private PayCardRecord payCardRecord;
    /**
     * The three stores track where a card record sits: inserted into the exception store right
     * before the card app starts, written to the failure store once the card is charged, and moved
     * to the finished store in showPayRecord or showBenefit.
     */
    private PayCardExceptRecordDao payCardExceptRecordDao;
    private PayCardFailRecordsDao payCardFailRecordsDao;
    private PayCardFinishRecordsDao payCardFinishRecordsDao;
    private CardPayData cardPayData;//用于下单的对象
    private CardPayData fastPayData;//用于收银的对象
    private StaffBindTableDialogFragment staffBindDialog;//服务员选择列表
    private List<StaffData> staffList;//服务员列表
    private StaffBindTableData bindStaffData;//服务员配置项
    /**
     * True when onTableReleased should write bindStaffData to StaffStore. initViews clears it
     * because the first bind uses the waiter read from StaffStore, while onItemClick and
     * onTableLoaded set it before rebinding.
     */
    private boolean staffChanged;//员工关联餐台是否改变
    /**
     * Set in initViews; onTableLoaded refuses to rebind until it is true.
     */
    private boolean staffBindReady;
    private RequestOptions staffIconOptions;
    private List<Coupon> coupons;//代金券列表
    private CardPagerAdapter cardPagerAdapter;
    private List<TitleData> titles;
    private List<Integer> tabIcons;
    private List<Integer> tabColors;
    private List<Integer> couponBackgrounds;//优惠券名称item背景布局
    private ShadowTransformer pageTransformer;
    /**
     * Set true once startActivityForResult for the card app returns, false on
     * ActivityNotFoundException; other exceptions leave it unchanged. onActivityResult reads it
     * when card mode gets no intent back, to choose between a status query and just hiding
     * progress.
     */
    private boolean cardSdkLaunched = false;
    /**
     * Counts resubmissions for retryCardPayOrder and retryFastPayOrder together; starting at 0,
     * the check lets two resubmits through (0 and 1) and gives up at 2.
     */
    private int retryCount;
    /**
     * Background for coupon chips; selectCouponTab swaps it per tab, so chips added later match
     * the selected tab.
     */
    private int couponBackgroundRes = R.drawable.bg_coupon_play;
    private AlertView cashConfirmAlert;//是否确定现金收款
    private AlertView confirmCheckAlert;//是否确认收银
    /**
     * Counts card-result re-queries. startCardSdkPay resets it to 1, and each check lets one
     * re-query pass: 1 passes and becomes 2, and 2 fails.
     */
    private int queryRetryCount = 1;
    /**
     * The flag is true only during the first silent staff load. The touch handler sets it to false
     * when the list is still empty, so loadStaffPage opens the picker as soon as the list
     * arrives.
     */
    private boolean autoShowStaffDialog;

    private DishesMenuFragment dishesMenuFragment;
    private List<MenusData> menus; // 已点菜品列表


    /**
     * Besides returning the layout, forces this window to full brightness (1.0); onDestroy passes
     * -1 so the system brightness applies again.
     */
    @Override
    public int getLayoutResId() {
        setWindowBrightness(activity, 1.0F);
        return R.layout.activity_table_check_v3;
    }

    /**
     * Sets up the period button, requests the table QR codes and the staff list, and binds the
     * stored waiter to the table. It calls checkPresenter and uses staffBindDialog, both created
     * in initListeners, so initListeners has to run first.
     */
    @Override
    protected void initViews() {
        //时间段
        List<Period> periods = PeriodCache.getPeriods();
        // Only the first period whose tag flag is set is shown. With none tagged the button keeps
        // its layout state, no popup exists, and getSelectedPeriod returns an empty string.
        if (CollectionUtils.isNotEmpty(periods)) {
            Period displayPeriod = null;
            for (Period period : periods) {
                if (period.isTag()) {
                    displayPeriod = period;
                    break;
                }
            }
            if (null != displayPeriod) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(displayPeriod.getText());
                // The period type goes into the button tag, where getSelectedPeriod reads it when
                // the bill or non-participating items are requested.
                mBtnTitleRight.setTag(displayPeriod.getType());
                timePeriodPopup = new PopTimePeriod(context, periods, displayPeriod);
            }
        }
        // The QR code answer (loadTableQrcodes or showQrcodeError) is the only place that builds
        // cardPagerAdapter. loadPreAmount and loadNewGifts use that adapter, so they depend on
        // this answer arriving first.
        checkPresenter.loadTableQrcode(tableId);
        staffBindReady = true;
        staffChanged = false;
        bindStaffData = StaffStore.getInstance().getStaff();
        checkPresenter.bindStaffToTable(bindStaffData.getStaffId(), tableId);
        ll_bind_staff.setVisibility(View.VISIBLE);
        tv_staff_tip.setVisibility(View.VISIBLE);
        this.staffList = new ArrayList<>();
        // Glide shows the default avatar when a load fails and keeps the current image as
        // placeholder while loading; the memory cache stays enabled.
        staffIconOptions = new RequestOptions().skipMemoryCache(false).dontAnimate().error(R.mipmap.ic_staff_avatar).placeholder(iv_staff_icon.getDrawable());
        autoShowStaffDialog = true;
        checkPresenter.loadStaffs(1, 50);
        // Runs for each touch event of a gesture. Returning false leaves the event to the view.
        // With no list yet, it reloads the list and lets loadStaffPage open the picker.
        ll_bind_staff.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CollectionUtils.isNotEmpty(staffList)) {
                    staffBindDialog.setData(staffList);
                    staffBindDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
                } else {
                    autoShowStaffDialog = false;
                    checkPresenter.loadStaffs(1, 50);
                }
                return false;
            }
        });
    }

    /**
     * Returning true swallows the back press. A rapid repeat press is dropped, and while an order
     * id is held the abandon dialog opens instead of leaving.
     */
    @Override
    protected boolean isBackInterceptable() {
        if (ReceiptBuilder.isFastClick()) {
            return true;
        }
        if (StringUtils.isNotBlank(orderId)) {
            showAbandonDialog();
            return true;
        }
        return super.isBackInterceptable();
    }

    /**
     * Builds every dialog and presenter, then reads the intent extras. preAmountData is a required
     * extra: its getters run without a null check and seed cashierOrderId, the amounts and the
     * menus.
     */
    @Override
    protected void initListeners() {
        payingDialog = new DialogPaying(context);
        payingDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_pay_finish) {
                    // Finish sets customerPayed false, so a failed query only keeps waiting;
                    // recheck sets it true, so a failed query abandons the pay. Both query with
                    // the dialog's order id, not the field.
                    customerPayed = false;
                    payResultPresenter.queryPayResult(payingDialog.getOrderId());
                    payingDialog.dismiss();
                } else if (id == R.id.btn_recheck) {
                    customerPayed = true;
                    payResultPresenter.queryPayResult(payingDialog.getOrderId());
                    payingDialog.dismiss();
                }
            }
        });
        otherAmountDialog = new DialogOtherAmount(context);
        checkingDialog = new DialogCheking(context);
        checkingDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Recheck abandons the dialog's order under pendingAction 23, so onGiveUpSuccess
                // then replays the step named by pendingActionCode.
                if (id == R.id.btn_know) {
                    checkingDialog.dismiss();
                } else if (id == R.id.btn_recheck) {
                    pendingAction = 23;
                    giveUpPresenter.giveUpCheck2(checkingDialog.getOrderId(), "1");
                    checkingDialog.dismiss();
                }
            }
        });
        staffBindDialog = new StaffBindTableDialogFragment();
        staffBindDialog.setOnItemClickListener(this);

        // Four presenters take a context and use attachView, the others take this activity; each
        // is detached in onDestroy.
        settlePresenter = new SettlePresenter(context);
        settlePresenter.attachView(this);
        fastPayPresenter = new FastPayPresenterImpl(context);
        fastPayPresenter.attachView(this);
        checkPresenter = new CheckPresenter3(context);
        checkPresenter.setView(this);
        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);
        checkDataPresenter = new CheckByTablePresenter(this);
        checkDataPresenter.attachView(this);
        couponPresenter = new GiveUpPhysicalCouponPresenter(this);
        couponPresenter.attachView(this);
        payResultPresenter = new PayResultPresenter2(this);
        payResultPresenter.attachView(this);

        cardPayData = new CardPayData();
        fastPayData = new CardPayData();
        // The card stores and record exist only on devices with a card feature; card-mode branches
        // in the error handlers test the same hasAnyFeature before touching them.
        if (ReceiptBuilder.hasAnyFeature()) {
            //刷卡支付
            payCardExceptRecordDao = new PayCardExceptRecordDao(context);
            payCardFailRecordsDao = new PayCardFailRecordsDao(context);
            payCardFinishRecordsDao = new PayCardFinishRecordsDao(context);
            payCardRecord = new PayCardRecord();
        }

        payFailedDialog = new DialogPayFailed(context);
        payFailedDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancel) {
                    payFailedDialog.dismiss();
                } else if (id == R.id.btn_retry) {
                    // Retry calls requestCameraPermission with the same argument showPayOrder and
                    // showQueriedOrder use for online payments.
                    payFailedDialog.dismiss();
                    requestCameraPermission(20);
                }
            }
        });

        postAmountDialog = new PostAmountDialog(context);
        postAmountDialog.setCanceledOnTouchOutside(false);
        postAmountDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_submit) {
                    EditText amountText = postAmountDialog.getEtAmount();
                    ClearEditText nonpartAmountText = postAmountDialog.getEtNonpartAmount();
                    // Both inputs are read before the dialog closes. They stay in amountInput and
                    // nonpartAmountInput and are copied into amount and nonpartAmount only in
                    // loadSubmitAmount.
                    amountInput = getTrimmedText(amountText);
                    nonpartAmountInput = getTrimmedText(nonpartAmountText);
                    postAmountDialog.dismiss();
                    // When checkAmountText rejects the amount, focus returns to the field and no
                    // request is sent.
                    if (!checkAmountText(amountInput)) {
                        amountText.requestFocus();
                        return;
                    }
                    // Code 50004 lets onGiveUpSuccess resubmit the edited amount once a held order
                    // has been abandoned; with no order it is submitted at once.
                    pendingActionCode = "50004";
                    if (StringUtils.isNotBlank(orderId)) {//已提交过支付，先放弃该订单
                        pendingAction = 23;
                        giveUpPresenter.giveUpCheck2(orderId, "1");
                    } else {
                        // The special-price and set-meal flags are taken from the current bill, so
                        // preAmountData must be non-null here.
                        checkPresenter.submitPreAmount(tableId, amountInput, nonpartAmountInput,
                                cashierOrderId, preAmountData.isUseSpecial(), preAmountData.isUseSetmeal());
                    }
                }
            }
        });

        nonpartAmountDialog = new NonpartAmountDialog(context);
        nonpartAmountDialog.setCanceledOnTouchOutside(false);
        nonpartAmountDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button submits the bill with the typed non-participating amount and
                // the phone flag set; the field is cleared so the next opening starts empty.
                if (v.getId() == R.id.id_007e) {
                    EditText nonpartAmountText = nonpartAmountDialog.getEtNonpartAmount();
                    String _nonpartAmount = getTrimmedText(nonpartAmountText);
                    nonpartAmountText.setText(null);
                    nonpartAmountDialog.dismiss();
                    submitCheckData(amount, _nonpartAmount, true);
                }
            }
        });


        // Table id, number and phone come from the launching intent; preAmountData and coupons
        // arrive as Serializable extras.
        tableId = getIntent().getStringExtra("tableId");
        tableNo = getIntent().getStringExtra("tableNo");
        phone = getIntent().getStringExtra("phone");
        preAmountData = (PreAmountData) getIntent().getSerializableExtra("preAmountData");
        coupons = (List<Coupon>) getIntent().getSerializableExtra("coupons");
        cashierOrderId = preAmountData.getCashierOrderId();
        originalTotal = preAmountData.getOriginalTotal();
        amount = preAmountData.getAmount();
        nonpartAmount = preAmountData.getNonParticationAmount();
        memberReduceAmount = preAmountData.getMemberReduceAmount();
        menus = preAmountData.getMenus();
        // lastOriginalTotal starts equal to originalTotal so closing the dishes list does not
        // re-show the popup for an unchanged total.
        lastOriginalTotal = originalTotal;
        showAmount(amount, originalTotal);
        // A missing coupons extra becomes an empty list, so coupons is non-null from here on and
        // onEventAllCoupon and onSubmitDone can clear or add to it.
        if (CollectionUtils.isEmpty(coupons)) {
            coupons = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(coupons)) {
            v_line.setVisibility(View.VISIBLE);
            ll_coupon.setVisibility(View.VISIBLE);
            addCouponNameViews();
        } else {
            // INVISIBLE rather than GONE keeps the coupon row's space in the layout.
            v_line.setVisibility(View.INVISIBLE);
            ll_coupon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAfterCreate() {
        // Wires the period popup only if initViews created it: closing restores the down arrow,
        // and a pick copies the period's text and type onto the button.
        if (null != timePeriodPopup) {
            timePeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its minimum size first.
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_black);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
                }
            });
            timePeriodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period period) {
                    if (null != period) {
                        mBtnTitleRight.setText(period.getText());
                        mBtnTitleRight.setTag(period.getType());
                        timePeriodPopup.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Toggles the period popup; opening hides the keyboard and flips the arrow to point up until
     * the dismiss listener restores it.
     */
    @OnClick(R.id.btn_action_title_right)
    public void selectTimePeriod(View view) {
        if (null != timePeriodPopup && timePeriodPopup.isShowing()) {
            timePeriodPopup.dismiss();
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Drawable drawable = getResources().getDrawable(R.mipmap.arrow_up_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            if (null != timePeriodPopup) {
                // Below API 24 the popup drops down from the button; from API 24 it is placed by
                // screen coordinates 50 dp below the button's top-left corner. For a button at
                // (40, 120) and dp2px(50) of 150 the popup opens at (40, 270).
                if (Build.VERSION.SDK_INT < 24) {
                    timePeriodPopup.showAsDropDown(view);
                } else {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    timePeriodPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + CmppApp.dp2px(50.0f));
                }
            }
        }
    }

    /**
     * Asks checkPresenter.giveUpCheck to drop the table's coupons; a fast repeat click is ignored.
     */
    @OnClick(R.id.tv_clear_coupon)
    public void doClearCoupon(View view) {
        if (ReceiptBuilder.isFastClick()) {
            return;
        }
        checkPresenter.giveUpCheck(tableId);
    }

    /**
     * Reacts only to the first down event of the back key while an order id is held, so a held key
     * does not reopen the dialog; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (StringUtils.isNotBlank(orderId) && event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showAbandonDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //更换服务员
    @Override
    public void onItemClick(StaffData data) {
        // Copies the picked waiter's id, avatar and nickname into bindStaffData before binding, so
        // onTableReleased draws the new waiter and, with staffChanged set, stores it.
        String staffId = data.getId();
        bindStaffData.setStaffId(staffId);
        bindStaffData.setStaffIcon(data.getAvatarUrl());
        bindStaffData.setStaffName(data.getNickname());
        staffChanged = true;
        checkPresenter.bindStaffToTable(staffId, tableId);
        staffBindDialog.dismiss();
    }

    /**
     * A positive originalAmount switches the title to the unpaid wording and pops the other-amount
     * dialog naming the table; a blank or non-positive one shows the plain spend wording. With
     * originalAmount "30", amount "80" and table 5, the dialog says table 5 has 80 yuan unpaid.
     */
    private void showAmount(String amount, String originalAmount) {
        if (StringUtils.isNotBlank(originalAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalAmount))) {
            titleText.setText(String.format("未结：￥%s", amount));
            otherAmountDialog.setContent(String.format("%s号桌未结金额：%s元", tableNo, amount));
            otherAmountDialog.show();
        } else {
            titleText.setText(String.format("消费：￥%s", amount));
        }
    }

    @Override
    public void onTableLoaded() {
        // Rebinding is refused until initViews has set staffBindReady.
        if (!staffBindReady) {
            showMsg("缺少参数");
            return;
        }
        staffChanged = true;
        String staffId = StaffInfoStore.getInstance().getStaffId();
        // Rebinds only when the logged-in staff id is non-blank and differs from the bound one:
        // the store is refreshed and that waiter bound. A blank or already-bound id shows the
        // account-deleted message instead.
        if (StringUtils.isNotBlank(staffId) && !staffId.equals(bindStaffData.getStaffId())) {
            bindStaffData = StaffStore.getInstance().refreshStaff();
            checkPresenter.bindStaffToTable(bindStaffData.getStaffId(), tableId);
        } else {
            showMsg("本账号已被删除，请联系店长");
        }
    }

    @Override
    public void onTableReleased() {
        // Draws the bound waiter's avatar and name from bindStaffData, then stores it in
        // StaffStore only when staffChanged is true.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(bindStaffData.getStaffIcon());
        requestBuilder.apply(staffIconOptions);
        requestBuilder.into(iv_staff_icon);
        tv_staff_name.setText(bindStaffData.getStaffName());
        if (staffChanged) {
            StaffStore.getInstance().saveStaff(bindStaffData);
        }
    }

    @Override
    public void showReleaseError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void showLoadError(String msg) {

    }

    @Override
    public void showFirstError(String message) {
        // Card mode (1000, set by payByCard) shows the message and, with a card feature, marks the
        // failure record with state 504 and resubmits through retryCardPayOrder; other modes show
        // the failure dialog with the amount.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardFailRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryCardPayOrder();
            }
        } else {
            showPayFailedDialog(message);
        }
    }

    @Override
    public void showPayExceptionMessage(String message) {
        // Card mode retries as in showFirstError. Online modes (blank, 1005, 1101) open
        // GainPayResultActivity with type 16 for the held order, and only when an order id exists;
        // anything else, such as cash, shows the failure dialog.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardFailRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryCardPayOrder();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            if (StringUtils.isNotBlank(orderId)) {
                startActivity(GainPayResultActivity.newIntent(context,
                        16, 16, orderId, amount, paymentMode, paymentModeText, null));
            }
        } else {
            showPayFailedDialog(message);
        }
    }

    @Override
    public void onPayAuthRequired() {
        // Opens the result screen with type 16 for the current order id, amount and mode, passing
        // no order object.
        startActivity(GainPayResultActivity.newIntent(context,
                16, 16, orderId, amount, paymentMode, paymentModeText, null));
    }

    @Override
    public void hideDetail() {
        // Passes type 17 together with the order object, whereas the type 16 calls pass null.
        if (StringUtils.isNotBlank(orderId)) {
            startActivity(GainPayResultActivity.newIntent(context,
                    17, 17, orderId, amount, paymentMode, paymentModeText, order));
        }
    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String qrCode) {
    }

    @Override
    public void giveUpPaySuccess(String orderId) {
        // After the pay is abandoned the order itself is abandoned under pendingAction 23, so the
        // step in pendingActionCode runs again.
        pendingAction = 23;
        giveUpPresenter.giveUpCheck2(orderId, "1");
    }

    @Override
    public void showMessage(String orderId) {
        // Shows the checking dialog bound to the given order id; its recheck button abandons that
        // order.
        checkingDialog.setOrderId(orderId);
        checkingDialog.show();
    }

    //放弃付款成功
    @Override
    public void onGiveUpSuccess() {
        // Clear the order id first. The resumed steps (payOnline, payByCard,
        // payByCash) test orderId, and a stale id would send them back into another
        // abandon.
        orderId = "";
        // Cases 17 and 18 resubmit the bill with and without the phone; 19 reports success, clears
        // the order notification and closes; 20 to 22 resend the no-coupon payment with the stored
        // amount; 23 replays pendingActionCode.
        switch (pendingAction) {
            case 17:
                submitCheckData(amount, nonpartAmount, true);
                break;
            case 18:
                submitCheckData(amount, nonpartAmount, false);
                break;
            case 19://放弃本次买单
                showMsg("放弃订单成功");
                OrderNotifications.onRemoveOrder(order);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case 20:
                submitPayment(amount, onlinePayText, onlinePayMode);
                break;
            case 21:
                submitPayment(amount, "刷卡收款", "1000");
                break;
            case 22:
                submitPayment(amount, "现金收款", "1001");
                break;
            case 23://继续放弃订单前的操作
                // 50004 resubmits the edited amount, and 50005 to 50009 rerun the pay method that
                // led to the abandon; 50002 or any other code does nothing.
                switch (pendingActionCode) {
                    case "50004":
                        checkPresenter.submitPreAmount(tableId, amountInput, nonpartAmountInput, cashierOrderId,
                                preAmountData.isUseSpecial(), preAmountData.isUseSetmeal());
                        break;
                    case "50005":
                        payWithPhone();
                        break;
                    case "50006":
                        payWithoutPhone();
                        break;
                    case "50007":
                        payOnline();
                        break;
                    case "50008":
                        payByCard();
                        break;
                    case "50009":
                        payByCash();
                        break;
                }
                break;
        }
    }

    @Override
    public void showPayFailed(String message) {
        // Unlike showFirstError, card mode resubmits through the settle path
        // (retryFastPayOrder).
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardFailRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPayOrder();
            }
        } else if ((StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode))
                && StringUtils.isNotBlank(orderId)) {
            // Online modes with a held order open GainPayResultActivity with type 17 and the
            // order, then close this screen; cash or a missing order id does nothing.
            startActivity(GainPayResultActivity.newIntent(context,
                    17, 17, orderId, amount, paymentMode, paymentModeText, order));
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String message) {
        showMsg(message);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String message) {
        showMsg(message);
    }

    @Override
    public void onStaffLoaded() {
        // Shows the table-code tip, builds the tabs without QR codes and then requests new-member
        // gifts, the same fallback showQrcodeError uses.
        showTipDialog("桌码未配置，请联系销售经理");
        initPayTabs("", "");
        checkPresenter.loadNewGifts();
    }

    @Override
    public void showSecondError(String message) {
        showTipDialog("当前未结金额与账单不匹配，无法收款，请关闭弹窗，点击刷新账单");
    }

    @Override
    public void showTableError(String message) {
        // Ignores the message and submits the bill with the phone flag set.
        submitCheck(true);
    }

    @Override
    public void showGiftError(String message) {
        showTipDialog(message);
    }


    @Override
    public void showWarning(String msg) {
        showMsg(msg);
    }

    //支付成功
    @Override
    public void showNotice(String message) {
        // On a master account with an order id, posts a print event for that order and closes;
        // with no order id nothing happens. Other accounts see the message, the order notification
        // is cleared and the screen closes.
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
    public void showError(String orderId) {
        // Shows the paying dialog for the given order id; both of its buttons query the result
        // with that id.
        payingDialog.setOrderId(orderId);
        payingDialog.show();
    }

    @Override
    public void onCheckDone() {
        // The table leaves the cashier list and preAmountData is dropped before the screen closes
        // with the bill-missing message.
        CmppApp.getInstance().removeCashierTable(tableId);
        preAmountData = null;
        showMsg("账单不存在，请重新下单");
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showLoading() {
        // This and the five callbacks that follow each clear the order notification and close the
        // screen; only showGiveUpBusinessError also shows its message.
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showPrompt(String message) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onGiveUpOrderNotFound() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showGiveUpNotFound(String message) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showGiveUpPhysicalError(String message) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showGiveUpBusinessError(String message) {
        showMsg(message);
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void loadPreAmount(PreAmountData data) {
        // Copies the refreshed bill's totals and menus into the fields, then continues with the
        // step named by pendingActionCode. A null bill stops at the message and the previous
        // totals stay in the fields.
        preAmountData = data;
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
        // With a cashierOrderId the table is added to the app's checked tables; without one it is
        // removed from the cashier tables.
        if (StringUtils.isNotBlank(cashierOrderId)) {
            CmppApp.getInstance().addCheckedTable(tableId);
        } else {
            CmppApp.getInstance().removeCashierTable(tableId);
        }
        cardPagerAdapter.setUpdateItem(cashierOrderId, memberReduceAmount);

        // pendingActionCode must already be set when this answer arrives, because a switch on a
        // null String throws NullPointerException.
        switch (pendingActionCode) {
            case "50002"://更新账单
                titleText.setText(String.format("消费：￥%s", amount));
                // The dishes fragment is created once and reused; each reload gives it fresh
                // arguments with the current totals and menus, and a blank nonpart amount is
                // passed as "0".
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
                // The dismiss handler re-shows the unpaid popup only when originalTotal changed,
                // for example from 20 to 25, and updates lastOriginalTotal; otherwise it just
                // resets the title.
                dishesMenuFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (StringUtils.isNotBlank(originalTotal) && !originalTotal.equals(lastOriginalTotal)) {
                            lastOriginalTotal = originalTotal;
                            showAmount(amount, originalTotal);
                        } else {
                            titleText.setText(String.format("消费：￥%s", amount));
                        }
                    }
                });
                break;
            case "50005":
                titleText.setText(String.format("消费：￥%s", amount));
                // Each pay code from 50005 to 50009 resets the title, then runs its pay method
                // only when the amount parses above zero; "0" or a blank amount shows the
                // zero-amount tip instead.
                if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                    payWithPhone();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50006":
                titleText.setText(String.format("消费：￥%s", amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                    payWithoutPhone();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50007":
                titleText.setText(String.format("消费：￥%s", amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                    payOnline();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50008":
                titleText.setText(String.format("消费：￥%s", amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                    payByCard();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
            case "50009":
                titleText.setText(String.format("消费：￥%s", amount));
                if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                    payByCash();
                } else {
                    showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
                }
                break;
        }
    }

    @Override
    public void showCheckFail(String message) {
        // The bill could not be loaded, so preAmountData is dropped and the screen closes after
        // the message.
        showMsg(message);
        preAmountData = null;
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showPreCode(PreCode result) {
        // Puts the card trade number into the data object chosen by payType and into
        // payCardRecord, then shows a non-cancellable progress dialog and starts the card app. A
        // null result or blank number only shows a message.
        if (null != result) {
            String tradeNo = result.getPreCode();
            if (StringUtils.isNotBlank(tradeNo)) {
                if (payType == 49) {
                    cardPayData.setTradeNo(tradeNo);
                } else if (payType == 50) {
                    fastPayData.setTradeNo(tradeNo);
                }
                payCardRecord.setTradeNo(tradeNo);
                showProgressDialogNoCancel("正在收款...");
                startCardSdkPay(tradeNo);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }

    }

    //放弃付款失败
    @Override
    public void giveUpPayFail(String message) {
        showMsg(message);
    }

    //查询支付成功
    @Override
    public void onPaySuccess(int code, String message, CheckBenefitResult data) {
        // Only shows the success message; it does not close the screen or touch the card stores.
        showMsg("支付成功");

    }

    //查询支付失败
    @Override
    public void onPayFail(int code, String message) {
        // Recheck pressed (customerPayed true) abandons the pay through payResultPresenter, and
        // giveUpPaySuccess then abandons the order; otherwise it keeps waiting.
        if (customerPayed) {
            payResultPresenter.giveUpPay(payingDialog.getOrderId());
        } else {
            showMsg("等待顾客支付...");
        }
    }

    //支付不确定
    @Override
    public void onPayNoCancel(int code, String message) {
        // An uncertain result after recheck abandons the order under pendingAction 23; without
        // recheck only a message is shown.
        if (customerPayed) {
            pendingAction = 23;
            giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "1");
        } else {
            showMsg("顾客支付失败...");
        }
    }

    private void showPayFailedDialog(String message) {
        // Puts the pending amount under the message, and a blank message becomes the default
        // failure text. With a blank message and amount "58.00" the body is that text, a line
        // break, then the amount line with 58.00.
        String msg = String.format("%s\n待收款金额 ¥%s",
                StringUtils.isBlank(message) ? "收款失败!" : message, amount);
        payFailedDialog.initData("提示", msg);
        payFailedDialog.show();
    }

    //餐台优惠券解绑成功
    @Override
    public void onSubmitDone() {
        // Hides the coupon row, empties the list and removes every chip, then posts
        // EventUnbindCoupon with this table id.
        v_line.setVisibility(View.INVISIBLE);
        ll_coupon.setVisibility(View.INVISIBLE);
        coupons.clear();
        ll_coupon_name.removeAllViews();
        EventBusHelper.getInstance().post(new EventUnbindCoupon(tableId));
    }

    @Override
    public void showGiveUpCheckError(String message) {
        showMsg(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAllCoupon(EvenAllBindCoupon event) {
        // Replaces this table's coupons from the event's per-table map: the list and chips are
        // cleared first, then the entries for tableId are added and drawn. With no entries for the
        // table the row is hidden.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            ll_coupon_name.removeAllViews();
        }
        List<Coupon> list = event.getCoupons().get(tableId);
        if (CollectionUtils.isNotEmpty(list)) {
            coupons.addAll(list);
            v_line.setVisibility(View.VISIBLE);
            ll_coupon.setVisibility(View.VISIBLE);
            addCouponNameViews();
        } else {
            v_line.setVisibility(View.INVISIBLE);
            ll_coupon.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Adds one chip per non-null coupon, labelled with its name and a count of one. Null coupons
     * are skipped without advancing index, so ids, tags and insert positions run 0, 1, 2 with no
     * gaps; for [A, null, B], A gets 0 and B gets 1.
     */
    private void addCouponNameViews() {
        int index = 0;
        for (Coupon coupon : coupons) {
            if (null == coupon) {
                continue;
            }
            String couponName = coupon.getName();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, CmppApp.dp2px(5.0f), 0);
            TextView tv_name = new TextView(context);
            tv_name.setId(index);
            tv_name.setSingleLine();
            tv_name.setMaxLines(1);
            tv_name.setTextColor(context.getResources().getColor(R.color.white));
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_name.setGravity(Gravity.CENTER);
            tv_name.setPadding(CmppApp.dp2px(10.0f), CmppApp.dp2px(6.0f), CmppApp.dp2px(10.0f), CmppApp.dp2px(6.0f));
            // New chips take the background of the currently selected tab.
            tv_name.setBackgroundResource(couponBackgroundRes);
            tv_name.setText(String.format("%s 1张", couponName));
            tv_name.setTag(index);
            ll_coupon_name.addView(tv_name, index, layoutParams);
            index++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck event) {
        // Closes this screen when event type 500056 names this table; other types are ignored. The
        // local tableId shadows the field, which is why the field is reached through this.
        String type = event.getType();
        String tableId = event.getDiningTableId();
        switch (type) {
            case "500056":
                if (StringUtils.isNotBlank(this.tableId) && this.tableId.equals(tableId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhoneCheck(EventPhoneCheck event) {
        // The member's userId is later needed by submitCheckWithPhone to load non-participating
        // items.
        phone = event.getPhone();
        userId = event.getUserId();
        // A member check refreshes the bill first. Code 50005 then continues in payWithPhone
        // when the amount is above 0.
        pendingActionCode = "50005";
        reloadPreAmount();
    }

    //展示付款码
    @Override
    public void loadTableQrcodes(List<TableQrcodeResult> list) {
        // Type 101 content becomes payQrCode and type 102 becomes autoPayQrCode; null entries and
        // other types are skipped, and a later entry of the same type overwrites an earlier one.
        // initPayTabs takes them in the order auto code, pay code.
        String payQrCode = "";
        String autoPayQrCode = "";
        if (CollectionUtils.isNotEmpty(list)) {
            for (TableQrcodeResult result : list) {
                if (null == result) {
                    continue;
                }
                if ("101".equals(result.getType())) {
                    payQrCode = result.getContent();
                } else if ("102".equals(result.getType())) {
                    autoPayQrCode = result.getContent();
                }
            }
        } else {
            showTipDialog("桌码未配置，请联系销售经理");
        }
        initPayTabs(autoPayQrCode, payQrCode);
        checkPresenter.loadNewGifts();
    }

    /**
     * Rebuilds four parallel lists (icons, colors, chip backgrounds, titles) plus the card adapter
     * so that index i of each belongs to page i, then wires the pager and the tab strip. Tab
     * types: 16 and 17 the two self-pay QR codes, 18 member check, 19 scan code, 20 card, 21 cash.
     */
    private void initPayTabs(String autoPayQrCode, String payQrCode) {
        boolean hasWechat;
        boolean hasAlipay;
        boolean hasLakalaCard;
        boolean hasCash;
        tabIcons = new ArrayList<>();
        titles = new ArrayList<>();
        tabColors = new ArrayList<>();
        couponBackgrounds = new ArrayList<>();
        // With no pay modes every flag is false, which leaves only the member tab.
        List<String> payModes = CmppApp.getInstance().getPayModes();
        if (CollectionUtils.isNotEmpty(payModes)) {
            hasWechat = OrderCodeChecks.containsCode1005(payModes);
            hasAlipay = OrderCodeChecks.containsCode1101(payModes);
            hasLakalaCard = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
            hasCash = OrderCodeChecks.containsCode1001(payModes);
            // Both wallets give an empty online mode with the combined text, and one wallet gives
            // its own mode code. With neither, onlinePayMode and onlinePayText keep their earlier
            // values.
            if (hasWechat && hasAlipay) {
                onlinePayMode = "";
                onlinePayText = "在线收款";
            } else if (hasWechat) {
                onlinePayMode = "1005";
                onlinePayText = "微信收款";
            } else if (hasAlipay) {
                onlinePayMode = "1101";
                onlinePayText = "支付宝收款";
            }
        } else {
            hasWechat = false;
            hasAlipay = false;
            hasLakalaCard = false;
            hasCash = false;
        }
        cardPagerAdapter = new CardPagerAdapter(context, new CardPagerAdapter.IClickListener() {
            @Override
            public void onPay(int type) {
                // Card buttons map to the same actions as tab clicks: 19 and 20 reload the bill
                // first, 21 asks for cash confirmation first.
                if (type == 19) {
                    pendingActionCode = "50007";
                    reloadPreAmount();
                } else if (type == 20) {
                    pendingActionCode = "50008";
                    reloadPreAmount();
                } else if (type == 21) {
                    pendingActionCode = "50009";
                    showCashConfirmDialog();
                }
            }

            @Override
            public void onPrint(int type, String url) {
                // Type 16 prints with the page's URL and the add-member flag, 17 with the URL and
                // no flag, any other page without a URL; a blank nonpart amount prints as "0".
                // Each print stamps the current time and the ordered menus.
                if (type == 16) {
                    CheckUrlData receiptData = new CheckUrlData();
                    receiptData.setUrl(url);
                    receiptData.setAddMember(true);
                    receiptData.setOriginalTotal(originalTotal);
                    receiptData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        receiptData.setNonpartAmount(nonpartAmount);
                    } else {
                        receiptData.setNonpartAmount("0");
                    }
                    receiptData.setMemberReduceAmount(memberReduceAmount);
                    receiptData.setTableNo(tableNo);
                    receiptData.setTime(DateUtils.formatNowDash());
                    receiptData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(receiptData);

                } else if (type == 17) {
                    CheckUrlData receiptData = new CheckUrlData();
                    receiptData.setUrl(url);
                    receiptData.setAddMember(false);
                    receiptData.setOriginalTotal(originalTotal);
                    receiptData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        receiptData.setNonpartAmount(nonpartAmount);
                    } else {
                        receiptData.setNonpartAmount("0");
                    }
                    receiptData.setMemberReduceAmount(memberReduceAmount);
                    receiptData.setTableNo(tableNo);
                    receiptData.setTime(DateUtils.formatNowDash());
                    receiptData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(receiptData);

                } else {
                    CheckUrlData receiptData = new CheckUrlData();
                    receiptData.setOriginalTotal(originalTotal);
                    receiptData.setAmount(amount);
                    if (StringUtils.isNotBlank(nonpartAmount)) {
                        receiptData.setNonpartAmount(nonpartAmount);
                    } else {
                        receiptData.setNonpartAmount("0");
                    }
                    receiptData.setMemberReduceAmount(memberReduceAmount);
                    receiptData.setTableNo(tableNo);
                    receiptData.setTime(DateUtils.formatNowDash());
                    receiptData.setMenus(menus);
                    PrintController.getInstance().startCheckUrlPrint(receiptData);
                }
            }

            @Override
            public void onSearch(String searchPhone) {
                phone = searchPhone;
                // A phone number opens the member search with it; an empty one pays without a
                // member through code 50006.
                if (StringUtils.isNotBlank(phone)) {
                    startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, phone));
                } else {
                    pendingActionCode = "50006";
                    reloadPreAmount();
                }
            }

            @Override
            public void onUpdateAmount() {
                //更改金额
                postAmountDialog.showKeyBoard();
                postAmountDialog.show();
            }

            @Override
            public void onUpdateBill() {
                //更新账单
                pendingActionCode = "50002";
                // Code 50002 makes loadPreAmount show the dishes list instead of paying.
                checkPresenter.loadPreAmount(tableId, true);
            }
        }, tableNo, memberReduceAmount, cashierOrderId);
        // Self-pay tabs appear only when their wallet is enabled and their code exists. With
        // WeChat only, an auto code present, cash enabled and no card, the tabs are 16, 18, 19 and
        // 21 at indexes 0 to 3.
        if (hasWechat && StringUtils.isNotBlank(autoPayQrCode)) {
            tabIcons.add(R.drawable.check_tab_auto);
            tabColors.add(R.color.tab_auto);
            couponBackgrounds.add(R.drawable.bg_coupon_play);
            titles.add(new TitleData(16, R.mipmap.arrow_right_auto_play, "微信自助"));
            cardPagerAdapter.addCardItem(new CardItem(16, autoPayQrCode));
        }
        if (hasAlipay && StringUtils.isNotBlank(payQrCode)) {
            tabIcons.add(R.drawable.check_tab_play);
            tabColors.add(R.color.tab_play);
            couponBackgrounds.add(R.drawable.bg_coupon_btn_play);
            titles.add(new TitleData(17, R.mipmap.arrow_right_play, "支付宝自助"));
            cardPagerAdapter.addCardItem(new CardItem(17, payQrCode));
        }
        // The member tab is added in every case, so the lists are never empty and tabColors.get(0)
        // below has an entry.
        tabIcons.add(R.drawable.check_tab_other);
        tabColors.add(R.color.tab_other);
        couponBackgrounds.add(R.drawable.bg_coupon_btn_other);
        titles.add(new TitleData(18, R.mipmap.arrow_right_other, "验证会员"));
        cardPagerAdapter.addCardItem(new CardItem(18, phone));
        if (hasWechat || hasAlipay) {
            tabIcons.add(R.drawable.check_tab_search);
            tabColors.add(R.color.tab_disabled);
            couponBackgrounds.add(R.drawable.bg_coupon_btn_disable);
            titles.add(new TitleData(19, R.mipmap.arrow_right_disable, "扫描付款码"));
            cardPagerAdapter.addCardItem(new CardItem(19));
        }

        if (hasLakalaCard) {
            tabIcons.add(R.drawable.check_tab_lakala_card);
            tabColors.add(R.color.tab_lakala_card);
            couponBackgrounds.add(R.drawable.bg_coupon_btn_lakala_card);
            titles.add(new TitleData(20, R.mipmap.arrow_right_lakala_card, "刷卡收款"));
            cardPagerAdapter.addCardItem(new CardItem(20));
        }
        if (hasCash) {
            tabIcons.add(R.drawable.check_tab_lakala_card);
            tabColors.add(R.color.tab_lakala_card);
            couponBackgrounds.add(R.drawable.bg_coupon_btn_lakala_card);
            titles.add(new TitleData(21, R.mipmap.arrow_right_lakala_card, "现金收款"));
            cardPagerAdapter.addCardItem(new CardItem(21));
        }
        cl_content.setBackgroundColor(getResources().getColor(tabColors.get(0)));
        pageTransformer = new ShadowTransformer(mVpPay, cardPagerAdapter);
        pageTransformer.enableScaling(true);
        mVpPay.setAdapter(cardPagerAdapter);
        mVpPay.setPageTransformer(false, pageTransformer);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild the card views.
        mVpPay.setOffscreenPageLimit(titles.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final View view = View.inflate(context, R.layout.item_text, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                final AutofitTextView titleTextView = (AutofitTextView) view.findViewById(R.id.title);
                imageView.setImageResource(titles.get(index).getRid());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
                // The title width is what remains after 50 dp per tab plus 2 dp. With dp2px(50) =
                // 150 and dp2px(2) = 6, a 1080-px screen with four tabs gets 1080 - 6 - 600 = 474
                // px.
                layoutParams.width = CmppApp.screenWidth - CmppApp.dp2px(2.0f) - CmppApp.dp2px(50.0f) * titles.size();
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setText(titles.get(index).getTitle());
                TitleData titleData = titles.get(index);
                // Self-pay titles use white text; all other tabs use the default tab color.
                if (titleData.getType() == 16) {
                    titleTextView.setTextColor(TableCheckActivityV4.this.context.getResources().getColor(R.color.white));
                } else if (titleData.getType() == 17) {
                    titleTextView.setTextColor(TableCheckActivityV4.this.context.getResources().getColor(R.color.white));
                } else {
                    titleTextView.setTextColor(TableCheckActivityV4.this.context.getResources().getColor(R.color.tab_default));
                }
                titleTextView.setTag(index);
                view.setBackgroundResource(tabIcons.get(index));
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(view);
                // Only the selected tab shows its title text; the others show just the icon.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setVisibility(View.VISIBLE);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止重复点击
                        commonPagerTitleView.setEnabled(false);
                        CmppApp.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commonPagerTitleView.setEnabled(true);
                            }
                        }, 1000L);
                        // ViewPager fires onPageSelected only when the page changes, so
                        // selectCouponTab is also called here for a click on the tab already
                        // shown.
                        mVpPay.setCurrentItem(index);
                        selectCouponTab(index);
                        TitleData titleData = titles.get(index);
                        // The keyboard stays up only for the member tab; scan, card and cash then
                        // start the same actions as the card buttons.
                        if (titleData.getType() != 18) {
                            KeyboardUtils.hideKeyboard(activity);
                        }
                        if (titleData.getType() == 19) {
                            pendingActionCode = "50007";
                            reloadPreAmount();
                        } else if (titleData.getType() == 20) {
                            pendingActionCode = "50008";
                            reloadPreAmount();
                        } else if (titleData.getType() == 21) {
                            pendingActionCode = "50009";
                            showCashConfirmDialog();
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicPay.setNavigator(commonNavigator);
        // Keeps the tab strip in step with swipes and, on each new page, repaints the chips and
        // the content background with that page's color.
        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicPay.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectCouponTab(position);
                cl_content.setBackgroundColor(getResources().getColor(tabColors.get(position)));
                TitleData titleData = titles.get(position);
                mMagicPay.onPageSelected(position);
                if (titleData.getType() != 18) {
                    KeyboardUtils.hideKeyboard(activity);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicPay.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Stores the tab's chip background for chips added later, then repaints each existing chip;
     * every child is a TextView because addCouponNameViews adds only those.
     */
    private void selectCouponTab(int index) {
        couponBackgroundRes = couponBackgrounds.get(index);
        int childCount = ll_coupon_name.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) ll_coupon_name.getChildAt(i);
            view.setBackgroundResource(couponBackgroundRes);
        }
    }

    @Override
    public void showQrcodeError(String msg) {
        // Same fallback as an empty QR list: the tip, tabs without codes, then the gifts request.
        showTipDialog(msg);
        initPayTabs("", "");
        checkPresenter.loadNewGifts();
    }

    @Override
    public void showStaffError(String message) {
        showMsg(message);
    }

    @Override
    public void showRefreshError(String message) {
        showMsg(message);
    }

    @Override
    public void loadStaffPage(PageData<StaffData> data) {
        // Replaces staffList with the page items, sorts all but the first by pinyin, refreshes the
        // bound waiter's avatar and name from the list and stores them, then opens the picker
        // unless this is the silent first load.
        if (data != null) {
            staffList.clear();
            List<StaffData> staffs = data.getItems();
            if (CollectionUtils.isNotEmpty(staffs)) {
                staffList.addAll(staffs);
            }
            // Sorting subList(1, size) reorders those entries inside staffList. [first, 张, 李]
            // becomes [first, 李, 张] since 李's pinyin sorts earlier; a blank nickname becomes ""
            // and sorts first. With two entries the sublist holds one, hence the size check.
            if (CollectionUtils.isNotEmpty(staffList) && staffList.size() > 2) {
                //第一个不参与排序，其余按昵称拼音排序
                Collections.sort(staffList.subList(1, staffList.size()), new Comparator<StaffData>() {
                    @Override
                    public int compare(StaffData o1, StaffData o2) {
                        String name1 = o1.getNickname();
                        String name2 = o2.getNickname();
                        String pinyin1 = "";
                        String pinyin2 = "";
                        if (StringUtils.isNotBlank(name1)) {
                            pinyin1 = Pinyin.toPinyin(name1, "");
                        }
                        if (StringUtils.isNotBlank(name2)) {
                            pinyin2 = Pinyin.toPinyin(name2, "");
                        }
                        return pinyin1.compareTo(pinyin2);
                    }
                });
            }
        }
        if (CollectionUtils.isNotEmpty(staffList)) {
            for (StaffData staffData : staffList) {
                if (null == staffData) {
                    continue;
                }
                String staffId = staffData.getId();
                String bindStaffId = bindStaffData.getStaffId();
                // Only the first entry with the bound id updates the display and StaffStore; a
                // blank bound id matches nobody.
                if (StringUtils.isNotBlank(bindStaffId) && bindStaffId.equals(staffId)) {
                    bindStaffData.setStaffIcon(staffData.getAvatarUrl());
                    bindStaffData.setStaffName(staffData.getNickname());
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(bindStaffData.getStaffIcon());
                    requestBuilder.apply(staffIconOptions);
                    requestBuilder.into(iv_staff_icon);
                    tv_staff_name.setText(bindStaffData.getStaffName());
                    StaffStore.getInstance().saveStaff(bindStaffData);
                    break;
                }
            }
            if (!autoShowStaffDialog && CollectionUtils.isNotEmpty(staffList)) {
                staffBindDialog.setData(staffList);
                staffBindDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
            }
        } else {
            showMsg("服务员数据获取为空");
        }
    }

    @Override
    public void showNonParticipate(NonParticipateData data) {
        // A null result or an already positive nonpart amount submits at once. Otherwise the
        // dialog opens with the server's non-participating text as hint, and its confirm button
        // submits with the typed amount.
        if (data == null) {
            submitCheck(true);
            return;
        }
        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(nonpartAmount))) {
            submitCheck(true);
        } else {
            EditText text = nonpartAmountDialog.getEtNonpartAmount();
            String nonParticipations = data.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipations)) {
                text.setHint(nonParticipations);
            } else {
                text.setHint("");
            }
            nonpartAmountDialog.showKeyBoard();
            nonpartAmountDialog.show();
        }
    }

    @Override
    public void loadSubmitAmount(SubmitAmountResult result) {
        // Commits the edited amounts only once this answer arrives; the result object itself is
        // not read.
        amount = amountInput;
        nonpartAmount = nonpartAmountInput;
        titleText.setText(String.format("消费：￥%s", amount));
    }

    @Override
    public void loadNewGifts(NewGiftsResult result) {
        if (result != null) {
            // Builds one text from the benefits joined by "、": 1014, 1015 and 1017 use the amount,
            // 1016 the name and count, and (立减) marks those usable today. 1014 with 50 usable plus
            // 1015 with 100 not usable gives "50元储值卡(立减)、100积分".
            StringBuilder builder = new StringBuilder();
            List<NewGiftsBenefitsResult> benefits = result.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)) {
                for (NewGiftsBenefitsResult benefit : benefits) {
                    if (null == benefit) {
                        continue;
                    }
                    switch (benefit.getCategory()) {
                        case "1014":
                            if (benefit.isTodayUsable()) {
                                builder.append(String.format("%s元储值卡(立减)", benefit.getAmount()));
                            } else {
                                builder.append(String.format("%s元储值卡", benefit.getAmount()));
                            }
                            break;
                        case "1015":
                            if (benefit.isTodayUsable()) {
                                builder.append(String.format("%s积分(立减)", benefit.getAmount()));
                            } else {
                                builder.append(String.format("%s积分", benefit.getAmount()));
                            }
                            break;
                        case "1016":
                            if (benefit.isTodayUsable()) {
                                builder.append(String.format("%s%s张(立减)", benefit.getName(), benefit.getCount()));
                            } else {
                                builder.append(String.format("%s%s张", benefit.getName(), benefit.getCount()));
                            }
                            break;
                        case "1017":
                            if (benefit.isTodayUsable()) {
                                builder.append(String.format("%s元代用币(立减)", benefit.getAmount()));
                            } else {
                                builder.append(String.format("%s元代用币", benefit.getAmount()));
                            }
                            break;
                        default:
                            break;
                    }
                    // The separator follows every non-null benefit, including unknown categories,
                    // and the trailing one is deleted afterwards.
                    builder.append("、");
                }
                if (StringUtils.isNotBlank(builder.toString())) {
                    builder.deleteCharAt(builder.lastIndexOf("、"));
                }
            }
            String giftsText = builder.toString();
            // A blank text leaves the card page as it was.
            if (StringUtils.isNotBlank(giftsText)) {
                cardPagerAdapter.setUpdateItemByNewGifts(giftsText);
            }
        }
    }

    @Override
    public void showPayOrder(PayOrder data) {
        // Stores the new order id, then continues by paymentMode: cash clears leftover card fields
        // and collects at once, card fills payCardRecord and asks for a pre-pay code, and online
        // modes set the refresh flag and start the scan.
        if (null != data) {
            String orderId = data.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                LogUtil.logMessage("loadFastPayOrderSuccess---" + orderId);
                this.orderId = orderId;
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
                    // Without network the collect is skipped but orderId stays set, so the next
                    // pay attempt abandons this order first.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        showMsg("网络异常，请检查本机网络设置");
                        return;
                    }
                    cardPayData.setPaymentMode(paymentMode);
                    fastPayPresenter.collectFastPay(this.orderId, cardPayData);
                } else if ("1000".equals(paymentMode)) {//刷卡
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String cardPaymentMode;
                        // Fuiou devices use mode 1209 and Lakala devices 1203; the record gets
                        // consumerType 4 here, while submitCardPay uses 1.
                        if (ReceiptBuilder.isFuiouDevice()) {
                            cardPaymentMode = "1209";
                        } else if (ReceiptBuilder.isLakalaDevice()) {
                            cardPaymentMode = "1203";
                        } else {
                            cardPaymentMode = "";
                        }
                        payCardRecord.setOrderId(this.orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(cardPaymentMode);
                        payCardRecord.setAmount(amount);
                        payCardRecord.setConsumerType(4);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        fastPayPresenter.createPrePayOrder(this.orderId, amount, cardPaymentMode);
                    }
                } else {
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        // payType 49 shows the failure dialog for any mode except card; payType 50 shows it for
        // online modes and a short message for the rest.
        if (payType == 49) {
            if (!"1000".equals(paymentMode)) {
                showPayFailedDialog("");
            }
        } else if (payType == 50) {
            if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
                showPayFailedDialog("");
            } else {
                showMsg("收款失败");
            }
        }
    }

    @Override
    public void showQueriedOrder(Order result) {
        // Adopts the queried order as current, marks it offline and CALC_OVER and announces it,
        // then pays by afterOrderAction: 32 starts the scan, 33 the card flow, 34 settles cash,
        // and 35 and 36 hand over to CheckPayActivity and close.
        if (result != null) {
            this.order = result;
            orderId = result.getOrderId();
            result.setOnline(false);
            result.setState(OrderState.CALC_OVER.getCode());
            OrderNotifications.onNewOrder(order);
            switch (afterOrderAction) {
                case 32://线上支付
                    paymentMode = onlinePayMode;
                    paymentModeText = onlinePayText;
                    // buildFastPayData replaces fastPayData, so each case starts from a fresh
                    // object carrying the order id and first strategy.
                    buildFastPayData();
                    requestCameraPermission(20);
                    break;
                case 33://刷卡
                    paymentMode = "1000";
                    paymentModeText = "刷卡收款";
                    buildFastPayData();
                    submitCardPay();
                    break;
                case 34://现金
                    paymentMode = "1001";
                    paymentModeText = "现金收款";
                    buildFastPayData();
                    // The cash case clears card fields on the new object and sets the mode again
                    // before settling; without network it stops with a message.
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
                    startActivity(CheckPayActivity.createIntent(context, result));
                    ActivityStack.getInstance().removeActivity(activity);
                    break;
            }
        }
    }


    @Override
    public void showOrderQueryFailure(String message) {
        showMsg(message);
    }

    private void reloadPreAmount() {
        // Requests the bill with the second argument true; loadPreAmount then resumes by
        // pendingActionCode.
        checkPresenter.loadPreAmount(tableId, true);
    }

    private void payByCard() {
        // With coupons the bill goes through the order path (payType 50, afterOrderAction 33);
        // without coupons a held order is abandoned first (pendingAction 21), otherwise the card
        // payment is submitted directly (payType 49).
        if (CollectionUtils.isNotEmpty(coupons)) {
            payType = 50;
            afterOrderAction = 33;
            paymentModeText = "刷卡收款";
            paymentMode = "1000";
            submitCheckWithPhone();
        } else {
            payType = 49;
            if (StringUtils.isNotBlank(orderId)) {//先放弃已有订单
                pendingAction = 21;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                submitPayment(amount, "刷卡收款", "1000");
            }
        }
    }

    private void payByCash() {
        // Same split as payByCard for cash: afterOrderAction 34 with coupons, pendingAction 22 or
        // a direct cash submit without.
        if (CollectionUtils.isNotEmpty(coupons)) {
            payType = 50;
            afterOrderAction = 34;
            paymentModeText = "现金收款";
            paymentMode = "1001";
            submitCheckWithPhone();
        } else {
            payType = 49;
            if (StringUtils.isNotBlank(orderId)) {//先放弃已有订单
                pendingAction = 22;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                submitPayment(amount, "现金收款", "1001");
            }
        }
    }

    private void payWithPhone() {
        // Member payment: afterOrderAction 35 makes showQueriedOrder open CheckPayActivity with
        // the order.
        KeyboardUtils.hideKeyboard(activity);
        afterOrderAction = 35;
        submitCheckWithPhone();
    }

    private void submitCheckWithPhone() {
        // Loads non-participating items only when a phone, a userId and a selected period all
        // exist and the ActivityHelper cache is blank; every other case submits the bill directly.
        // With a blank phone submitCheck(true) still sends no phone, because submitCheckData also
        // needs a non-blank phone.
        if (StringUtils.isNotBlank(phone)) {
            if (StringUtils.isNotBlank(ActivityHelper.getNonParticipations())) {
                submitCheck(true);
            } else {
                String period = getSelectedPeriod();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(period)) {
                    checkPresenter.loadNonParticipations(userId, period);
                } else {
                    submitCheck(true);
                }
            }
        } else {
            submitCheck(true);
        }
    }

    private void payWithoutPhone() {
        // afterOrderAction 36 also leads to CheckPayActivity, but the bill is sent without the
        // phone.
        KeyboardUtils.hideKeyboard(activity);
        afterOrderAction = 36;
        submitCheckWithoutPhone();
    }

    private void submitCheckWithoutPhone() {
        submitCheck(false);
    }

    private void payOnline() {
        // Same split as payByCard for online payment, using the mode and text chosen in
        // initPayTabs and pendingAction 20 when an order must be abandoned.
        if (CollectionUtils.isNotEmpty(coupons)) {
            payType = 50;
            afterOrderAction = 32;
            paymentModeText = onlinePayText;
            paymentMode = onlinePayMode;
            submitCheckWithPhone();
        } else {
            payType = 49;
            if (StringUtils.isNotBlank(orderId)) {//先放弃已有订单
                pendingAction = 20;
                giveUpPresenter.giveUpCheck2(orderId, "1");
            } else {
                submitPayment(amount, onlinePayText, onlinePayMode);
            }
        }
    }

    private void submitPayment(String amount, String paymentModeText, String paymentMode) {
        // Stores amount, text and mode in the fields first, because showPayOrder and the failure
        // handlers branch on paymentMode and show amount; the request also carries cashierOrderId.
        this.amount = amount;
        this.paymentModeText = paymentModeText;
        this.paymentMode = paymentMode;
        fastPayPresenter.createFastPayOrderWithTable(this.amount, tableId, cashierOrderId, paymentMode);
    }

    private String getSelectedPeriod() {
        // Returns the button tag as a string, or "" when initViews found no tagged period.
        String period = "";
        Object tag = mBtnTitleRight.getTag();
        if (null != tag) {
            period = String.valueOf(tag);
        }
        return period;
    }

    /**
     * A brightness from 0 to 1 overrides the screen for this window only; -1 returns control to
     * the system setting.
     */
    private void setWindowBrightness(Activity activity, float brightness) {

        Window window = activity.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.screenBrightness = brightness;

        window.setAttributes(lp);

    }

    private void submitCheck(boolean hasPhone) {
        submitCheckData(amount, nonpartAmount, hasPhone);
    }

    private void submitCheckData(String amount, String nonpartAmount, boolean hasPhone) {
        // Builds a fresh CheckData on every call. A blank nonpart amount is sent as "0"; period,
        // table and cashier order id are set only when non-blank, and the phone only when hasPhone
        // is true and it is non-blank.
        checkData = new CheckData();
        checkData.setAmount(amount);
        if (StringUtils.isNotBlank(nonpartAmount)) {
            checkData.setNonParticationAmount(nonpartAmount);
        } else {
            checkData.setNonParticationAmount("0");
        }
        // preAmountData must be non-null here, since both flags are read from it without a check.
        checkData.setUseSpecial(preAmountData.isUseSpecial());
        checkData.setUseSetmeal(preAmountData.isUseSetmeal());
        String period = getSelectedPeriod();
        if (StringUtils.isNotBlank(period)) {
            checkData.setPeriod(period);
        }
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }
        if (hasPhone && StringUtils.isNotBlank(phone)) {
            checkData.setParam(phone);
        }
        if (StringUtils.isNotBlank(cashierOrderId)) {
            checkData.setCashierOrderId(cashierOrderId);
        }
        checkDataPresenter.checkByTable3(checkData);
    }

    @Override
    public void showSuccess(String msg) {
        // Marks the held order CHECK_BY_OTHER and publishes the update before closing; with no
        // order only the message and the close happen.
        showMsg(msg);
        if (null != order) {
            order.setState(OrderState.CHECK_BY_OTHER.getCode());
            OrderNotifications.onOrderUpdate(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showSettleError(String message) {
        // Card mode retries through retryFastPayOrder, online modes show the failure dialog, and
        // cash or any other mode just shows the message.
        if ("1000".equals(paymentMode)) {
            showMsg(message);
            if (ReceiptBuilder.hasAnyFeature()) {
                payCardFailRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryFastPayOrder();
            }
        } else if (StringUtils.isBlank(paymentMode) || "1005".equals(paymentMode) || "1101".equals(paymentMode)) {
            showPayFailedDialog(message);
        } else {
            showMsg(message);
        }
    }

    @Override
    public void onPayError(int code, String message) {
        // Any payment error code closes the screen after the message.
        showMsg(message);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showErrorDialog(String message) {
        showMsg(message);
    }

    public void showOrderQueryFailure2Placeholder() {
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent means nothing came back: in card mode a launched card app triggers a
        // status query for the current payType, while a launch that never happened only hides
        // progress. Otherwise it dispatches by request code: 1 scan, 6 cashier card (payType 50),
        // 8 order card (payType 49).
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", String.format("resultCode(%d)--", resultCode));
            if ("1000".equals(paymentMode)) {
                if (cardSdkLaunched) {
                    if (payType == 49) {
                        queryCardPayResult();
                    } else if (payType == 50) {
                        queryFastPayResult();
                    }
                } else {//没有成功跳转到刷卡页面
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
            return;
        }
        switch (requestCode) {
            case 1://扫描付款码
                hideProgressDialog();
                // Only RESULT_OK is acted on; a cancelled scan just hides progress.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        showMsg("bundle == null");
                        return;
                    }
                    String authCode;
                    // Sunmi and unlisted devices return the code under "result", Fuiou devices
                    // under "return_txt".
                    if (ReceiptBuilder.isSunmi()) {
                        authCode = bundle.getString("result");
                    } else if (ReceiptBuilder.isFuiouDevice()) {
                        authCode = bundle.getString("return_txt");
                    } else {
                        authCode = bundle.getString("result");
                    }
                    // The log shows *** instead of a present code.
                    LogUtil.logMessage("FastPayActivity", "onActivityResult",
                            String.format("authCode(%s)", StringUtils.isNotBlank(authCode) ? "***" : authCode));
                    if (StringUtils.isNotBlank(authCode)) {
                        // Card fields are cleared so a previous card charge is not sent along with
                        // the scanned code; payType 49 collects against orderId and 50 settles
                        // fastPayData.
                        if (payType == 49) {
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
                            if (!NetworkUtil.isNetworkAvailable()) {
                                showMsg("网络异常，请检查本机网络设置");
                                return;
                            }
                            fastPayPresenter.collectFastPay(orderId, cardPayData);
                        } else if (payType == 50) {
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
                            if (!NetworkUtil.isNetworkAvailable()) {
                                showMsg("网络异常，请检查本机网络设置");
                                return;
                            }
                            settlePresenter.settle(fastPayData);
                        }
                    } else {
                        showTipDialog(getResources().getString(R.string.cashier_error2));
                    }
                }
                break;
            case 6://收银刷卡
                // The auth code is cleared because this result is a card charge, not a scan.
                fastPayData.setAuthCode(null);
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaCashierResult(resultCode, intent);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    // On Landi or Sunmi P2 the result is handled only in mode 1209; otherwise
                    // nothing further runs.
                    if (OrderCodeChecks.isMode1209()) {
                        handleCashierCardResult(resultCode, intent);
                    }
                } else {
                    hideProgressDialog();
                    notifyQueryException();
                }
                break;
            case 8://下单刷卡
                cardPayData.setAuthCode(null);
                if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isLakalaDevice()) {
                    handleLakalaCardResult(resultCode, intent);
                } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
                    if (OrderCodeChecks.isMode1209()) {
                        handleFuiouCardResult(resultCode, intent);
                    }
                } else {
                    hideProgressDialog();
                    notifyQueryException();
                }
                break;
        }
    }

    /**
     * RESULT_OK (-1) copies card number, time, reference and terminal details into cardPayData and
     * payCardRecord, files the record in the failure store as paid but unsubmitted, deletes it
     * from the exception store, and collects against orderId. RESULT_CANCELED (0) drops the
     * exception record and shows the reason.
     */
    private void handleLakalaCardResult(int resultCode, Intent intent) {
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(intent);
        LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1://返回成功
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
                if (null != txndetail) {
                    String batchNo = txndetail.getBatchno();
                    String merchantId = txndetail.getMerid();
                    String traceNo = txndetail.getSystraceno();
                    String terminalId = txndetail.getTermid();
                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchNo);
                }
                payCardFailRecordsDao.insertRecord(payCardRecord);
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                fastPayPresenter.collectFastPay(orderId, cardPayData);
                break;
            case 0://取消
                hideProgressDialog();
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            // Any other code re-queries once: queryRetryCount is 1 after startCardSdkPay, so the
            // first failure queries and raises it to 2, and the second failure drops the record
            // and shows the reason or the default text.
            default://中止或失败，重新查询
                if (queryRetryCount <= 1) {
                    queryCardSdkPay(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    /**
     * Same steps as handleLakalaCardResult, but fills fastPayData and settles through
     * settlePresenter. Code -2 is handled like a failure but keeps the reason in its final tip,
     * while the default case uses fixed text.
     */
    private void handleLakalaCashierResult(int resultCode, Intent intent) {
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(intent);
        LogUtil.logMessage("CheckPayActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String reason = lakalaCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1://返回成功
                fastPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                fastPayData.setCardNo(lakalaCardPayData.getCard_no());
                fastPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                fastPayData.setPaymentMode("1203");
                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
                if (null != txndetail) {
                    String batchNo = txndetail.getBatchno();
                    String merchantId = txndetail.getMerid();
                    String traceNo = txndetail.getSystraceno();
                    String terminalId = txndetail.getTermid();
                    fastPayData.setMerchantId(merchantId);
                    fastPayData.setTraceNo(traceNo);
                    fastPayData.setTerminalId(terminalId);
                    fastPayData.setBatchNo(batchNo);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchNo);
                }
                payCardFailRecordsDao.insertRecord(payCardRecord);
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                settlePresenter.settle(fastPayData);
                break;
            case 0://取消
                hideProgressDialog();
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            case -2://中止
                if (queryRetryCount <= 1) {
                    queryCardSdkPay(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
            default://失败，重新查询
                if (queryRetryCount <= 1) {
                    queryCardSdkPay(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * Fuiou result for the cashier path: every card field is read flat from the parsed data, and
     * the rest matches handleLakalaCashierResult with mode 1209.
     */
    private void handleCashierCardResult(int resultCode, Intent intent) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(intent);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String tradeNo = payCardRecord.getTradeNo();
        String reason = fuiouCardPayData.getReason();
        switch (resultCode) {
            case -1://返回成功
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
                payCardFailRecordsDao.insertRecord(payCardRecord);
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                settlePresenter.settle(fastPayData);
                break;
            case 0://取消
                hideProgressDialog();
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default://失败，重新查询
                if (queryRetryCount <= 1) {
                    queryCardSdkPay(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    /**
     * Fuiou result for the order path: fills cardPayData and collects against orderId, with the
     * same cancel and single re-query rules as the other handlers.
     */
    private void handleFuiouCardResult(int resultCode, Intent intent) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(intent);
        LogUtil.logMessage("FastPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String reason = fuiouCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1://返回成功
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
                payCardFailRecordsDao.insertRecord(payCardRecord);
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                fastPayPresenter.collectFastPay(orderId, cardPayData);
                break;
            case 0://取消
                hideProgressDialog();
                payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            default://失败，重新查询
                if (queryRetryCount <= 1) {
                    queryCardSdkPay(tradeNo);
                    queryRetryCount++;
                } else {
                    hideProgressDialog();
                    payCardExceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
                }
                break;
        }
    }

    /**
     * Always replaces fastPayData, dropping any earlier trade number. With an order it copies the
     * id and the first strategy's id and makes that strategy the order's current one, which
     * submitCardPay reads; with no order the object stays empty.
     */
    private void buildFastPayData() {
        fastPayData = new CardPayData();
        if (null != order) {
            String orderId = order.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                fastPayData.setOrderId(orderId);
            }
            List<Strategy> strategies = order.getStrategies();
            if (CollectionUtils.isNotEmpty(strategies)) {
                Strategy strategy = strategies.get(0);
                if (null != strategy) {
                    String strategyId = strategy.getId();
                    if (StringUtils.isNotBlank(strategyId)) {
                        fastPayData.setStrategyId(strategyId);
                    }
                    order.setStrategy(strategy);
                }
            }
            fastPayData.setPaymentMode(paymentMode);
        }
    }

    /**
     * On Fuiou or Lakala devices with a trade number in fastPayData, re-queries the card app once:
     * the post-increment lets 1 pass and makes it 2, and 2 fails. A blank trade number skips the
     * increment. Every other case hides progress and reports the exception.
     */
    private void queryFastPayResult() {
        if (ReceiptBuilder.isFuiouDevice()) {
            if (null != fastPayData) {
                String tradeNo = fastPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "富友查询异常订单");
                    queryCardSdkPay(tradeNo);
                } else {
                    hideProgressDialog();
                    notifyQueryException();
                }
            } else {
                hideProgressDialog();
                notifyQueryException();
            }
        } else if (ReceiptBuilder.isLakalaDevice()) {
            if (null != fastPayData) {
                String tradeNo = fastPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "拉卡拉查询异常订单");
                    queryCardSdkPay(tradeNo);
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
    }

    /**
     * Same as queryFastPayResult, but reads the trade number from cardPayData for the payType 49
     * path.
     */
    private void queryCardPayResult() {
        if (ReceiptBuilder.isFuiouDevice()) {
            if (null != cardPayData) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "富友查询异常订单");
                    queryCardSdkPay(tradeNo);
                } else {
                    hideProgressDialog();
                    notifyQueryException();
                }
            } else {
                hideProgressDialog();
                notifyQueryException();
            }
        } else if (ReceiptBuilder.isLakalaDevice()) {
            if (null != cardPayData) {
                String tradeNo = cardPayData.getTradeNo();
                if (StringUtils.isNotBlank(tradeNo) && queryRetryCount++ <= 1) {
                    LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)", "拉卡拉查询异常订单");
                    queryCardSdkPay(tradeNo);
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
    }

    /**
     * Launches the provider's query intent with the request code matching payType, so the answer
     * returns to the same onActivityResult case as the charge. A missing provider or intent hides
     * progress and asks for the card SDK.
     */
    private void queryCardSdkPay(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (null != provider) {
            Intent intent = provider.buildOrderQueryIntent(tradeNo);
            if (null != intent) {
                try {
                    if (payType == 49) {
                        startActivityForResult(intent, 8);
                    } else if (payType == 50) {
                        startActivityForResult(intent, 6);
                    }
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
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

    private void retryFastPayOrder() {
        // retryCount 0 and 1 resubmit the settle; at 2 it stops, posts EventSubmitFaildOrder with
        // the trade number, clears the order notification and shows the already-paid alert that
        // closes this screen.
        if (retryCount <= 1) {
            settlePresenter.settle(fastPayData);
            retryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(fastPayData.getTradeNo()));
            OrderNotifications.onRemoveOrder(order);
            showAlertThenClose("提示", "该订单已支付！", "我知道了");
        }
    }

    private void retryCardPayOrder() {
        // Same limit as retryFastPayOrder, but recollects cardPayData against orderId and leaves
        // the order notification in place.
        if (retryCount <= 1) {
            fastPayPresenter.collectFastPay(orderId, cardPayData);
            retryCount++;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showAlertThenClose("提示", "该订单已支付！", "我知道了");
        }
    }

    private void showPaySuccessDialog() {
        // Shows mode text and amount, for example "现金收款：¥58.00"; the dialog is not cancelable, and
        // the button reporting -1 finishes the activity.
        String msg = String.format("%s：¥%s", paymentModeText, amount);
        new AlertView(R.drawable.logo, "收款成功", msg,
                "我知道了", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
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
     * Files payCardRecord in the exception store before launching, so a charge whose result never
     * returns is still on record, and resets queryRetryCount to 1. Request code 8 is used for
     * payType 49 and 6 for 50.
     */
    private void startCardSdkPay(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (null != provider) {
            Intent intent = provider.buildPayIntent(amount, tradeNo);
            if (null != intent) {
                try {
                    payCardExceptRecordDao.insert(payCardRecord);
                    queryRetryCount = 1;
                    if (payType == 49) {
                        startActivityForResult(intent, 8);
                    } else if (payType == 50) {
                        startActivityForResult(intent, 6);
                    }
                    cardSdkLaunched = true;
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardSdkLaunched = false;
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

    private void notifyQueryException() {
        LogUtil.logMessage("MemberServicesFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
        // Posts EvenQueryExceptRecord for both pay types and EventShowDealFragment only for
        // payType 49, then closes the screen.
        if (payType == 49) {
            EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
            EventBusHelper.getInstance().post(new EventShowDealFragment());
        } else if (payType == 50) {
            EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showPayRecord(RecordDetail record) {
        // In card mode the record is marked 200, added to the finished store and removed from the
        // failure store; the rest runs 500 ms later on the app handler.
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            payCardFinishRecordsDao.insertRecord(payCardRecord);
            payCardFailRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        CmppApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPaymentDetail(record);
            }
        }, 500L);
    }

    private void finishPaymentDetail(RecordDetail record) {
        if (null != record) {
            // Fills a blank paymentMode, as in the two-wallet online case, from the record. Master
            // accounts push the order id to admin and hand over the record, auto-print accounts
            // hand over the record, and the rest report only order id, amount and mode; a null
            // record also takes that last path.
            if (StringUtils.isBlank(paymentMode)) {
                paymentMode = record.getPaymentMode();
                paymentModeText = record.getPaymentModeText();
            }
            if (StaffInfoStore.getInstance().isMaster()) {//主账号
                String orderId = record.getOrderId();
                EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                CheckFinishHandler.handleCashierRecord(record);
            } else if (CmppApp.getInstance().isAutoPrint()) {
                CheckFinishHandler.handleCashierRecord(record);
            } else {
                CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
            }
        } else {
            CheckFinishHandler.handleCashierPayment(orderId, amount, paymentMode);
        }
        // The success dialog follows in every case and is what finishes the activity.
        showPaySuccessDialog();
    }

    @Override
    public void showBenefit(CheckBenefitResult result) {
        // Same card-store move as showPayRecord; after 500 ms finishSettle takes over.
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            payCardFinishRecordsDao.insertRecord(payCardRecord);
            payCardFailRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        CmppApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSettle(result);
            }
        }, 500L);
    }

    private void finishSettle(CheckBenefitResult result) {
        // Does nothing without an order. Otherwise sets the mode, copies strategy and mode text
        // from the result's record, attaches print data for master or auto-print accounts, reports
        // settle success and closes.
        if (null != order) {
            order.setPaymentMode(paymentMode);
            LogUtil.logInfo("TEST", "CheckPayActivity", "loadSettleSuccess", "result---" + order.toString());
            if (result != null) {
                RecordDetail detail = result.getRecord();
                if (detail != null) {
                    if (StaffInfoStore.getInstance().isMaster()) {//主账号
                        String orderId = detail.getOrderId();
                        EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                    }
                    order.setStrategy(detail.getStrategy());
                    order.setPaymentMode(detail.getPaymentMode());
                    order.setPaymentModeText(detail.getPaymentModeText());
                }
                Strategy strategy = order.getStrategy();
                if (null != strategy) {
                    LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
                }
                if (StaffInfoStore.getInstance().isMaster()) {//主账号
                    order.setPrintData(result);
                } else if (CmppApp.getInstance().isAutoPrint()) {
                    order.setPrintData(result);
                }
            }

            OrderNotifications.onSettleSuccess(order);
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * The button does nothing itself; dismissing asks ActivityStack to finish activities of this
     * class.
     */
    protected void showAlertThenClose(String title, String msg, String btn1) {
        new AlertView(R.drawable.logo, title, msg,
                btn1, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                ActivityStack.getInstance().finishActivityByClass(TableCheckActivityV4.class);
            }
        }).show();
    }

    private void showAbandonDialog() {
        new AlertView(R.drawable.logo, "提示", "是否放弃本次买单",
                "暂不放弃", new String[]{"立即放弃"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The extra button abandons the held order under pendingAction 19, which
                // onGiveUpSuccess turns into a close; the -1 result closes the screen without
                // abandoning.
                switch (position) {
                    case -1:
                        ActivityStack.getInstance().removeActivity(activity);
                        break;
                    case 0:
                        pendingAction = 19;
                        giveUpPresenter.giveUpCheck2(orderId, "1");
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
     * 提交刷卡支付的订单
     */
    private void submitCardPay() {
        // With a card feature, fills payCardRecord from the order and asks settlePresenter for a
        // pre-pay code with the device's mode; without one, asks for confirmation and settles
        // fastPayData directly. order must be non-null, as it is after showQueriedOrder.
        if (ReceiptBuilder.hasAnyFeature()) {
            boolean isFuiou = ReceiptBuilder.isFuiouDevice();
            String strategyId = "";
            String paymentMode;
            if (isFuiou) {//富友
                paymentMode = "1209";
            } else if (ReceiptBuilder.isLakalaDevice()) {//拉卡拉
                paymentMode = "1203";
            } else {
                paymentMode = "";
            }
            payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
            if (StringUtils.isNotBlank(orderId)) {
                payCardRecord.setOrderId(orderId);
            }
            // getStrategy returns the first strategy that buildFastPayData set; without one the
            // strategy id stays "".
            Strategy strategy = order.getStrategy();
            if (null != strategy) {
                strategyId = strategy.getId();
                payCardRecord.setStrategyId(strategyId);
            }
            payCardRecord.setPaymentMode(paymentMode);
            payCardRecord.setAmount(amount);
            payCardRecord.setValidateResult(order.getValidateResult());
            payCardRecord.setTableNo(tableNo);//餐台号
            payCardRecord.setConsumerType(1);
            payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
            settlePresenter.prePay(orderId, strategyId, amount, paymentMode);

        } else {
            showConfirmCheckDialog();
        }
    }

    /**
     * 确认是否已收到现金
     */
    private void showCashConfirmDialog() {
        // The dialog is not cancelable, so one of its two buttons must close it; only confirm
        // continues.
        cashConfirmAlert = new AlertView(R.drawable.logo, "确认现金收款",
                "确认已收到顾客的现金？",
                "取消", new String[]{"确认现金收款"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Confirming refreshes the bill. Code 50009 then continues in payByCash.
                if (position != -1 && position == 0) {
                    reloadPreAmount();
                }
            }
        }).setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                });
        cashConfirmAlert.show();
    }

    /**
     * 不支持刷卡时确认是否收银
     */
    private void showConfirmCheckDialog() {
        // Confirm settles fastPayData as buildFastPayData left it, with no card charge; cancel
        // only closes the dialog.
        confirmCheckAlert = new AlertView(R.drawable.logo, "提示",
                "是否确认收银？",
                "取消", new String[]{"确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    if (position == 0) {
                        confirmCheckAlert.dismiss();
                        settlePresenter.settle(fastPayData);
                    }
                } else {
                    confirmCheckAlert.dismiss();
                }
            }
        }).setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                });
        confirmCheckAlert.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs that may still be showing so no window outlives the activity, detaches
        // each presenter that was created, and hands screen brightness back to the system.
        Dialog payingDialog = this.payingDialog;
        if (null != payingDialog) {
            payingDialog.dismiss();
        }
        Dialog checkingDialog = this.checkingDialog;
        if (null != checkingDialog) {
            checkingDialog.dismiss();
        }
        Dialog otherAmountDialog = this.otherAmountDialog;
        if (null != otherAmountDialog) {
            otherAmountDialog.dismiss();
        }
        if (null != settlePresenter) {
            settlePresenter.detachView();
        }
        if (null != fastPayPresenter) {
            fastPayPresenter.detachView();
        }
        if (null != giveUpPresenter) {
            giveUpPresenter.detachView();
        }
        if (null != checkPresenter) {
            checkPresenter.detachView();
        }
        if (null != checkDataPresenter) {
            checkDataPresenter.detachView();
        }
        if (null != couponPresenter) {
            couponPresenter.detachView();
        }
        if (null != payResultPresenter) {
            payResultPresenter.detachView();
        }
        setWindowBrightness(activity, -1.0F);
        super.onDestroy();
    }

}
