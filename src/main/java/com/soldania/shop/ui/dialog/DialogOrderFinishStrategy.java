/*
 * Shows a payment-finished summary at the bottom of the screen. It covers the title and order
 * amount and, from a Strategy, the final amount, the recharge with its extra gifts, benefits used,
 * benefits gained and a NonPart line. The four-argument constructor finds the views, fills them
 * from the strategy, hooks up the finish button and shows the dialog, in that order, because
 * filling needs the views. Each section is made visible when its data is present and hidden when
 * it is not, and every list gets a new adapter.
 */
package com.soldania.shop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapter;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付完成提示
 */

public class DialogOrderFinishStrategy extends Dialog implements View.OnClickListener {
    private Context mContext;

    TextView mTvTitle;
    private LinearLayout mLlFinalAmount;
    private TextView mTvFinalAmount;
    private TextView mTvAmount;
    private Button mBtnPayFinish;

    private LinearLayout mLlCharge;
    private TextView mTvChargeAmount;
    private RelativeLayout mRlGive;
    private NoFocusListView mLvCharge;

    private LinearLayout mLlUserBenefit;
    private NoFocusListView mLvUseBenefit;

    private LinearLayout mLlGainBenefit;
    private NoFocusListView mLvCoupon;

    private LinearLayout mLlNonPart;
    private TextView mTvNonPartContent;
    private TextView mTvNonPartAmount;

    private RelativeLayout mRlParent;

    public DialogOrderFinishStrategy(Context context,String title,String amount,Strategy strategy) {
        this(context, R.style.PayResultDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_finish_strategy);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog; only the finish button does.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(this);
        initData(title,amount,strategy);
        setListeners();
        show();
    }

    /**
     * Applies only the theme; views are not looked up here.
     */
    public DialogOrderFinishStrategy(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);

        mLlFinalAmount = (LinearLayout) dialog.findViewById(R.id.ll_final_amount);
        mTvFinalAmount = (TextView) dialog.findViewById(R.id.tv_final_amount);

        mTvAmount = (TextView) dialog.findViewById(R.id.tv_amount);

        mLlCharge = (LinearLayout) dialog.findViewById(R.id.ll_charge);
        mTvChargeAmount = (TextView) dialog.findViewById(R.id.tv_charge_amount);
        mRlGive = (RelativeLayout) dialog.findViewById(R.id.rl_give);
        mLvCharge = (NoFocusListView) dialog.findViewById(R.id.lv_charge);

        mLlUserBenefit = (LinearLayout) dialog.findViewById(R.id.ll_use_benefit);
        mLvUseBenefit = (NoFocusListView) dialog.findViewById(R.id.lv_use_benefit);

        mLlGainBenefit = (LinearLayout) dialog.findViewById(R.id.ll_gain_benefit);
        dialog.findViewById(R.id.line_gain_benefit).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mLvCoupon = (NoFocusListView) dialog.findViewById(R.id.lv_coupon);

        mLlNonPart = (LinearLayout) dialog.findViewById(R.id.ll_non_part);
        dialog.findViewById(R.id.line_non_part).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTvNonPartContent = (TextView) dialog.findViewById(R.id.tv_non_part_content);
        mTvNonPartAmount = (TextView) dialog.findViewById(R.id.tv_non_part_amount);

        mBtnPayFinish = (Button) dialog.findViewById(R.id.btn_pay_finish);
    }

    public void setListeners() {
        mBtnPayFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_finish:
                dismiss();
                break;
        }
    }


    private void initData(String title,String amount,Strategy strategy) {
        mTvTitle.setText(title);
        // An empty amount shows as 0 inside the order_amount format string.
        amount=StringUtils.isEmpty(amount)?"0":amount;
        mTvAmount.setText(String.format(mContext.getResources().getString(R.string.order_amount), amount));

        // With no strategy, only the title and order amount are set, and every section keeps the
        // visibility the layout gives it.
        if (strategy != null) {
            String finalAmount = strategy.getFinalAmount();
            // The final amount follows the same empty-to-0 rule and is shown after ¥ as the text
            // itself, unformatted.
            finalAmount=StringUtils.isEmpty(finalAmount)?"0":finalAmount;
            mTvFinalAmount.setText(String.format("¥%s", finalAmount));

            List<StrategyBean> charges = strategy.getCharges();
            List<StrategyBean> upgrades = strategy.getUpgrades();

            List<StrategyBean> giveList = new ArrayList<>();

            // The first charge is the recharge itself; further charges and all upgrades form the
            // gift list. For example, charges [100.0, a, b] and upgrades [u] give "充值  100.00元"
            // and gifts a, b, u.
            if (CollectionUtils.isNotEmpty(charges)) {
                mLlCharge.setVisibility(View.VISIBLE);
                StrategyBean chargeBean = charges.get(0);
                if (chargeBean != null) {
                    double amount_charge = chargeBean.getAmount();
                    mTvChargeAmount.setVisibility(View.VISIBLE);
                    mTvChargeAmount.setText(String.format("充值  %.2f元", amount_charge));
                } else {
                    mTvChargeAmount.setVisibility(View.GONE);
                }
                if (charges.size() > 1) {
                    giveList.addAll(charges.subList(1, charges.size()));
                }
                // Upgrades are read only inside this branch, so with no charges they are never
                // shown.
                if (CollectionUtils.isNotEmpty(upgrades)) {
                    giveList.addAll(upgrades);
                }
                if (CollectionUtils.isNotEmpty(giveList)) {
                    mRlGive.setVisibility(View.VISIBLE);
                    ChargeAdapter<StrategyBean> giveAdapter = new ChargeAdapter<>(mContext, giveList);
                    mLvCharge.setAdapter(giveAdapter);
                }else {
                    mRlGive.setVisibility(View.GONE);
                }
            } else {
                mLlCharge.setVisibility(View.GONE);
            }

            List<UsedBean> used = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(used)) {
                mLlUserBenefit.setVisibility(View.VISIBLE);
                BenefitUsedAdapter<UsedBean> usedAdapter = new BenefitUsedAdapter<>(mContext, used);
                mLvUseBenefit.setAdapter(usedAdapter);
            } else {
                mLlUserBenefit.setVisibility(View.GONE);
            }

            List<StrategyBean> got = strategy.getGot();
            // The gained list and its section are shown and hidden together.
            if (CollectionUtils.isNotEmpty(got)) {
                mLlGainBenefit.setVisibility(View.VISIBLE);
                mLvCoupon.setVisibility(View.VISIBLE);
                GotAdapter<StrategyBean> gotAdapter = new GotAdapter<>(mContext, got);
                mLvCoupon.setAdapter(gotAdapter);
            } else {
                mLvCoupon.setVisibility(View.GONE);
                mLlGainBenefit.setVisibility(View.GONE);
            }

            NonPart nonPart = strategy.getNonPart();
            String name_nonPart="";
            // The value -1 marks a missing NonPart, so the check below hides the section; a named
            // entry with amount 0 still shows as "¥ 0.00".
            double amount_nonPart=-1;
            if (nonPart != null) {
                name_nonPart = nonPart.getName();
                amount_nonPart = nonPart.getAmount();
            }
            // Both a non-empty name and a non-negative amount are needed; for example, a name with
            // -5 hides the line.
            if (StringUtils.isNotEmpty(name_nonPart) && amount_nonPart>=0) {
                mLlNonPart.setVisibility(View.VISIBLE);
                mTvNonPartContent.setText(name_nonPart);
                mTvNonPartAmount.setText(String.format("¥ %.2f", amount_nonPart));
            } else {
                mLlNonPart.setVisibility(View.GONE);
            }
        }
    }


}
