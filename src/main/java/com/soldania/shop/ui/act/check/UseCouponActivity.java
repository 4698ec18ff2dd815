/*
 * Shows a coupon or card passed in the start intent and lets staff redeem it in the ways its
 * check-way codes allow: direct verification, binding to a table, checkout against a consumed
 * amount, or deduction from a balance. initViews reads the coupon and the cached time periods,
 * then showCheckWays decides which sections and whether the title button are visible. Click
 * handlers validate the typed amounts and hand each request to UseCouponPresenter, which answers
 * through the CheckCouponView callbacks below. Verify and deduct success show an alert that
 * removes this screen from ActivityStack on dismiss, bind success posts an event and removes it,
 * and checkout success opens CheckPayActivity. The chosen time period lives as the title button's
 * tag and is sent with checkout and binding.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.event.EvenBindCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.ui.widget.CircleImageView;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CheckCouponView for presenter results and the table item listener because initViews
 * passes this screen to SelectTableDialog as its click listener.
 */
public class UseCouponActivity extends BaseOrderTipScanActivity implements CheckCouponView, SelectTableItemViewBinder.OnItemClickListener {

    @BindView(R.id.mBtnTitleRight)
    Button mBtnTitleRight;

    @BindView(R.id.ll_coupon_consume_amount)
    LinearLayout ll_coupon_consume_amount;

    @BindView(R.id.cl_user)
    ConstraintLayout cl_user;

    @BindView(R.id.cl_coupon)
    ConstraintLayout cl_coupon;

    @BindView(R.id.iv_icon)
    CircleImageView iv_icon;

    @BindView(R.id.tv_coupon_name)
    TextView tv_coupon_name;

    @BindView(R.id.tv_coupon_origin_amount)
    TextView tv_coupon_origin_amount;

    @BindView(R.id.et_coupon_consume_amount)
    EditText et_coupon_consume_amount;

    @BindView(R.id.ll_coupn_no)
    LinearLayout ll_coupn_no;

    @BindView(R.id.tv_coupon_no)
    TextView tv_coupon_no;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.tv_used_coupon)
    TextView tv_used_coupon;

    @BindView(R.id.btn_charge_pay)
    Button btn_charge_pay;

    @BindView(R.id.btn_check)
    Button btn_check;

    @BindView(R.id.ll_check)
    LinearLayout ll_check;


    @BindView(R.id.ll_used_coupon)
    LinearLayout ll_used_coupon;

    @BindView(R.id.cl_card)
    ConstraintLayout cl_card;

    @BindView(R.id.ll_nonpart_amount)
    LinearLayout ll_nonpart_amount;

    @BindView(R.id.ll_coupn_name)
    LinearLayout ll_coupn_name;

    @BindView(R.id.et_charge_amount)
    EditText et_charge_amount;

    @BindView(R.id.tv_coupon_current_amount)
    TextView tv_coupon_current_amount;

    @BindView(R.id.ll_charge_pay)
    LinearLayout ll_charge_pay;


    @BindView(R.id.tv_name)
    TextView tv_name;


    @BindView(R.id.ll_use_strategy)
    LinearLayout ll_use_strategy;

    @BindView(R.id.tv_use_strategy)
    TextView tv_use_strategy;

    @BindView(R.id.ll_remarks)
    LinearLayout ll_remarks;

    @BindView(R.id.tv_remarks)
    TextView tv_remarks;

    @BindView(R.id.tv_card_name)
    TextView tv_card_name;

    @BindView(R.id.et_nonpart_amount)
    EditText et_nonpart_amount;


    @BindView(R.id.tv_bind_table)
    TextView tv_bind_table;

    @BindView(R.id.et_consume_amount)
    EditText et_consume_amount;

    @BindView(R.id.ll_consume_amount)
    LinearLayout ll_consume_amount;

    @BindView(R.id.tv_coupon_consume_amount_tip)
    TextView tv_coupon_consume_amount_tip;





    /**
     * Created and attached in initViews before the coupon is checked, so it exists even when the
     * screen finishes early; onDestroy detaches it only when set.
     */
    private UseCouponPresenter presenter;

    /**
     * Read by every handler; onBindTable and onItemClick also write bind fields onto this same
     * object before bindCoupon sends it.
     */
    private Coupon coupon;

    /**
     * True only when the cached periods contain a tagged entry; showCheckWays reveals the title
     * button only when this is set.
     */
    private boolean hasTimePeriod;

    /**
     * Stays null when no tagged period exists, which is why onAfterCreate and selectTimePeriod
     * check it before use.
     */
    private PopTimePeriod periodPopup;

    /**
     * Built with this screen as its item listener, so a picked table arrives in onItemClick.
     */
    private SelectTableDialog tableDialog;





    /**
     * The alert cannot be cancelled and its button callback is empty, so leaving the screen
     * happens only through the dismiss listener once the user closes the alert.
     */
    private void showDeductSuccessAlert() {
        AlertView alertView = new AlertView(R.drawable.icon_success, "", "扣减成功", "确定", null, null, context, AlertView.Style.Alert, (o, position) -> {

        }).setCancelable(false);

        alertView.setOnDismissListener(o -> {
            ActivityStack.getInstance().removeActivity(this);
        });
        alertView.show();
    }

    /**
     * Same flow as the deduct alert, used when verification succeeds.
     */
    private void showVerifySuccessAlert() {
        AlertView alertView = new AlertView(R.drawable.icon_success, "", "核销成功", "确定", null, null, context, AlertView.Style.Alert, (o, position) -> {

        }).setCancelable(false);

        alertView.setOnDismissListener(o -> {
            ActivityStack.getInstance().removeActivity(this);
        });
        alertView.show();
    }

    /**
     * Checkout, verification and deduction errors use a tip dialog, while bind errors and
     * conflicts use the shorter showMsg.
     */
    @Override
    public void showBuyError(String error) {
        showTipDialog(error);
    }

    @Override
    public void showUseCouponSuccess() {
        showVerifySuccessAlert();
    }

    @Override
    public void showBindError(String message) {
        showMsg(message);
    }

    @Override
    public void showUseCouponError(String error) {
        showTipDialog(error);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_use_coupon;
    }

    @Override
    public String getTitleText() {
        return "券核销";
    }

    /**
     * The first period whose isTag() is true becomes the initial choice; its text goes on the
     * title button and its type into the button tag that getSelectedPeriodType reads. Example:
     * periods [A untagged, B tagged, C tagged] picks B and the loop stops.
     */
    @Override
    protected void initViews() {
        List<Period> periods = PeriodCache.getPeriods();
        // A null or empty cache leaves hasTimePeriod false, periodPopup null and the tag unset, so
        // the period type sent later is "".
        if(CollectionUtils.isNotEmpty(periods)) {
            Period tagPeriod = null;
            for(Period period : periods) {
                if(period.isTag()) {
                    tagPeriod = period;
                    break;
                }
            }
            if(tagPeriod != null) {
                hasTimePeriod = true;
                mBtnTitleRight.setText(tagPeriod.getText());
                mBtnTitleRight.setTag(tagPeriod.getType());
                periodPopup = new PopTimePeriod(context, periods, tagPeriod);
            }
        }
        tableDialog = new SelectTableDialog(this, this);
        presenter = new UseCouponPresenter(context);
        presenter.attachView(this);
        // The coupon must arrive under the "coupon" key written by getStartIntent. Without it the
        // screen finishes before showCheckWays, which dereferences the coupon.
        coupon = (Coupon) getIntent().getSerializableExtra("coupon");
        if(coupon == null) {
            showMsg("coupon is null");
            finish();
            return;
        }
        showCheckWays();
    }

    /**
     * All four amount fields share one filter array, and each gets its own watcher bound to that
     * field.
     */
    @Override
    protected void initListeners() {
        InputFilter[] filters = new InputFilter[]{new AmountInputFilter()};
        et_coupon_consume_amount.setFilters(filters);
        et_coupon_consume_amount.addTextChangedListener(new AmountTextWatcher(et_coupon_consume_amount));

        et_consume_amount.setFilters(filters);
        et_consume_amount.addTextChangedListener(new AmountTextWatcher(et_consume_amount));

        et_nonpart_amount.setFilters(filters);
        et_nonpart_amount.addTextChangedListener(new AmountTextWatcher(et_nonpart_amount));

        et_charge_amount.setFilters(filters);
        et_charge_amount.addTextChangedListener(new AmountTextWatcher(et_charge_amount));
        tv_coupon_origin_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces every paint flag, so this call alone decides the result: the original
        // amount is drawn struck through and anti-aliased.
        tv_coupon_origin_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Both listeners are attached only when a popup was built. Picking a period updates the button
     * text and tag and then dismisses, which fires the dismiss listener and turns the arrow back
     * down.
     */
    @Override
    protected void onAfterCreate() {
        if(periodPopup != null) {
            periodPopup.setOnDismissListener(() -> {
                Drawable drawable = getResources().getDrawable(R.mipmap.bg_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            });
            periodPopup.setOnPopClickListener(period -> {
                if(period!= null) {
                    mBtnTitleRight.setText(period.getText());
                    mBtnTitleRight.setTag(period.getType());
                    periodPopup.dismiss();
                }
            });
        }
    }

    /**
     * Turns the button tag into text whatever type getType returned, for example an Integer 2
     * becomes "2"; with no tag it returns "".
     */
    private String getSelectedPeriodType() {
        Object tag = mBtnTitleRight.getTag();
        return tag != null ? String.valueOf(tag) : "";
    }

    @Override
    public void showDeductSuccess() {
        showDeductSuccessAlert();
    }

    /**
     * The url argument is not used; only the update event is posted.
     */
    @Override
    public void loadMandatoryUpdate(String url) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Everything is hidden first so only the codes present turn sections back on. The codes act
     * independently, so "1000" with "1003" shows both the verify button and the checkout block.
     * Example: ["1002"] with category "9031" and a tagged period shows the used-coupon row, title
     * button, original price field and bind link, while tv_used_coupon stays hidden. A null or
     * empty list leaves all hidden.
     */
    private void showCheckWays() {
        ll_coupon_consume_amount.setVisibility(View.GONE);
        mBtnTitleRight.setVisibility(View.GONE);
        ll_used_coupon.setVisibility(View.GONE);
        tv_used_coupon.setVisibility(View.GONE);
        tv_bind_table.setVisibility(View.GONE);
        ll_check.setVisibility(View.GONE);
        ll_nonpart_amount.setVisibility(View.GONE);
        ll_charge_pay.setVisibility(View.GONE);
        List<String> checkWays = coupon.getCheckWays();
        if(CollectionUtils.isNotEmpty(checkWays)) {
            if(checkWays.contains("1000") || checkWays.contains("1002")) {
                ll_used_coupon.setVisibility(View.VISIBLE);
                if(checkWays.contains("1000")) {
                    tv_used_coupon.setVisibility(View.VISIBLE);
                }
                if(checkWays.contains("1002")) {
                    if(hasTimePeriod)
                        mBtnTitleRight.setVisibility(View.VISIBLE);
                    if("9031".equals(coupon.getCategory())) {
                        ll_coupon_consume_amount.setVisibility(View.VISIBLE);
                    }
                    tv_bind_table.setVisibility(View.VISIBLE);
                }
            }
            if(checkWays.contains("1003")) {
                if(hasTimePeriod)
                    mBtnTitleRight.setVisibility(View.VISIBLE);
                ll_check.setVisibility(View.VISIBLE);
                if("9031".equals(coupon.getCategory())) {
                    ll_coupon_consume_amount.setVisibility(View.VISIBLE);
                }
                // This is the only place the flag is set; with blank non-participation text the
                // field stays hidden and onCheck skips checking it.
                if(StringUtils.isNotBlank(coupon.getNonParticipations())) {
                    nonPartRequired = true;
                    ll_nonpart_amount.setVisibility(View.VISIBLE);
                }
            }
            if(checkWays.contains("1001")) {
                ll_charge_pay.setVisibility(View.VISIBLE);
            }
        }

        String nickname = coupon.getNickname();
        String phone = coupon.getPhone();


        // Empty nickname or phone is written as "" so no earlier or layout text remains.
        if(!TextUtils.isEmpty(nickname)) {

            tv_user_name.setText(nickname);
        } else {
            tv_user_name.setText("");
        }

        if(!TextUtils.isEmpty(phone)) {

            tv_user_phone.setText(phone);
        } else {
            tv_user_phone.setText("");
        }

        String couponType = coupon.getType();

        String couponKind = coupon.getCategory();
        String name = coupon.getValue();


        // Type "1016" shows the coupon panel and "1019" the card panel; any other type leaves both
        // as laid out. A blank category skips this whole block, so no name is written.
        if(StringUtils.isNotBlank(couponKind)) {
            if("1016".equals(couponType)) {
                cl_coupon.setVisibility(View.VISIBLE);
                cl_card.setVisibility(View.GONE);

                switch (couponKind) {
                    case "902":
                        tv_coupon_name.setText(name);
                        // parseDoubleOrZero turns a missing or unparseable value into 0. Example:
                        // currentAmount "12.5" shows "￥12.50", while "abc" shows "￥0"; the
                        // struck-through original row hides whenever amount is 0 or less.
                        double amount = NumberUtils.parseDoubleOrZero(coupon.getAmount());
                        double cAmount = NumberUtils.parseDoubleOrZero(coupon.getCurrentAmount());
                        if(cAmount > 0)
                            tv_coupon_current_amount.setText(String.format("￥%.2f", cAmount));
                        else
                            tv_coupon_current_amount.setText("￥0");
                        if(amount > 0) {
                            tv_coupon_origin_amount.setVisibility(View.VISIBLE);
                            tv_coupon_origin_amount.setText(String.format("￥%.2f", amount));
                        } else {
                            tv_coupon_origin_amount.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        if(!TextUtils.isEmpty(name)) {
                            tv_coupon_name.setText(name);
                        } else {
                            tv_coupon_name.setText("");
                        }
                        break;
                }
            } else if("1019".equals(couponType)) {
                cl_coupon.setVisibility(View.GONE);
                cl_card.setVisibility(View.VISIBLE);

                // Only categories "1000", "2000" and "3000" write the card name; any other
                // category leaves the card name text unchanged.
                switch (couponKind) {
                    case "1000":
                    case "2000":
                    case "3000":
                        if(!TextUtils.isEmpty(name)) {

                            tv_card_name.setText(name);
                        } else {
                            tv_card_name.setText("");
                        }
                        break;
                    default:
                        break;
                }

            }


        }


        // Each optional row, code, name, use strategy and remarks, is visible only when its text
        // is non-empty, else it is hidden.
        String code = coupon.getCode();
        String orderName = coupon.getName();
        String useStrategy = coupon.getUseStrategy();
        String additional = coupon.getAdditional();

        if(!TextUtils.isEmpty(code)) {
            ll_coupn_no.setVisibility(View.VISIBLE);

            tv_coupon_no.setText(code);
        } else {
            ll_coupn_no.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(orderName)) {
            ll_coupn_name.setVisibility(View.VISIBLE);
            tv_name.setText(orderName);
        } else {
            ll_coupn_name.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(useStrategy)) {
            ll_use_strategy.setVisibility(View.VISIBLE);
            tv_use_strategy.setText(useStrategy);
        } else {
            ll_use_strategy.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(additional)) {
            ll_remarks.setVisibility(View.VISIBLE);
            tv_remarks.setText(additional);
        } else {
            ll_remarks.setVisibility(View.GONE);
        }


    }

    /**
     * Stays false unless showCheckWays finds code "1003" and non-blank non-participation text.
     */
    private boolean nonPartRequired;

    /**
     * For category "9031" an original price between 0.01 and 50000 must be typed before the table
     * dialog opens. The trimmed text, not the parsed number, is stored as the bind amount.
     * Example: "0.005" parses below 0.01 and "abc" parses to 0, so both are refused.
     */
    @OnClick(R.id.tv_bind_table)
    public void onBindTable(View view) {
        if("9031".equals(coupon.getCategory())) {
            String amountStr = getTrimmedText(et_coupon_consume_amount);
            if (StringUtils.isBlank(amountStr)) {
                showMsg("请输入该券对应的商品原价");
                return;
            }
            double amount = NumberUtils.parseDoubleOrZero(amountStr);
            if (amount < 0.01 || amount > 50000) {
                showMsg("请输入0.01~50,000之间的数字金额");
                return;
            }
            coupon.setBindAmount(amountStr);
        }
        tableDialog.show();
    }

    /**
     * Checks run in order: consume amount, then the non-participating amount when required, then
     * the original price for type "1016" category "9031". The first failure shows a message and
     * returns without sending anything.
     */
    @OnClick(R.id.btn_check)
    public void onCheck(View view) {
        String couponId = coupon.getId();

        String couponType = coupon.getType();
        String consumeAmount = getTrimmedText(et_consume_amount);
        if(StringUtils.isBlank(consumeAmount)) {
            showMsg("请输入消费金额");
            return;
        }
        double consumeAmountDou = NumberUtils.parseDoubleOrZero(consumeAmount);
        if(consumeAmountDou < 0.01 || consumeAmountDou > 50000) {
            showMsg("请输入0.01~50,000之间的数字金额");
            return;
        }

        // The text is read even when not required, so a blank or unchecked non-participating
        // amount can still be passed to buyCoupon.
        String nonPartAmount = getTrimmedText(et_nonpart_amount);
        // Unlike the other amounts, 0 is accepted here: the range is 0 to 50000 inclusive, so "0"
        // passes.
        if(nonPartRequired) {
            if(StringUtils.isBlank(nonPartAmount)) {
                showMsg("请输入不参与优惠金额");
                return;
            }
            double nonPartAmountDou = NumberUtils.parseDoubleOrZero(nonPartAmount);
            if(nonPartAmountDou < 0 || nonPartAmountDou > 50000) {
                showMsg("请输入0~50,000之间的数字金额");
                return;
            }
        }
        String couponKind = coupon.getCategory();
        String productOrderId = "";
        String orderAmount = "";
        // productOrderId and orderAmount stay "" unless both codes match, and then the coupon id
        // doubles as productOrderId.
        if("1016".equals(couponType)) {
            if("9031".equals(couponKind)) {
                productOrderId = coupon.getId();
                String amountStr = getTrimmedText(et_coupon_consume_amount);
                if (StringUtils.isBlank(amountStr)) {
                    showMsg("请输入该券对应的商品原价");
                    return;
                }
                double amount = NumberUtils.parseDoubleOrZero(amountStr);
                if (amount < 0.01 || amount > 50000) {
                    showMsg("请输入0.01~50,000之间的数字金额");
                    return;
                }
                orderAmount = amountStr;
            }
        }

        presenter.buyCoupon(couponId, consumeAmount, nonPartAmount, couponType, productOrderId, orderAmount, getSelectedPeriodType());
    }

    /**
     * The single coupon now carries the table fields written in onItemClick and any bind amount
     * from onBindTable.
     */
    @Override
    public void showBindSuccess() {
        List<Coupon> coupons = new ArrayList<>();
        coupons.add(coupon);
        EventBusHelper.getInstance().post(new EvenBindCoupon(coupons));

        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showBindConflict(String message) {
        showMsg(message);
    }

    /**
     * The request is sent only from the confirm dialog's btn_right branch, never directly from
     * this tap.
     */
    @OnClick(R.id.tv_used_coupon)
    public void onUsedCoupon(View view) {
        showVerifyConfirm("提示", "确认核销？", "取消", "立即核销");
    }
    /**
     * btn_ok only dismisses; btn_right dismisses and sends the coupon id and type to useCoupon;
     * other view ids are ignored.
     */
    private void showVerifyConfirm(String title, String content, String cancel, String confirm) {
        DialogMsg dialog = new DialogMsg(context, title, content, cancel, confirm);
        dialog.setListeners(v -> {
            switch (v.getId()) {
                case R.id.btn_ok:
                    dialog.dismiss();
                    break;
                case R.id.btn_right:
                    dialog.dismiss();
                    String id = coupon.getId();
                    String type = coupon.getType();
                    presenter.useCoupon(id, type);
                    break;
            }
        });
    }

    @OnClick(R.id.btn_charge_pay)
    public void onCardPay(View view) {
        showChargeConfirm("提示", "确认扣减？", "取消", "立即扣减");
    }

    /**
     * The amount is checked only after confirming and dismissing, so a blank or out-of-range
     * amount, below 0.01 or above 50000, closes the dialog with a message and the user must tap
     * again.
     */
    private void showChargeConfirm(String title, String content, String cancel, String confirm) {
        DialogMsg dialog = new DialogMsg(context, title, content, cancel, confirm);
        dialog.setListeners(v -> {
            switch (v.getId()) {
                case R.id.btn_ok:
                    dialog.dismiss();
                    break;
                case R.id.btn_right:
                    dialog.dismiss();
                    String id = coupon.getId();
                    String amount = getTrimmedText(et_charge_amount);
                    if(StringUtils.isBlank(amount)) {
                        showMsg("请输入扣减金额");
                        return;
                    }
                    double chargeAmount = NumberUtils.parseDoubleOrZero(amount);
                    if(chargeAmount < 0.01 || chargeAmount > 50000) {
                        showMsg("请输入0.01~50,000之间的数字金额");
                        return;
                    }
                    presenter.deductCard(id, amount);
                    break;
            }
        });
    }

    @Override
    public void showDeductError(String message) {
        showTipDialog(message);
    }

    /**
     * The order is marked not online before it is handed to CheckPayActivity; this screen is not
     * removed, unlike the other success paths.
     */
    @Override
    public void showBuySuccess(Order order) {
        if(order == null) {
            showTipDialog("order is null");
            return;
        }
        order.setOnline(false);
        startActivity(CheckPayActivity.createIntent(context, order));
    }

    /**
     * Toggles the popup, hiding the keyboard and switching the arrow up before showing it. The
     * button is visible only when hasTimePeriod is true, which is exactly when periodPopup was
     * built.
     */
    @OnClick(R.id.mBtnTitleRight)
    public void selectTimePeriod(View view) {
        if(periodPopup != null && periodPopup.isShowing()) {
            periodPopup.dismiss();
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Drawable drawable = getResources().getDrawable(R.mipmap.bg_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            if(periodPopup != null) {
                periodPopup.showAsDropDown(view);
            }
        }
    }

    /**
     * Detaching first means presenter callbacks stop reaching this view before it is torn down.
     */
    @Override
    protected void onDestroy() {
        if(presenter != null)
            presenter.detachView();
        super.onDestroy();
    }

    /**
     * The coupon goes in as a Serializable extra under "coupon", the key initViews reads back.
     */
    public static Intent getStartIntent(Context context, Coupon coupon) {
        Intent intent = new Intent(context, UseCouponActivity.class);
        intent.putExtra("coupon", coupon);
        return intent;
    }

    /**
     * Bind fields are written onto the coupon before bindCoupon, and the dialog closes at once
     * without waiting for the result; the period type from the title button goes along.
     */
    @Override
    public void onItemClick(String tableId, String tableNo, String tableName) {
        if (ReceiptBuilder.isRapidRepeat()) {// 防快速点击
            return;
        }
        // The dialog hands the table's order id, id and number, in that order: showBindSuccess
        // posts the coupon with the table it is bound to.
        coupon.setBindTableId(tableNo);
        coupon.setBindTableNo(tableName);
        presenter.bindCoupon(coupon, tableName, getSelectedPeriodType());
        tableDialog.dismiss();
    }


}
