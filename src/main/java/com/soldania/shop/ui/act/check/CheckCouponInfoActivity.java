/*
 * Shows one coupon passed in through the intent and runs one of two flows chosen by the intent
 * type: type 16 opens a table picker and sends a check, and type 17 sends the give-up call.
 * createIntent packs the type and the serialized Coupon, and initViews reads them back. initViews
 * also sets up the period picker from PeriodCache and the table dialog, then fills the screen
 * through showCouponInfo. A bind tap first checks the optional amount and then opens
 * SelectTableDialog, and onItemClick passes the coupon, table number and period type to
 * CouponCheckPresenter. The presenter answers through the GiveUpCouponView callbacks: on success
 * they post an EventBus event and close the screen, and otherwise they show the message.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.event.EvenBindCoupon;
import com.soldania.shop.models.event.EvenUnbindCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.ui.adapter.listview.CouponRuleAdapter;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CheckCouponInfoActivity extends BaseOrderTipScanActivity implements GiveUpCouponView, SelectTableItemViewBinder
        .OnItemClickListener{
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.tv_coupon_no)
    TextView mTvCouponNo;
    @BindView(R.id.tv_table_no)
    TextView mTvTableNo;
    @BindView(R.id.tv_coupon_name)
    TextView mTvCouponName;
    @BindView(R.id.tv_coupon_current_amount)
    TextView mTvCouponCurrentAmount;
    @BindView(R.id.tv_coupon_old_amount)
    TextView mTvCouponOldAmount;
    @BindView(R.id.lv_coupon_rule)
    ListView mLvCouponRule;

    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.tv_coupon_bind)
    TextView tv_coupon_bind;

    /**
     * Created only when PeriodCache holds a tagged period and null otherwise; every use of it
     * checks for null first.
     */
    private PopTimePeriod periodPopup;
    private SelectTableDialog tableDialog;
    /**
     * Copied from the coupon in showCouponInfo, then used both as the give-up key and in the
     * unbind event.
     */
    private String couponId;
    /**
     * These two start as the coupon's current binding and are overwritten by the table chosen in
     * onItemClick, which onGiveUpDone writes back onto the coupon.
     */
    private String bindTableNo;
    private String bindTableId;
    private CouponCheckPresenter presenter;
    private CouponRuleAdapter ruleAdapter;
    /**
     * Backing list shared with ruleAdapter; showCouponInfo refills this same instance, so the
     * adapter sees the change after notifyDataSetChanged.
     */
    private List<String> ruleList;
    /**
     * 16 or 17 selects the flow in initViews and doCouponBind; it is -1 when the extra is missing,
     * and then the bind button does nothing.
     */
    private int intentType;
    private Coupon coupon;

    /**
     * The extra keys here must match the ones read in initViews.
     */
    public static Intent createIntent(Context context,int intentType,Coupon coupon) {
        Intent intent = new Intent(context,CheckCouponInfoActivity.class);
        intent.putExtra("intentType",intentType);
        intent.putExtra("coupon",coupon);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_coupon_info;
    }

    @Override
    public String getTitleText() {
        return "券详情";
    }

    @Override
    protected void initViews() {
        // Takes the first period whose tag flag is set as the initial selection. If none is
        // flagged or the cache is empty, the title button keeps its layout state and no popup is
        // made.
        List<Period> periods = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            Period _period = null;
            for (Period period : periods) {
                if (period.isTag()) {
                    _period = period;
                    break;
                }
            }
            if (_period != null) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(_period.getText());
                // The button's tag carries the chosen period type, which getSelectedPeriodType later
                // sends with the check.
                mBtnTitleRight.setTag(_period.getType());
                periodPopup = new PopTimePeriod(context,periods,_period);
            }
        }
        // The activity is both the dialog's host and its item listener, so a table pick arrives in
        // onItemClick.
        tableDialog = new SelectTableDialog(this,this);
        presenter = new CouponCheckPresenter(context);
        presenter.attachView(this);
        coupon = (Coupon)getIntent().getSerializableExtra("coupon");
        intentType = getIntent().getIntExtra("intentType",-1);
        switch (intentType) {
            case 16:
                // Only category 9031 asks for an amount: the field gets an amount filter and
                // watcher and is shown. Other categories hide it, and doCouponBind skips the
                // amount check for them as well.
                if ("9031".equals(coupon.getCategory())) {
                    InputFilter[] filters = {new AmountInputFilter()};
                    et_amount.setFilters(filters);
                    et_amount.addTextChangedListener(new AmountTextWatcher(et_amount));
                    et_amount.setVisibility(View.VISIBLE);
                } else {
                    et_amount.setVisibility(View.GONE);
                }
                tv_coupon_bind.setText("绑定桌台");
                break;
            case 17:
                // Hidden in this flow because the selected period type is only sent with the check
                // in onItemClick.
                mBtnTitleRight.setVisibility(View.GONE);
                tv_coupon_bind.setText("取消核销");
                break;
            default:
                break;
        }
        // Runs after coupon and intentType are read, so the ids it copies come from the intent
        // extra.
        showCouponInfo();
    }

    @Override
    protected void initListeners() {
        // showCouponInfo fills this list and adapter, so both must exist before it runs.
        ruleList = new ArrayList<>();
        ruleAdapter = new CouponRuleAdapter(ruleList,context);
        mLvCouponRule.setAdapter(ruleAdapter);
    }

    @Override
    protected void onAfterCreate() {
        if (periodPopup != null) {
            // Fires on every dismissal, whether from a tap or an outside touch, and swaps the
            // title arrow back to the down icon.
            periodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.mipmap.down_normal);
                    drawable.setBounds(0, 0, drawable
                            .getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
                }
            });
            periodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period period) {
                    if (period != null) {
                        mBtnTitleRight.setText(period.getText());
                        // Updating the tag along with the text keeps getSelectedPeriodType in step
                        // with what the button shows.
                        mBtnTitleRight.setTag(period.getType());
                        periodPopup.dismiss();
                    }
                }
            });
        }
    }


    @OnClick(R.id.btn_title_right)
    public void selectTimePeriod(View view) {
        // Works as a toggle: a second tap closes an open popup, and its dismiss listener restores
        // the arrow.
        if (periodPopup != null && periodPopup.isShowing()) {
            periodPopup.dismiss();
        } else {
            // Hides the keyboard and flips the arrow to the up icon before showing the dropdown;
            // the icon changes even when no popup exists.
            KeyboardUtils.hideKeyboard(activity);
            Drawable drawable = getResources().getDrawable(R.mipmap.up_selected);
            drawable.setBounds(0, 0, drawable
                    .getMinimumWidth(), drawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
            if (periodPopup != null) {
                periodPopup.showAsDropDown(view);
            }
        }
    }
    @OnClick(R.id.tv_coupon_bind)
    public void doCouponBind(View view) {
        switch (intentType) {
            case 16:
                if ("9031".equals(coupon.getCategory())) {
                    // A blank amount stops here with a prompt and the dialog does not open.
                    String amount = getTrimmedText(et_amount);
                    if (StringUtils.isBlank(amount)) {
                        showMsg("请输入该券对应的商品原价");
                        return;
                    }
                    // The value must lie in [1, 50000]. For example, "0.5" and "50000.01" are
                    // rejected while "1" and "50000" pass, and text that parses to zero fails as
                    // below 1.
                    double _double = NumberUtils.parseDoubleOrZero(amount);
                    if (_double < 1 || _double > 50000) {
                        showMsg("请输入1~50,000之间的数字金额");
                        return;
                    }
                    // Stores the text as entered, not the parsed double, and does so before the
                    // dialog opens, so the coupon later given to checkCoupon2 carries it.
                    coupon.setBindAmount(amount);
                }
                // The flow continues in onItemClick once a table is picked.
                tableDialog.show();
                break;
            case 17:
                // Uses the id and bound table copied from the coupon in showCouponInfo.
                presenter.giveUpByPhysicalCoupon2(couponId,bindTableId);
                break;
        }
    }
    private void showCouponInfo() {
        // With a null coupon nothing is shown, and couponId and the bind fields stay null.
        if (coupon != null) {
            String couponNo = coupon.getCode();
            couponId = coupon.getId();
            bindTableNo = coupon.getBindTableNo();
            bindTableId = coupon.getBindTableId();
            String couponName = coupon.getName();
            // Amounts that parse to zero or less hide their views, as the checks below show.
            double oldAmount = NumberUtils.parseDoubleOrZero(coupon.getAmount());
            double currentAmount = NumberUtils.parseDoubleOrZero(coupon.getCurrentAmount());
            // 券编号
            if (!TextUtils.isEmpty(couponNo)) {
                mTvCouponNo.setVisibility(View.VISIBLE);
                mTvCouponNo.setText(String.format("券编号：  %s",couponNo));
            } else {
                mTvCouponNo.setVisibility(View.GONE);
            }
            // 桌号
            if (!TextUtils.isEmpty(bindTableNo)) {
                mTvTableNo.setVisibility(View.VISIBLE);
                mTvTableNo.setText(String.format("已绑定：%s号桌", bindTableNo));
            } else {
                mTvTableNo.setVisibility(View.GONE);
            }
            // 券名
            if (!TextUtils.isEmpty(couponName)) {
                mTvCouponName.setVisibility(View.VISIBLE);
                mTvCouponName.setText(couponName);
            } else {
                mTvCouponName.setVisibility(View.GONE);
            }
            // 当前金额
            if (currentAmount > 0) {
                mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                // Formatted to two decimals, so 12.5 shows as ￥12.50.
                mTvCouponCurrentAmount.setText(String.format("￥%.2f", currentAmount));
            } else {
                mTvCouponCurrentAmount.setVisibility(View.GONE);
            }
            // 面值
            if (oldAmount > 0) {
                mTvCouponOldAmount.setVisibility(View.VISIBLE);
                mTvCouponOldAmount.setText(String.format("￥%.2f", oldAmount));
                mTvCouponOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces the whole flag set, so this leaves the face value struck
                // through and anti-aliased.
                mTvCouponOldAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvCouponOldAmount.setVisibility(View.GONE);
            }
            // Clears and refills the list instance that ruleAdapter holds, and an empty rule list
            // hides the ListView.
            if (ruleList.size()>0) {
                ruleList.clear();
            }
            ruleList.addAll(coupon.getContent());
            if (ruleList.size() > 0) {
                mLvCouponRule.setVisibility(View.VISIBLE);
                ruleAdapter.notifyDataSetChanged();
            } else {
                mLvCouponRule.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public void onItemClick(String tableName,String tableId,String tableNo) {
        // When ReceiptBuilder.isRapidRepeat reports a repeat, the pick is ignored and the dialog
        // stays open.
        if (ReceiptBuilder.isRapidRepeat()) return;
        bindTableId = tableId;
        bindTableNo = tableNo;
        // Sends the table number rather than the id, together with the selected period type; the
        // dialog closes without waiting for the result.
        presenter.checkCoupon2(coupon,bindTableNo,getSelectedPeriodType());
        tableDialog.dismiss();
    }

    /**
     * Returns the tag set in initViews or popClick as text, or an empty string when no tagged
     * period was found.
     */
    private String getSelectedPeriodType() {
        Object tag = mBtnTitleRight.getTag();
        return tag != null ? String.valueOf(tag) : "";
    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String msg) {
        // Announces the unbind with the coupon id, then removes this screen through ActivityStack.
        EventBusHelper.getInstance().post(new EvenUnbindCoupon(couponId));
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String msg) {
        showMsg(msg);
    }


    @Override
    public void onGiveUpDone() {
        // Writes the table picked in onItemClick onto the coupon, posts it in EvenBindCoupon as a
        // one-item list, and closes the screen.
        coupon.setBindTableNo(bindTableNo);
        coupon.setBindTableId(bindTableId);
        List<Coupon> couponList = new ArrayList<>();
        couponList.add(coupon);
        EventBusHelper.getInstance().post(new EvenBindCoupon(couponList));
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showError(String message) {
        showMsg(message);
    }

    @Override
    public void showGiveUpNoCancel(String message) {
        showMsg(message);
    }
    @Override
    public void loadMandatoryUpdate(String message) {
        // The message itself is not shown; only the update event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter before teardown; presenter is null only if
        // initViews never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
