/*
 * Takes a table's consumption amount and the amount excluded from discounts through an on-screen
 * keypad, shows the table's bound coupons, member details and meal period, and sends the entry to
 * several presenters whose callbacks this activity implements. initListeners builds the dialogs
 * and presenters that initViews then calls, and onAfterCreate wires listeners onto the period
 * popup that initViews creates, so the three must run in that order. Two fields steer the
 * asynchronous replies: actionCode picks what onCheckDone and showCheckFail do, and requestType
 * picks what onGiveUpSuccess does after an order is abandoned. A non-blank orderId makes a
 * submission abandon that order first and makes the back key ask for confirmation. Many callbacks
 * end by closing this activity, some after starting TableCheckActivityV7, WaitActivity or
 * CheckPayActivity, while a countdown polls for new check requests that can reload the order.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.constent.Category;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.PreCheckData;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventHideOrderTip;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOrderPolling;
import com.soldania.shop.models.event.EventPhoneCheck;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventUnbindCoupon;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.ui.act.main.ActivatePresenter;
import com.soldania.shop.ui.act.main.ActivateView;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogCheking;
import com.soldania.shop.ui.widget.dialog.DialogDfireOrder;
import com.soldania.shop.ui.widget.dialog.DialogOtherAmount;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.ui.widget.dialog.NonpartAmountDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.countdown.CountdownFinishListener;
import com.soldania.shop.countdown.CountdownHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TableCheckActivityV5 extends BaseOrderTipScanActivity implements PreAmountView2, OrderCheckView,
        GiveUpCheckView, CheckOrderView, CountdownFinishListener, GiveUpByPhysicalCouponView, ActivateView,
        CheckBenefitView2 {


    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.tv_table_no)
    TextView mTvTableNo;
    /**
     * The two amount fields are filled by the keypad through amountBuilder rather than by the
     * system keyboard, and loadPreAmountResult can lock them and overwrite their text.
     */
    @BindView(R.id.et_nonpart_amount)
    EditText mEtNonpartAmount;
    @BindView(R.id.et_check_amount)
    EditText mEtCheckAmount;

    /**
     * Shown by showUnpaidAmount when the table still has an unpaid total above zero.
     */
    private DialogOtherAmount otherAmountDialog;
    /**
     * When this dialog closes, its dismiss listener calls showUnpaidAmount with the last
     * pre-amount values.
     */
    private DialogDfireOrder dfireOrderDialog;


    /**
     * Current order, taken from the intent and replaced by showOrder and showOrder2;
     * onEventAllCoupon swaps its coupon list. loadPreAmountResult, loadSubmitAmount and
     * showCheckResultNone read it without a null check, so it must be set before those replies
     * arrive.
     */
    private Order order;
    /**
     * When true, initViews asks the server for the checking order by orderId instead of relying
     * only on the intent's order.
     */
    private boolean isLoad;
    /**
     * Holds the last pre-amount reply; onCheckDone and showCheckFail both reset it to null.
     */
    private PreAmountResult preAmountResult;
    /**
     * A blank value means no order is open: back is then not intercepted, submitAmount skips the
     * give-up step and requestCheck uses checkByTable2. onGiveUpSuccess sets it to an empty
     * string.
     */
    private String orderId;
    private String tableNo;
    /**
     * Key for every pre-amount request and for the coupon map in EvenAllBindCoupon; when the order
     * carries only a table number it is looked up from the app's table cache.
     */
    private String tableId;
    /**
     * Taken from the intent and replaced by EventPhoneCheck; requestCheck adds it to the check
     * data only when asked to.
     */
    private String phone;
    private GiveUpPhysicalCouponPresenter couponGiveUpPresenter;
    private SubmitOrderPresenter payAmountPresenter;
    private PopTimePeriod timePeriodPopup;
    /**
     * The check data last built for a submission; showCheckResultNone copies its amounts into the
     * order.
     */
    private CheckData checkData;
    private GiveUpCheckPresenterImpl giveUpPresenter;
    private CheckPresenter4 diningTablePresenter;
    private GetCheckingOrderPresenterImpl orderLoadPresenter;
    /**
     * Check amount text captured at submit time and reused when the non-participating amount
     * dialog is confirmed.
     */
    private String checkAmount;
    /**
     * preAmount, originalTotal and cashierOrderId are copied from PreCheckData in
     * loadPreAmountResult; a non-blank cashierOrderId is sent with later submissions.
     */
    private String preAmount;
    private String originalTotal;
    private String cashierOrderId;
    private ActivatePresenter activatePresenter;
    /**
     * Kept by onResume and onPause; onFinish sends the polling request only while this is true.
     */
    private boolean resumed;
    /**
     * Created in initViews and cancelled in onDestroy; each time it runs out it calls onFinish,
     * which starts it again.
     */
    private CountdownHelper countdown;
    private PayResultPresenter2 payResultPresenter;
    private DialogPaying payingDialog;
    /**
     * Set by the paying dialog's buttons; onPayNoCancel and onPayFail only act on the order when
     * it is true and otherwise just show a message.
     */
    private boolean payConfirmed;
    private DialogPayFailed payFailedDialog;
    private String userId;
    private NonpartAmountDialog nonpartAmountDialog;
    /**
     * When true, onFinish restarts the countdown but does not ask for unfinished checks.
     */
    private boolean skipPolling;
    /**
     * Last order id passed to onNewOrderReceived, used to drop repeats of the same id.
     */
    private String lastOrderId;
    private DialogCheking checkingDialog;
    /**
     * Tells onCheckDone and showCheckFail what to do after a pre-amount request. Only "50003"
     * goes on to submitAmount.
     */
    private String actionCode;
    /**
     * Chooses which amount field the keypad writes into; the two focus listeners in onAfterCreate
     * set it.
     */
    boolean focusOnCheckAmount;
    /**
     * Captured from the two checkboxes at submit time so that the give-up follow-up in
     * onGiveUpSuccess can resend the same choices.
     */
    private boolean useSpecial = false, useSetmeal = false;
    /**
     * Set just before each giveUpCheck2 call and read in onGiveUpSuccess: 16 resubmits the
     * pre-amount, 17 and 18 send requestCheck with and without the phone, 19 closes the screen,
     * and 23 resubmits only when actionCode is "50003".
     */
    private int requestType;
    /**
     * Keypad buffer mirroring the focused amount field; a focus change reloads it from that
     * field's text so typing continues where the field stands.
     */
    private StringBuilder amountBuilder = new StringBuilder();

    @BindView(R.id.tv_submit_amount)
    TextView tv_submit_amount;
    @BindView(R.id.rl_member_info)
    RelativeLayout rl_member_info;
    @BindView(R.id.cb_special)
    CheckBox cb_special;
    @BindView(R.id.cb_setmeal)
    CheckBox cb_setmeal;
    @BindView(R.id.cl_coupon)
    ConstraintLayout cl_coupon;
    @BindView(R.id.cl_special)
    ConstraintLayout cl_special;
    @BindView(R.id.cl_content)
    ConstraintLayout cl_content;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_nonpart_amount)
    TextView tv_nonpart_amount;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_reduce_amount)
    TextView tv_reduce_amount;
    @BindView(R.id.tv_use_coupon)
    TextView tv_use_coupon;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_clear_coupon)
    TextView tv_clear_coupon;
    @BindView(R.id.tv_flush_difire_amount)
    TextView tv_flush_difire_amount;


    /**
     * Both buttons ask for the pay result of the dialog's order and close the dialog; they differ
     * only in payConfirmed, which decides whether a failed or unfinished payment leads to giving
     * up the order.
     */
    private View.OnClickListener mOnPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    payConfirmed = true;
                    payResultPresenter.queryPayResult(payingDialog.getOrderId());
                    payingDialog.dismiss();
                    break;
                case R.id.btn_close:
                    payConfirmed = false;
                    payResultPresenter.queryPayResult(payingDialog.getOrderId());
                    payingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Confirm gives up the order shown in the checking dialog with requestType 23, so a successful
     * give-up goes on to submitAmount when the submit path started it; cancel only closes the
     * dialog.
     */
    private View.OnClickListener mCheckingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    requestType = 23;
                    giveUpPresenter.giveUpCheck2(checkingDialog.getOrderId(), "1");
                    checkingDialog.dismiss();
                    break;
                case R.id.btn_checking_cancel:
                    checkingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The extras use the same keys that initViews reads back; the order must be Serializable
     * because it is read with getSerializableExtra.
     */
    public static Intent createIntent(Context context, String phone, Order order, boolean isLoad) {
        Intent intent = new Intent(context, TableCheckActivityV5.class);
        intent.putExtra("isLoad", isLoad);
        intent.putExtra("order", order);
        intent.putExtra("phone", phone);
        return intent;
    }


    /**
     * Reuses the last pre-amount values so the unpaid-amount prompt can appear once the order
     * dialog closes.
     */
    private DialogInterface.OnDismissListener mOnDfireDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showUnpaidAmount(preAmount, originalTotal);
        }
    };

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Reads the intent extras and fills the screen from the order: table number and id, coupon
     * savings, member details and the default meal period. It then starts the activity list fetch
     * and the countdown, and sends the first pre-amount request with actionCode "50001". Since any
     * non-null pre-amount reply opens TableCheckActivityV7 and closes this screen, a known tableId
     * at startup leads straight to that screen once the reply arrives.
     */
    @Override
    protected void initViews() {
        isLoad = getIntent().getBooleanExtra("isLoad", false);
        order = (Order) getIntent().getSerializableExtra("order");
        phone = getIntent().getStringExtra("phone");
        titleText.setText("多功能收款");

        refreshActivityInfo();

        if (order != null) {
            orderId = order.getOrderId();
            tableNo = order.getTableNo();
            tableId = order.getTableId();
            userId = order.getUserId();
            // Fills whichever of table id and table number is missing from the other through the
            // app's table cache; if the lookup finds nothing the value stays blank.
            if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
                TableResultItem table = CmppApp.getInstance().getTableItemByNo(tableNo);
                if (table != null) {
                    tableId = table.getId();
                }
            }

            if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
                TableResultItem table = CmppApp.getInstance().getTableItemById(tableId);
                if (table != null) {
                    tableNo = table.getNo();
                }
            }
            // The label uses tableNo as it stands, so an unresolved number is formatted as "null"
            // or blank.
            mTvTableNo.setText(String.format("%s号桌", tableNo));

            // Adds up the savings of the bound coupons, each step rounded to two decimals.
            // Category "902" counts amount minus currentAmount, so "30" and "20" save 10; "9031"
            // counts amount times bindAmount, so "5" and "2" save 10. Other categories add only
            // their names, and null coupons are skipped.
            List<Coupon> couponList = order.getCoupons();
            if (CollectionUtils.isNotEmpty(couponList)) {
                StringBuilder couponNames = new StringBuilder();
                double saveTotal = 0;
                for (Coupon coupon : couponList) {
                    if (coupon == null) {
                        continue;
                    }
                    String couponName = coupon.getName();
                    if (StringUtils.isNotBlank(couponName)) {
                        couponNames.append(couponName);
                        couponNames.append(",");
                    }
                    String category = coupon.getCategory();
                    if ("902".equals(category)) {
                        String amount = coupon.getAmount();
                        String currentAmount = coupon.getCurrentAmount();
                        double reduce = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), (NumberUtils.parseDoubleOrZero(currentAmount)));
                        saveTotal = NumberUtils.sumRounded(2, saveTotal, reduce);
                    } else if ("9031".equals(category)) {
                        String amount = coupon.getAmount();
                        String bindAmount = coupon.getBindAmount();
                        double save = NumberUtils.multiplyRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(bindAmount));
                        saveTotal = NumberUtils.sumRounded(2, saveTotal, save);
                    }

                }
                // Every name was followed by a comma, so the last character is dropped, turning
                // "A,B," into "A,B"; when no coupon had a name the section is hidden even if
                // savings were summed.
                if (StringUtils.isNotBlank(couponNames.toString())) {
                    couponNames.delete(couponNames.length() - 1, couponNames.length());
                    cl_coupon.setVisibility(View.VISIBLE);
                    tv_use_coupon.setText(String.format("※已使用：%s", couponNames.toString()));
                    String priceText = String.format("优惠：-¥%s", NumberUtils.formatFlexible(saveTotal));
                    tv_reduce_amount.setText(priceText);
                } else {
                    cl_coupon.setVisibility(View.GONE);
                }
            } else {
                cl_coupon.setVisibility(View.GONE);
            }


            // The period comes from the title button's tag through getPeriodTag; the
            // non-participating hint is requested only when both the user and the period are
            // known.
            String period = getPeriodTag();
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(period)) {
                diningTablePresenter.loadNonParticipations(userId, period);
            }

            // Member details are shown only for online orders. The row appears when a nickname or
            // a phone exists, the nickname is preferred over the member number, and a member
            // number alone does not make the row visible.
            String category = order.getCategory();
            if (Category.ONLINE.equals(category)) {
                String nickName = order.getNickName();
                String memberNo = order.getMemberNo();
                String userPhone = order.getUserPhone();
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

        // The first period flagged by isTag becomes the default; the button shows its text and
        // keeps its type as the tag that getPeriodTag returns. The popup is built only when such a
        // period exists, which is why later code checks timePeriodPopup for null.
        List<Period> periodList = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periodList)) {
            Period defPeriod = null;
            for (Period period : periodList) {
                if (period.isTag()) {
                    defPeriod = period;
                    break;
                }
            }
            if (defPeriod != null) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(defPeriod.getText());
                mBtnTitleRight.setTag(defPeriod.getType());
                timePeriodPopup = new PopTimePeriod(context, periodList, defPeriod);
            }
        }
        // A successful fetch reaches onActivateSuccess, which refreshes the non-participating hint
        // and the special section.
        activatePresenter.fetchActivities();
        countdown = new CountdownHelper(this);

        // Polling starts only when no order is known yet, so onFinish can pick up a check request
        // for this table.
        if (StringUtils.isBlank(orderId)) {
            startPolling(2);
        }

        // Without a load request, noon-type shops lose the title back button.
        if (isLoad) {
            orderLoadPresenter.loadCheckingOrder(orderId);
        } else {
            if (ShopInfoCache.isNoonType()) {
                titleLayout.hideTitleBack();
            }
        }

        // The refresh control is shown only when a cashier2 entry is cached.
        if (ShopInfoCache.getCashier2() != null) {
            tv_flush_difire_amount.setVisibility(View.VISIBLE);
        } else {
            tv_flush_difire_amount.setVisibility(View.GONE);
        }

        // Refreshing sets actionCode "50002", so a later onCheckDone or showCheckFail stops there
        // instead of submitting.
        tv_flush_difire_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(tableId)) {
                    actionCode = "50002";
                    diningTablePresenter.loadPreAmount(tableId, true);
                }
            }
        });

        if (StringUtils.isNotBlank(tableId)) {
            actionCode = "50001";
            diningTablePresenter.loadPreAmount(tableId, true);
        }
    }

    /**
     * Builds the dialogs and attaches every presenter to this view; onDestroy detaches the same
     * presenters.
     */
    @Override
    protected void initListeners() {
        disableSoftKeyboard();
        otherAmountDialog = new DialogOtherAmount(context);
        payingDialog = new DialogPaying(context);
        payingDialog.setListeners(mOnPayClickListener);
        checkingDialog = new DialogCheking(context);
        checkingDialog.setListeners(mCheckingClickListener);
        dfireOrderDialog = new DialogDfireOrder(activity);
        dfireOrderDialog.setOnDismissListener(mOnDfireDismissListener);

        mEtNonpartAmount.setHint("输入不参与优惠的金额");

        diningTablePresenter = new CheckPresenter4(context);
        diningTablePresenter.attachView(this);
        orderLoadPresenter = new GetCheckingOrderPresenterImpl(this);
        orderLoadPresenter.attachView(this);
        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);

        payAmountPresenter = new SubmitOrderPresenter(this);
        payAmountPresenter.attachView(this);
        couponGiveUpPresenter = new GiveUpPhysicalCouponPresenter(this);
        couponGiveUpPresenter.attachView(this);

        activatePresenter = new ActivatePresenter(this);
        activatePresenter.attachView(this);

        payResultPresenter = new PayResultPresenter2(this);
        payResultPresenter.attachView(this);

        payFailedDialog = new DialogPayFailed(context);
        // Retry closes the failure dialog and requests the camera permission with code 20.
        payFailedDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        payFailedDialog.dismiss();
                        break;
                    case R.id.btn_retry:
                        payFailedDialog.dismiss();
                        requestCameraPermission(20);
                        break;
                    default:
                        break;
                }
            }
        });

        nonpartAmountDialog = new NonpartAmountDialog(context);
        nonpartAmountDialog.setCanceledOnTouchOutside(false);
        // Confirm reads and then clears the dialog's field, so the next opening starts empty, and
        // sends the stored checkAmount with this non-participating amount and the phone.
        nonpartAmountDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm_nonpart:
                        EditText etNonpartAmount = nonpartAmountDialog.getEtNonpartAmount();
                        String nonpartAmount = getTrimmedText(etNonpartAmount);
                        etNonpartAmount.setText(null);
                        nonpartAmountDialog.dismiss();
                        requestCheck(checkAmount, nonpartAmount, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A rapid repeat is swallowed; with an open order back asks whether to give it up instead of
     * leaving at once.
     */
    @Override
    protected boolean isBackInterceptable() {
        if (ReceiptBuilder.isRapidRepeat()) {
            return true;
        }
        if (StringUtils.isNotBlank(orderId)) {
            showGiveUpConfirm();
            return true;
        }
        return super.isBackInterceptable();
    }

    /**
     * Uses the cached non-participation text as the field hint, falling back to the default
     * prompt, and hides the special section only when both the special and the set-meal lists are
     * empty.
     */
    private void refreshActivityInfo() {
        String nonpart = ActivityHelper.getNonParticipations();
        if (StringUtils.isNotBlank(nonpart)) {
            mEtNonpartAmount.setHint(nonpart);
        } else {
            mEtNonpartAmount.setHint("输入不参与优惠的金额");
        }
        List<Special> specials = ActivityHelper.getSpecialDishes();
        List<Special> setmealList = ActivityHelper.getSetmealDishes();
        if (!CollectionUtils.isNotEmpty(specials) && !CollectionUtils.isNotEmpty(setmealList)) {
            cl_special.setVisibility(View.GONE);
        } else {
            cl_special.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAfterCreate() {
        // Gaining focus switches the keypad target and reloads the buffer from that field, so the
        // delete key and appends act on the focused field's text.
        mEtCheckAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusOnCheckAmount = true;
                    amountBuilder.delete(0, amountBuilder.length());
                    amountBuilder.append(getTrimmedText(mEtCheckAmount));
                }
            }
        });

        mEtNonpartAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusOnCheckAmount = false;
                    amountBuilder.delete(0, amountBuilder.length());
                    amountBuilder.append(getTrimmedText(mEtNonpartAmount));
                }
            }
        });

        // These listeners exist only if initViews found a default period and built the popup.
        if (timePeriodPopup != null) {
            timePeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the down arrow that selectTimePeriod replaced with an up arrow when
                    // it opened the popup.
                    Drawable rightArrow = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, rightArrow, null);
                }
            });

            // Picking a period updates the label and tag, then reloads the non-participating hint
            // for the new period.
            timePeriodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period period) {
                    if (period != null) {
                        mBtnTitleRight.setText(period.getText());
                        mBtnTitleRight.setTag(period.getType());
                        timePeriodPopup.dismiss();

                        String periodTag = getPeriodTag();
                        if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(periodTag)) {
                            diningTablePresenter.loadNonParticipations(userId, periodTag);
                        }

                    }
                }
            });
        }

        cl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftKeyboard(activity);
            }
        });

        // Online orders are submitted directly against the order with the entered amounts. Every
        // other category sets actionCode "50003" and goes through checkTable, so the pre-amount
        // reply and onCheckDone or showCheckFail lead on to submitAmount.
        tv_submit_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkAmountInput(mEtCheckAmount)) {
                    mEtCheckAmount.requestFocus();
                    return;
                }
                String category = order != null ? order.getCategory() : "";
                if (Category.ONLINE.equals(category)) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }

                    if (!checkAmountInput(mEtCheckAmount)) {
                        mEtCheckAmount.requestFocus();
                        return;
                    }
                    checkAmount = getTrimmedText(mEtCheckAmount);
                    useSpecial = cb_special.isChecked();
                    useSetmeal = cb_setmeal.isChecked();
                    double checkAmountDouble = NumberUtils.parseDoubleOrZero(checkAmount);
                    double noparAmountDouble = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));

                    // Both values come from parseDoubleOrZero; a check amount of 100 with 120
                    // excluded is refused, while equal amounts pass.
                    if (checkAmountDouble < noparAmountDouble) {
                        showTipDialog("消费金额不能小于不参与优惠金额");
                        return;
                    }

                    // The period, table id and cashier order id are added only when non-blank.
                    checkData = new CheckData();
                    checkData.setAmount(checkAmount);
                    checkData.setNonParticationAmount(getTrimmedText(mEtNonpartAmount));
                    checkData.setUseSpecial(useSpecial);
                    checkData.setUseSetmeal(useSetmeal);
                    String period = getPeriodTag();
                    if (StringUtils.isNotBlank(period)) {
                        checkData.setPeriod(period);
                    }
                    if (StringUtils.isNotBlank(tableId)) {
                        checkData.setTableId(tableId);
                    }
                    if (StringUtils.isNotBlank(cashierOrderId)) {
                        checkData.setCashierOrderId(cashierOrderId);
                    }
                    payAmountPresenter.submitConsumptionData2(orderId, checkData);
                } else {
                    actionCode = "50003";
                    checkTable();
                }
            }
        });
    }


    /**
     * The event carries coupons for every table, keyed by table id; only this table's list is
     * applied, and it replaces the order's list even when it is null. The summary below computes
     * savings the same way initViews does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAllCoupon(EvenAllBindCoupon evenAllBindCoupon) {
        List<Coupon> couponList = evenAllBindCoupon.getCoupons().get(tableId);
        if (order != null) {
            order.setCoupons(couponList);
        }

        if (CollectionUtils.isNotEmpty(couponList)) {
            StringBuilder couponNames = new StringBuilder();
            double saveTotal = 0;
            for (Coupon coupon : couponList) {
                if (coupon == null) {
                    continue;
                }
                String couponName = coupon.getName();
                if (StringUtils.isNotBlank(couponName)) {
                    couponNames.append(couponName);
                    couponNames.append(",");
                }
                String category = coupon.getCategory();
                if ("902".equals(category)) {
                    String amount = coupon.getAmount();
                    String currentAmount = coupon.getCurrentAmount();
                    double reduce = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), (NumberUtils.parseDoubleOrZero(currentAmount)));
                    saveTotal = NumberUtils.sumRounded(2, saveTotal, reduce);
                } else if ("9031".equals(category)) {
                    String amount = coupon.getAmount();
                    String bindAmount = coupon.getBindAmount();
                    double save = NumberUtils.multiplyRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(bindAmount));
                    saveTotal = NumberUtils.sumRounded(2, saveTotal, save);
                }

            }
            if (StringUtils.isNotBlank(couponNames.toString())) {
                couponNames.delete(couponNames.length() - 1, couponNames.length());
                cl_coupon.setVisibility(View.VISIBLE);
                tv_use_coupon.setText(String.format("※已使用：%s", couponNames.toString()));
                String priceText = String.format("优惠：-¥%s", NumberUtils.formatFlexible(saveTotal));
                tv_reduce_amount.setText(priceText);
            } else {
                cl_coupon.setVisibility(View.GONE);
            }
        } else {
            cl_coupon.setVisibility(View.GONE);
        }
    }


    /**
     * Tapping the button toggles the popup. Before Android N it drops down from the button; from N
     * on it is placed at the button's screen position shifted down by 50dp.
     */
    @OnClick({R.id.btn_title_right})
    public void selectTimePeriod(View view) {
        if (timePeriodPopup != null && timePeriodPopup.isShowing()) {
            timePeriodPopup.dismiss();
        } else {
            Drawable rightArrow = getResources().getDrawable(R.mipmap.icon_up_arrow_white);
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, rightArrow, null);
            if (timePeriodPopup != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    timePeriodPopup.showAsDropDown(view);
                } else {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    timePeriodPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + CmppApp.dpToPx(50.0F));
                }
            }
        }
    }

    // Amounts are typed on the in-page keypad, so the system keyboard is kept hidden
    public void disableSoftKeyboard() {
        // Up to API 10 the fields get no input type; later the window keeps the soft keyboard
        // hidden and setShowSoftInputOnFocus(false) is called through reflection. If the
        // reflective call throws, the exception is swallowed and the fields keep their default
        // behaviour.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            mEtCheckAmount.setInputType(InputType.TYPE_NULL);
            mEtNonpartAmount.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEtCheckAmount, Boolean.FALSE);
                setShowSoftInputOnFocus.invoke(mEtNonpartAmount, Boolean.FALSE);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.act_table_check_v5;
    }


    @Override
    public void showActivateError(String msg) {

    }


    /**
     * Drops the order from the notification list and closes the screen.
     */
    @Override
    public void showGiveUpNotFound(String orderId1) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Runs only when the order has bound coupons and the tap is not a rapid repeat; the
     * table-level give-up is sent for tableId.
     */
    @OnClick({R.id.tv_clear_coupon})
    public void doClearCoupon(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        if (order != null && CollectionUtils.isNotEmpty(order.getCoupons())) {
            diningTablePresenter.giveUpCheck(tableId);
        }
    }

    /**
     * Clears the table's checked mark and the stored pre-amount reply before acting on actionCode;
     * a switch on a String needs actionCode to be non-null here.
     */
    @Override
    public void onCheckDone() {
        CmppApp.getInstance().removeCheckedTable(tableId);
        preAmountResult = null;
        mTvTableNo.setText(String.format("%s号桌", tableNo));
        switch (actionCode) {
            case "50001":
                break;
            case "50002":
                break;
            case "50003":
                submitAmount();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the message and then takes the same steps as onCheckDone, so the "50003" path still
     * goes on to submitAmount after a failure.
     */
    @Override
    public void showCheckFail(String msg) {
        showMsg(msg);
        preAmountResult = null;
        mTvTableNo.setText(String.format("%s号桌", tableNo));
        switch (actionCode) {
            case "50001":

                break;
            case "50002":

                break;
            case "50003":
                submitAmount();
                break;
            default:
                break;
        }
    }

    /**
     * Collects open orders into a TreeMap keyed by table id, so a later order for the same table
     * replaces an earlier one. Noon-type shops use one fixed key, which keeps only the last order.
     * Orders in the CHECK_REQUEST state are passed to onNewOrderReceived.
     */
    @Override
    public void loadUnfinishOrder(UnfinishOrder unfinishOrder) {
        if (unfinishOrder != null) {
            List<Order> orderList = unfinishOrder.getOrder();
            TreeMap<String, Order> map = new TreeMap<>();
            if (CollectionUtils.isNotEmpty(orderList)) {
                for (Order openOrder : orderList) {
                    String orderTableId = openOrder.getTableId();
                    // Outside noon mode, each order gets its table number from the app's table
                    // cache when the lookup finds one.
                    if (!ShopInfoCache.isNoonType()) {
                        TableResultItem table = CmppApp.getInstance().getTableItemById(orderTableId);
                        if (table != null) {
                            String orderTableNo = table.getNo();
                            if (StringUtils.isNotBlank(orderTableNo)) {
                                openOrder.setTableNo(orderTableNo);
                            }
                        }
                    }

                    if (ShopInfoCache.isNoonType()) {
                        map.put("f2f_order_off_line_tablei_id", openOrder);
                    } else {
                        map.put(orderTableId, openOrder);
                    }

                }
            }
            if (CollectionUtils.isEmpty(map)) {
                return;
            }
            Set<Map.Entry<String, Order>> set = map.entrySet();
            for (Map.Entry<String, Order> entry : set) {
                String entryTableId = entry.getKey();
                Order curOrder = entry.getValue();
                String curOrderId = curOrder.getOrderId();
                String category = curOrder.getCategory();

                if (curOrder == null) {
                    continue;
                }

                if (StringUtils.isNotBlank(curOrder.getState()) && OrderState.CHECK_REQUEST.getCode().equals(curOrder.getState())) {
                    onNewOrderReceived(entryTableId, curOrderId, category);
                } else if (StringUtils.isNotBlank(entryTableId) && order != null && entryTableId.equals(order.getTableId())
                        && !ShopInfoCache.isNoonType()) {
                    CollectionUtils.isEmpty(curOrder.getCoupons());
                }
            }
        }
    }

    /**
     * The countdown is restarted first, so polling continues even when a check below skips the
     * request.
     */
    @Override
    public void onFinish() {
        startPolling(2);

        if (!CmppApp.getInstance().isActivityResumed() || !resumed) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (skipPolling) {
            return;
        }
        diningTablePresenter.loadUnfinishedChecks();
    }

    /**
     * Only the first ACTION_DOWN of the back key with an open order is intercepted; repeats and
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (StringUtils.isNotBlank(orderId) && event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showGiveUpConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Takes the phone and user from the event and continues the submit through checkTable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenCheck(EventPhoneCheck eventPhoneCheck) {
        phone = eventPhoneCheck.getPhone();
        userId = eventPhoneCheck.getUserId();
        checkTable();
    }

    /**
     * With a cashier2 entry the pre-amount is loaded first, and the reply steers what follows;
     * without one the amount is submitted at once.
     */
    private void checkTable() {
        if (ShopInfoCache.getCashier2() != null) {
            diningTablePresenter.loadPreAmount(tableId, false);
        } else {
            submitAmount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate eventActivityUpdate) {
        refreshActivityInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderPolling(EventOrderPolling eventOrderPolling) {

    }

    /**
     * Type "500002" treats the event as a new check request for its table, and type "500056"
     * closes this screen when it names the current table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck eventCheck) {
        String diningTableId = eventCheck.getDiningTableId();
        // This local orderId shadows the field; the field is left unchanged here.
        String orderId = eventCheck.getOrderId();
        userId = eventCheck.getUserId();
        String category = eventCheck.getCategory();
        Order curOrder = new Order();
        curOrder.setOrderId(orderId);
        curOrder.setTableId(diningTableId);
        curOrder.setUserId(userId);
        curOrder.setCategory(category);

        if (!TextUtils.isEmpty(diningTableId)) {
            TableResultItem table = CmppApp.getInstance().getTableItemById(diningTableId);
            if (table != null) {
                String tableNo = table.getNo();
                if (StringUtils.isNotBlank(tableNo)) {
                    curOrder.setTableNo(tableNo);
                }
            }
        }

        String type = eventCheck.getType();
        switch (type) {
            case "500002":
                if (StringUtils.isNotBlank(diningTableId)) {
                    onNewOrderReceived(diningTableId, orderId, category);
                }
                break;
            case "500056":
                if (StringUtils.isNotBlank(tableId) && tableId.equals(diningTableId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The id is recorded before the resume and table checks, so a repeat of the same id is dropped
     * even if its first delivery was ignored. A different order for this table hides the order
     * tip, reloads the order and shows an alert unless the category is "911". Both orderId and
     * tableId must be non-null here, since equals is called on them.
     */
    private void onNewOrderReceived(String tableId, final String orderId, String category) {
        if (orderId.equals(lastOrderId)) {
            return;
        }
        lastOrderId = orderId;
        if (!CmppApp.getInstance().isActivityResumed()) {
            return;
        }

        if (!tableId.equals(this.tableId)) {
            return;
        }

        EventBusHelper.getInstance().post(new EventHideOrderTip());
        if (!orderId.equals(this.orderId)) {
            if (!"911".equals(category)) {
                showAlertWithButton("提示", "当前桌台收到新买单请求，买单信息已更新", "确定");
            }
            LogUtil.logMessage("loadNewOrder---" + DateUtils.formatNowDash());
            orderLoadPresenter.loadCheckingOrder(orderId);
        }
    }


    /**
     * Digits and the point go through appendNumberInput; delete removes the buffer's last
     * character and writes the rest to the focused field with the cursor at the end.
     */
    @OnClick({R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7,
            R.id.btn_8, R.id.btn_9, R.id.btn_point, R.id.btn_del})
    public void onNumberClick(View view) {
        switch (view.getId()) {
            case R.id.btn_0:
                appendNumberInput("0");
                break;
            case R.id.btn_1:
                appendNumberInput("1");
                break;
            case R.id.btn_2:
                appendNumberInput("2");
                break;
            case R.id.btn_3:
                appendNumberInput("3");
                break;
            case R.id.btn_4:
                appendNumberInput("4");
                break;
            case R.id.btn_5:
                appendNumberInput("5");
                break;
            case R.id.btn_6:
                appendNumberInput("6");
                break;
            case R.id.btn_7:
                appendNumberInput("7");
                break;
            case R.id.btn_8:
                appendNumberInput("8");
                break;
            case R.id.btn_9:
                appendNumberInput("9");
                break;
            case R.id.btn_point:
                appendNumberInput(".");
                break;
            case R.id.btn_del:
                String amount = amountBuilder.toString();
                if (StringUtils.isNotBlank(amount)) {
                    amountBuilder.deleteCharAt(amount.length() - 1);
                    if (focusOnCheckAmount) {
                        mEtCheckAmount.setText(amountBuilder.toString());
                        mEtCheckAmount.setSelection(amountBuilder.toString().length());
                    } else {
                        mEtNonpartAmount.setText(amountBuilder.toString());
                        mEtNonpartAmount.setSelection(amountBuilder.toString().length());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rules applied in order: a point on an empty buffer becomes "0.", a lone "0" is replaced by a
     * following digit, a second point is refused, and at most two decimals are kept. Last, the
     * candidate value above 50000 is refused with a message, so "5000" plus "0" is accepted while
     * "50000" plus "0" is not.
     */
    public void appendNumberInput(String inputStr) {
        String currentAmountStr = amountBuilder.toString();
        if (".".equals(inputStr)) {
            if (currentAmountStr.length() == 0) {
                inputStr = "0.";
            }
        }
        // For a buffer of "0" and input "5", the "0" is removed here; the candidate checked below
        // is still "05", which parses to 5, so the result is "5".
        if (currentAmountStr.length() == 1) {
            if ("0".equals(currentAmountStr)) {
                if (!".".equals(inputStr)) {
                    amountBuilder.delete(0, 1);
                }
            }
        }
        // With "12.3", pointIndex is 2 and length 4, so 4 - 2 = 2 lets "4" through; with "12.34"
        // the difference is 3 and further digits are refused.
        if (currentAmountStr.contains(".")) {
            if (".".equals(inputStr)) {
                return;
            }
            int pointIndex = currentAmountStr.indexOf(".");
            int curLength = currentAmountStr.length();
            if (curLength - pointIndex > 2) {
                return;
            }
        }
        double newAmount = Double.parseDouble(currentAmountStr + inputStr);
        if (newAmount > 50000) {
            showMsg("不允许超过5万");
            return;
        }
        amountBuilder.append(inputStr);

        if (focusOnCheckAmount) {
            mEtCheckAmount.setText(amountBuilder.toString());
            mEtCheckAmount.setSelection(amountBuilder.toString().length());
        } else {
            mEtNonpartAmount.setText(amountBuilder.toString());
            mEtNonpartAmount.setSelection(amountBuilder.toString().length());
        }
    }


    /**
     * Shows the message, drops the order notification and closes the screen.
     */
    @Override
    public void showPrompt(String msg) {
        showMsg(msg);
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onEmptyOrder() {

    }

    @Override
    public void loadMandatoryUpdate(String localMsg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Replaces the order and fills the table id and number the same way as initViews, then
     * refreshes the non-participating hint and the member details; the table label and the coupon
     * section are not touched here.
     */
    @Override
    public void showOrder(Order loadedOrder) {
        order = loadedOrder;
        if (order != null) {
            orderId = order.getOrderId();
            tableNo = order.getTableNo();
            tableId = order.getTableId();
            userId = order.getUserId();
            if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
                TableResultItem table = CmppApp.getInstance().getTableItemByNo(tableNo);
                if (table != null) {
                    tableId = table.getId();
                }
            }

            if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
                TableResultItem table = CmppApp.getInstance().getTableItemById(tableId);
                if (table != null) {
                    tableNo = table.getNo();
                }
            }

            String period = getPeriodTag();
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(period)) {
                diningTablePresenter.loadNonParticipations(userId, period);
            }

            String category = order.getCategory();
            if (Category.ONLINE.equals(category)) {
                String nickName = order.getNickName();
                String memberNo = order.getMemberNo();
                String userPhone = order.getUserPhone();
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
     * The value received is used as the order id that the checking dialog's confirm button gives
     * up.
     */
    @Override
    public void showMessage(String data) {
        checkingDialog.setOrderId(data);
        checkingDialog.show();
    }


    /**
     * Hides the coupon section and, when the order had coupons, clears them and posts an unbind
     * event for this table.
     */
    @Override
    public void onSubmitDone() {
        cl_coupon.setVisibility(View.GONE);
        if (order != null && CollectionUtils.isNotEmpty(order.getCoupons())) {
            order.getCoupons().clear();
            EventBusHelper.getInstance().post(new EventUnbindCoupon(tableId));
        }
    }

    @Override
    public void showWarning(String msg) {
        showMsg(msg);
    }

    @Override
    public void showGiftError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showOrderStatusError(String msg) {
        showMsg(msg);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Drops the order notification and closes this screen.
     */
    @Override
    public void showLoading() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Marks the order as checked by another party, moves it to the waiting list and closes the
     * screen.
     */
    @Override
    public void showSuccess(String msg) {
        showMsg(msg);
        if (order != null) {
            order.setState(OrderState.CHECK_BY_OTHER.getCode());
            OrderNotifications.onOrderWait(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * With printing enabled a print event is posted and the screen closed only when an order and
     * an orderId are present, otherwise the screen stays; with printing off the message is shown,
     * the notification removed and the screen closed.
     */
    @Override
    public void showNotice(String msg) {
        if (AppSettings.isPrintEnabled()) {
            if (order != null && StringUtils.isNotBlank(orderId)) {
                EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
                ActivityStack.getInstance().removeActivity(activity);
            }
        } else {
            showMsg(msg);
            OrderNotifications.onRemoveOrder(order);
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    @Override
    public void showGiveUpOrderError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showUpdateError(String msg) {
        showMsg(msg);
    }

    /**
     * The value received is the order id that the paying dialog later queries the pay result for.
     */
    @Override
    public void showError(String data) {
        payingDialog.setOrderId(data);
        payingDialog.show();
    }

    /**
     * Marks the loaded order offline and calculation-finished, announces it, opens
     * CheckPayActivity for it and closes this screen.
     */
    @Override
    public void showOrder2(final Order loadedOrder) {
        if (loadedOrder != null) {
            order = loadedOrder;
            orderId = order.getOrderId();
            loadedOrder.setOnline(false);
            loadedOrder.setState(OrderState.CALC_OVER.getCode());
            OrderNotifications.onNewOrder(order);
            startActivity(CheckPayActivity.createIntent(context, loadedOrder));
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    /**
     * The stored result is also read by onCheckDone and showCheckFail, which reset it.
     */
    @Override
    public void loadPreAmountResult(PreAmountResult preAmountResult2) {
        this.preAmountResult = preAmountResult2;
        if (this.preAmountResult == null) {
            showMsg("preAmountResult is null");
            return;
        }
        // A non-blank cashierOrderId marks the table as checked, locks both fields and overwrites
        // them with the server amounts. Without one the table mark is removed, the fields are
        // unlocked, and only empty fields are filled.
        PreCheckData checkData = this.preAmountResult.getCheckData();
        if (checkData != null) {
            preAmount = checkData.getAmount();
            originalTotal = checkData.getOriginalTotal();
            cashierOrderId = checkData.getCashierOrderId();
            String nonpart = checkData.getNonParticationAmount();
            if (StringUtils.isNotBlank(cashierOrderId)) {
                CmppApp.getInstance().addCheckedTable(tableId);
                mEtCheckAmount.setEnabled(false);
                mEtNonpartAmount.setEnabled(false);
                if (StringUtils.isNotBlank(preAmount)) {
                    mEtCheckAmount.setText(preAmount);
                    mEtCheckAmount.setSelection(preAmount.length());
                }
                if (StringUtils.isNotBlank(nonpart)) {
                    mEtNonpartAmount.setText(nonpart);
                    mEtNonpartAmount.setSelection(nonpart.length());
                }
            } else {
                CmppApp.getInstance().removeCheckedTable(tableId);
                mEtCheckAmount.setEnabled(true);
                mEtNonpartAmount.setEnabled(true);
                if (StringUtils.isBlank(getTrimmedText(mEtCheckAmount)) && preAmount != null) {
                    mEtCheckAmount.setText(preAmount);
                    mEtCheckAmount.setSelection(preAmount.length());
                }

                if (StringUtils.isBlank(getTrimmedText(mEtNonpartAmount)) && nonpart != null) {
                    mEtNonpartAmount.setText(nonpart);
                    mEtNonpartAmount.setSelection(nonpart.length());
                }
            }
        }
        // Every non-null reply ends here: TableCheckActivityV7 opens with the reply and the
        // order's coupons and this screen closes, so order must be non-null by now.
        List<Coupon> couponList = order.getCoupons();
        startActivity(TableCheckActivityV7.createIntent(context, tableId, tableNo,
                phone, preAmountResult, couponList));
        ActivityStack.getInstance().removeActivity(activity);

    }

    @Override
    public void loadSubmitAmount(SubmitAmountResult submitAmountResult) {
        // A null result shows the message, switches actionCode to "50002" and reloads the
        // pre-amount, whose reply opens TableCheckActivityV7 without submitting again.
        if (submitAmountResult == null) {
            showMsg("桌码未配置，请联系销售经理");
            actionCode = "50002";
            diningTablePresenter.loadPreAmount(tableId, true);
            return;
        }
        // On success TableCheckActivityV7 opens without a pre-amount result, and this screen
        // closes.
        List<Coupon> couponList = order.getCoupons();
        startActivity(TableCheckActivityV7.createIntent(context, tableId, tableNo,
                phone, null, couponList));
        ActivityStack.getInstance().removeActivity(this);
    }


    @Override
    public void showLoadError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String mix) {

    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String msg) {
        showMsg(msg);
    }

    /**
     * Drops the order notification and closes the screen without showing the message.
     */
    @Override
    public void showGiveUpPhysicalError(String msg) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * After the payment is abandoned the order itself is given up with requestType 23.
     */
    @Override
    public void giveUpPaySuccess(String orderId) {
        requestType = 23;
        giveUpPresenter.giveUpCheck2(orderId, "1");
    }

    @Override
    public void giveUpPayFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void showGiveUpCheckError(String msg) {
        showMsg(msg);
    }

    /**
     * orderId is cleared before branching, so follow-up requests take the no-order paths:
     * requestCheck uses checkByTable2, and a later submitAmount goes straight to submitPreAmount.
     */
    @Override
    public void onGiveUpSuccess() {
        orderId = "";
        switch (requestType) {
            case 16:
                // The field texts are sent as String.valueOf of the parsed doubles, so "12" goes
                // out as "12.0".
                double checkAmountDouble = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtCheckAmount));
                double noparAmountDouble = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
                if (StringUtils.isNotBlank(tableId)) {
                    diningTablePresenter.submitPreAmount(tableId, true,
                            String.valueOf(checkAmountDouble), String.valueOf(noparAmountDouble), cashierOrderId, useSpecial, useSetmeal);
                }
                break;
            case 17:
                requestCheck(getTrimmedText(mEtCheckAmount), getTrimmedText(mEtNonpartAmount), true);
                break;
            case 18:
                requestCheck(getTrimmedText(mEtCheckAmount), getTrimmedText(mEtNonpartAmount), false);
                break;
            case 19:
                showMsg("放弃订单成功");
                OrderNotifications.onRemoveOrder(order);
                ActivityStack.getInstance().removeActivity(activity);
                break;
            default:
                break;
        }
        // Type 23 goes on to submitAmount when actionCode holds "50003"; with orderId now blank
        // that call submits the pre-amount directly.
        if (requestType == 23) {
            if ("50003" == actionCode) {
                submitAmount();
            }
        }


    }


    @Override
    public void onGiveUpOrderNotFound() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showGiveUpBusinessError(String msg) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Marks the order online and calculation-finished, copies the amounts from the last checkData,
     * puts it on the waiting list and opens WaitActivity; order and checkData must both be set.
     */
    @Override
    public void showCheckResultNone() {
        order.setOnline(true);
        order.setState(OrderState.CALC_OVER.getCode());
        order.setAmount(checkData.getAmount());
        order.setNonpartAmount(checkData.getNonParticationAmount());
        if (StringUtils.isNotBlank(tableNo)) {
            order.setTableNo(tableNo);
        }
        OrderNotifications.onOrderWait(order);
        startActivity(WaitActivity.createIntent(context, order));
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    /**
     * When the cashier had confirmed payment, an unfinished payment leads to giving up the order
     * with requestType 23; otherwise only a message is shown.
     */
    @Override
    public void onPayNoCancel(int code, String msg) {
        if (payConfirmed) {
            requestType = 23;
            giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "1");
        } else {
            showMsg("顾客支付失败...");
        }
    }

    @Override
    public void onPaySuccess(int code, String msg, CheckBenefitResult obj) {
        showMsg("支付成功");
    }

    /**
     * Shows the message and closes the screen.
     */
    @Override
    public void onPayError(int code, String msg) {
        showMsg(msg);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * When the cashier had confirmed, the payment is abandoned first; a success then reaches
     * giveUpPaySuccess, which gives up the order.
     */
    @Override
    public void onPayFail(int code, String msg) {
        if (payConfirmed) {
            payResultPresenter.giveUpPay(payingDialog.getOrderId());
        } else {
            showMsg("等待顾客支付...");
        }
    }

    /**
     * A null reply leaves the hint as it was; a reply without text falls back to the default
     * prompt.
     */
    @Override
    public void loadNonParticipate(NonParticipateData nonParticipateData) {
        if (nonParticipateData != null) {
            String nonpart = nonParticipateData.getNonParticipations();
            if (StringUtils.isNotBlank(nonpart)) {
                mEtNonpartAmount.setHint(nonpart);
            } else {
                mEtNonpartAmount.setHint("输入不参与优惠的金额");
            }

        }
    }


    @Override
    public void showFastPayError(String msg) {

    }


    /**
     * 放弃结账
     */
    private void showGiveUpConfirm() {
        // The dialog cannot be cancelled. Position -1, the keep button, closes the screen without
        // giving up; position 0 gives up the order with requestType 19, whose success removes the
        // notification and closes.
        new AlertView(R.drawable.tip_alert, "提示", "是否放弃本次买单", "暂不放弃",
                new String[]{"立即放弃"}, null, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == -1) {
                            ActivityStack.getInstance().removeActivity(activity);
                        } else if (position == 0) {
                            requestType = 19;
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
     * With an open order the order is given up first with requestType 16, and onGiveUpSuccess then
     * sends the pre-amount; without one the pre-amount is sent here. Nothing is sent when tableId
     * is blank.
     */
    private void submitAmount() {
        checkAmount = getTrimmedText(mEtCheckAmount);
        useSpecial = cb_special.isChecked();
        useSetmeal = cb_setmeal.isChecked();
        if (StringUtils.isNotBlank(orderId)) {
            requestType = 16;
            giveUpPresenter.giveUpCheck2(orderId, "1");
        } else {
            double checkAmountDouble = NumberUtils.parseDoubleOrZero(checkAmount);
            double noparAmountDouble = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
            if (StringUtils.isNotBlank(tableId)) {
                diningTablePresenter.submitPreAmount(tableId, true,
                        String.valueOf(checkAmountDouble), String.valueOf(noparAmountDouble), cashierOrderId, useSpecial, useSetmeal);
            }
        }
    }

    /**
     * Returns the selected period type as text, or an empty string when no period was set on the
     * button.
     */
    private String getPeriodTag() {
        Object tagObject = mBtnTitleRight.getTag();
        return tagObject != null ? String.valueOf(tagObject) : "";
    }

    /**
     * The phone is attached only when needPhone is true and a phone is known; with an open order
     * the data is submitted against it, otherwise the check is requested by table.
     */
    private void requestCheck(String amount, String nonpartAmount, boolean needPhone) {
        checkData = new CheckData();
        checkData.setAmount(amount);
        checkData.setNonParticationAmount(nonpartAmount);
        checkData.setUseSpecial(useSpecial);
        checkData.setUseSetmeal(useSetmeal);
        String period = getPeriodTag();
        if (StringUtils.isNotBlank(period)) {
            checkData.setPeriod(period);
        }
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }

        if (needPhone) {
            if (StringUtils.isNotBlank(phone)) {
                checkData.setParam(phone);
            }
        }

        if (StringUtils.isNotBlank(cashierOrderId)) {
            checkData.setCashierOrderId(cashierOrderId);
        }
        if (StringUtils.isNotBlank(orderId)) {
            payAmountPresenter.submitConsumptionData2(orderId, checkData);
        } else {
            payAmountPresenter.checkByTable2(checkData);
        }
    }

    @Override
    public void onActivateSuccess() {
        refreshActivityInfo();
    }


    @Override
    protected void onDestroy() {
        // countdown is created in initViews, so it must exist before the screen is destroyed.
        countdown.cancel();
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        if (checkingDialog != null) {
            checkingDialog.dismiss();
        }
        if (otherAmountDialog != null) {
            otherAmountDialog.dismiss();
        }

        if (dfireOrderDialog != null) {
            dfireOrderDialog.dismiss();
        }
        if (giveUpPresenter != null) {
            giveUpPresenter.detachView();
        }
        if (diningTablePresenter != null) {
            diningTablePresenter.detachView();
        }
        if (orderLoadPresenter != null) {
            orderLoadPresenter.detachView();
        }
        if (payAmountPresenter != null) {
            payAmountPresenter.detachView();
        }
        if (couponGiveUpPresenter != null) {
            couponGiveUpPresenter.detachView();
        }
        if (activatePresenter != null) {
            activatePresenter.detachView();
        }
        if (payResultPresenter != null) {
            payResultPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The second argument decides whether the prompt appears and the first is the amount shown: an
     * unpaid value of "15" opens the dialog with orderAmount, while "0" or a blank value only
     * resets the table label.
     */
    private void showUnpaidAmount(String orderAmount, String unpaid) {
        if (StringUtils.isNotBlank(unpaid) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(unpaid))) {
            mTvTableNo.setText(String.format("%s号桌", tableNo));
            otherAmountDialog.setContent(String.format("%s号桌未结金额：%s元", tableNo, orderAmount));
            otherAmountDialog.show();
        } else {
            mTvTableNo.setText(String.format("%s号桌", tableNo));
        }
    }


    /**
     * Passes the interval to CountdownHelper, whose expiry calls onFinish.
     */
    public void startPolling(int interval) {
        countdown.start(interval);
    }
}
