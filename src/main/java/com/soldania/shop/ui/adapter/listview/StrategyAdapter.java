/*
 * Renders one recharge strategy card per list row: convert looks up the row's views, then fills
 * them from the Strategy at that position. The card at mCurrentIndex gets the highlighted
 * background, check icon and orange price colours. Within a card, the first charge entry is shown
 * as the recharge amount, and the remaining charges plus the upgrades feed a nested ChargeAdapter.
 * The used and got lists feed BenefitUsedAdapteOld and GotAdapter, with a divider shown only when
 * both are present. setCurrentIndex and setShowTotalCount only store values, which take effect the
 * next time rows are bound.
 */
package com.soldania.shop.ui.adapter.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值使用的推荐策略
 */
@SuppressLint("SimpleDateFormat")
public class StrategyAdapter<T> extends CommonListViewAdapter<T> {

    /**
     * These view fields are reassigned by initView on every convert call, so they refer to the
     * views of the row currently being bound and are meaningful only while that call runs.
     */
    private TextView mTvFinalAmountView;

    private ImageView mIvSelected;
    private TextView mTvFinalAmount;

    private LinearLayout mLlCharge;
    private TextView mTvChargeAmount;
    private RelativeLayout mRlGive;
    private NoFocusListView mLvCharge;

    private TextView mTvUse;
    private NoFocusListView mLvUseBenefit;

    private View mLine;
    private TextView mTvGainCoupon;
    private NoFocusListView mLvCoupon;
    private TextView mTvNonPart;

    private LinearLayout ll_remind_charge;

    private TextView tv_remind_charge;

    private LinearLayout mLlStrategy;
    private LinearLayout mLayoutPosition;
    private TextView mTvPosition;
    /**
     * Position of the highlighted card; as an int field it starts at 0, so the first card is
     * highlighted until setCurrentIndex says otherwise.
     */
    private int mCurrentIndex;

    /**
     * Starts false, so the "n/total" indicator is hidden until setShowTotalCount(true) is called.
     */
    private boolean isShowTotalCount;

    /**
     * Items are cast to Strategy in initData, so whatever T is, the list must hold Strategy
     * objects or binding throws ClassCastException.
     */
    public StrategyAdapter(Context context, List<T> datas, int width) {
        super(context, datas, R.layout.layout_item_strategy, width);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        // initView must run first because initData writes only through the fields it assigns.
        initView(holder);
        initData(position);
        setListener();
    }

    private void setListener() {

    }

    private void initView(BaseViewHolder holder) {
        mLayoutPosition = holder.getView(R.id.layout_position);
        mTvPosition = holder.getView(R.id.tv_position);
        mLlStrategy = holder.getView(R.id.ll_strategy);
        mIvSelected = holder.getView(R.id.iv_selected);
        mTvFinalAmountView = holder.getView(R.id.tv_final_amount_view);
        mTvFinalAmount = holder.getView(R.id.tv_final_amount);
        mLlCharge = holder.getView(R.id.ll_charge);
        mTvChargeAmount = holder.getView(R.id.tv_charge_amount);
        mRlGive = holder.getView(R.id.rl_give);
        mLvCharge = holder.getView(R.id.lv_charge);
        mTvUse = holder.getView(R.id.tv_use);
        mLvUseBenefit = holder.getView(R.id.lv_use_benefit);
        mLine = holder.getView(R.id.line);
        mTvGainCoupon = holder.getView(R.id.tv_gain_coupon);
        mLvCoupon = holder.getView(R.id.lv_coupon);
        mTvNonPart = holder.getView(R.id.tv_non_part);
        ll_remind_charge = holder.getView(R.id.ll_remind_charge);

        tv_remind_charge = holder.getView(R.id.tv_remind_charge);
    }

    private void initData(int position) {
        Strategy strategy = (Strategy) mDatas.get(position);
        // Shown as a 1-based index over the list size; position 2 of 5 items gives "3/5".
        mTvPosition.setText((position + 1) + "/" + mDatas.size());
        if (isShowTotalCount) {
            mLayoutPosition.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the card layout stays the
            // same whether or not the count is shown.
            mLayoutPosition.setVisibility(View.INVISIBLE);
        }
        // Each branch sets the background, check icon and both text colours, so a card's look
        // depends only on whether it is the current index.
        if (position == mCurrentIndex) {
            mLlStrategy.setBackgroundResource(R.drawable.icon_shape_gradient_selected_bg_gradient);
            mIvSelected.setVisibility(View.VISIBLE);
            mTvFinalAmountView.setTextColor(mContext.getResources().getColor(R.color.colorPriceOrange));
            mTvFinalAmount.setTextColor(mContext.getResources().getColor(R.color.colorPriceOrange));
        } else {
            mLlStrategy.setBackgroundResource(R.drawable.icon_shape_bg_gradient);
            mIvSelected.setVisibility(View.GONE);
            mTvFinalAmountView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            mTvFinalAmount.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        String finalAmount = strategy.getFinalAmount();
        // The text size follows the parsed amount: 250.5 gives 15sp, 1200 gives 12sp, and anything
        // below 100, such as 99, gives 19sp.
        double finalAmountDouble = NumberUtils.parseDoubleOrZero(finalAmount);
        if (finalAmountDouble >= 100 && finalAmountDouble < 1000) {
            mTvFinalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (finalAmountDouble >= 1000) {
            mTvFinalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            mTvFinalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }
        // The blank check comes after the size was chosen, so it only changes the displayed text;
        // a blank amount is shown as "¥0".
        if (StringUtils.isBlank(finalAmount)) {
            finalAmount = "0";
        }
        mTvFinalAmount.setText(String.format("¥%s", finalAmount));

        List<StrategyBean> charges = strategy.getCharges();
        List<StrategyBean> upgrades = strategy.getUpgrades();
        List<StrategyBean> gives = new ArrayList<>();
        // The reminder row and the charge block are shown or hidden together, depending only on
        // whether the strategy has any charges.
        if (CollectionUtils.isNotEmpty(charges)) {
            ll_remind_charge.setVisibility(View.VISIBLE);

            mLlCharge.setVisibility(View.VISIBLE);
            //显示提醒的充值额度
            String remindCharge = strategy.getRemindCharge();
            // The reminder is always printed with two decimals, so "12.5" is shown as "12.50元".
            tv_remind_charge.setText(String.format("%.2f元", NumberUtils.parseDoubleOrZero(remindCharge)));
            // The first charge is the headline recharge amount; if it is null only that line is
            // hidden, and the later entries are still processed.
            StrategyBean strategyBean = charges.get(0);
            if (strategyBean != null) {
                double amount = strategyBean.getAmount();
                mTvChargeAmount.setVisibility(View.VISIBLE);
                // An amount of 100 is shown as "充值  100.00元".
                mTvChargeAmount.setText(String.format("充值  %.2f元", amount));
            } else {
                mTvChargeAmount.setVisibility(View.GONE);
            }

            // gives holds every charge after the first, followed by all upgrades; charges [A, B,
            // C] with upgrades [U] give [B, C, U]. Because this block only runs when charges is
            // non-empty, upgrades alone never show the give section.
            if (charges.size() > 1) {
                gives.addAll(charges.subList(1, charges.size()));
            }
            if (CollectionUtils.isNotEmpty(upgrades)) {
                gives.addAll(upgrades);
            }

            if (CollectionUtils.isNotEmpty(gives)) {
                mRlGive.setVisibility(View.VISIBLE);
                ChargeAdapter chargeAdapter = new ChargeAdapter(mContext, gives);
                mLvCharge.setAdapter(chargeAdapter);
            } else {
                mRlGive.setVisibility(View.GONE);
            }
        } else {
            ll_remind_charge.setVisibility(View.GONE);
            mLlCharge.setVisibility(View.GONE);
        }


        // A new nested adapter is built on each bind, so the benefit list always reflects this
        // row's strategy.
        final List used = strategy.getUsed();
        if (CollectionUtils.isNotEmpty(used)) {
            BenefitUsedAdapteOld benefitUsedAdapte = new BenefitUsedAdapteOld(mContext, used);
            mLvUseBenefit.setAdapter(benefitUsedAdapte);

            mTvUse.setText("优惠");
            mTvUse.setVisibility(View.VISIBLE);
            mLvUseBenefit.setVisibility(View.VISIBLE);
        } else {
            mTvUse.setVisibility(View.GONE);
            mLvUseBenefit.setVisibility(View.GONE);
        }

        List got = strategy.getGot();
        // The "赠送" header and the coupon list are hidden together when there is nothing gained.
        if (CollectionUtils.isEmpty(got)) {
            mTvGainCoupon.setVisibility(View.GONE);
            mLvCoupon.setVisibility(View.GONE);
        } else {
            mTvGainCoupon.setText("赠送");
            mTvGainCoupon.setVisibility(View.VISIBLE);
            if (CollectionUtils.isNotEmpty(got)) {
                mLvCoupon.setVisibility(View.VISIBLE);
                GotAdapter gotAdapter = new GotAdapter(mContext, got);
                mLvCoupon.setAdapter(gotAdapter);
            } else {
                mLvCoupon.setVisibility(View.GONE);
            }
        }

        // The divider separates the used and gained sections, so it is shown only when both lists
        // have entries.
        if (CollectionUtils.isNotEmpty(used) && CollectionUtils.isNotEmpty(got)) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }

        NonPart nonPart = strategy.getNonPart();
        if (nonPart != null) {
            mTvNonPart.setVisibility(View.VISIBLE);
            // The amount is formatted to two decimals and followed by the item name, for example
            // "¥5.00：name".
            mTvNonPart.setText(String.format("▶ 不参与活动的商品的金额 ¥%.2f：%s", nonPart.getAmount(), nonPart.getName()));
        } else {
            mTvNonPart.setVisibility(View.GONE);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Only stores the index; the highlight moves once the rows are bound again.
     */
    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }

    public boolean isShowTotalCount() {
        return isShowTotalCount;
    }

    /**
     * Like setCurrentIndex, this only stores the flag, which initData reads on the next bind.
     */
    public void setShowTotalCount(boolean showTotalCount) {
        isShowTotalCount = showTotalCount;
    }
}
