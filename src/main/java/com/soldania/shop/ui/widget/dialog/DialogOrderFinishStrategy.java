/*
 * Shows, at the bottom of the screen, which strategies took effect on a paid order. It lists the
 * amount paid, the part outside any strategy, a recharge with its extra items, the benefits used,
 * the benefits gained and the final amount. The constructor sets up the window, finds the views,
 * fills them from a Strategy in initData, wires up the close button and shows the dialog at once.
 * Each section is shown or hidden depending on whether its data is present. Back key and outside
 * touches are disabled, so only the close button dismisses it.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapteOld;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功返回的策略生效参数展示
 */
public class DialogOrderFinishStrategy extends Dialog implements View.OnClickListener {
    private Context mContext;

    public DialogOrderFinishStrategy(Context context, String title, String finalAmount, Strategy strategy) {
        this(context, R.style.MyDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_order_finish_strategy);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(this);
        initData(title,finalAmount,strategy);
        setListeners();
        this.show();
    }

    public DialogOrderFinishStrategy(Context context, int theme) {
        super(context, theme);
    }

    public void initViews(Dialog view) {
        mTvTitle = (TextView)view.findViewById(R.id.tv_title);
        mLlFinalAmount = view.findViewById(R.id.ll_final_amount);
        mTvFinalAmount = (TextView)view.findViewById(R.id.tv_final_amount);
        mTvAmount = (TextView)view.findViewById(R.id.tv_amount);
        mLlCharge = view.findViewById(R.id.ll_charge);
        mTvChargeAmount = view.findViewById(R.id.tv_charge_amount);
        mRlGive = view.findViewById(R.id.rl_give);
        mLvCharge = (NoFocusListView)view.findViewById(R.id.lv_charge);
        mLlUserBenefit = view.findViewById(R.id.ll_user_benefit);
        mLvUseBenefit = (NoFocusListView)view.findViewById(R.id.lv_user_benefit);
        mLlGainBenefit = view.findViewById(R.id.ll_gain_benefit);
        View coupon_line = view.findViewById(R.id.coupon_line);
        // From API 19 up, both separator views are drawn with a software layer; on older versions
        // their layer type is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            coupon_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLvCoupon = (NoFocusListView)view.findViewById(R.id.lv_coupon);
        mLlNonPart = view.findViewById(R.id.ll_non_part);
        View line = view.findViewById(R.id.line);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mTvNonPartContent = (TextView)view.findViewById(R.id.tv_non_part_content);
        mTvNonPartAmount = (TextView)view.findViewById(R.id.tv_non_part_amount);
        mBtnPayFinish = (Button)view.findViewById(R.id.btn_pay_finish);
    }

    private void initData(String title, String amount, Strategy strategy) {
        mTvTitle.setText(title);
        // A blank amount is shown as 0 and passed as the single format argument of the rmb_amount
        // string resource.
        if (StringUtils.isBlank(amount)) amount = "0";
        mTvAmount.setText(String.format(mContext.getResources().getString(R.string.rmb_amount),amount));
        // A null strategy stops here after the title and amount. Every section and the final
        // amount then stay as the layout defines them.
        if (strategy == null) {
            return;
        }
        //未参与部分
        NonPart nonPart = strategy.getNonPart();
        String nonPartContent = "";
        // -1 stands for a missing part. The section appears only with a non-blank name and an
        // amount of zero or more. For example, 12.5 shows as "¥ 12.50", and 0 still shows as "¥
        // 0.00".
        double nonPartAmount = -1d;
        if (nonPart != null) {
            nonPartContent = nonPart.getName();
            nonPartAmount = nonPart.getAmount();
        }

        if (StringUtils.isNotBlank(nonPartContent) && nonPartAmount >= 0) {
            mLlNonPart.setVisibility(View.VISIBLE);
            mTvNonPartContent.setText(nonPartContent);
            mTvNonPartAmount.setText(String.format("¥ %.2f", nonPartAmount));
        } else {
            mLlNonPart.setVisibility(View.GONE);
        }

        List<StrategyBean> charges = strategy.getCharges();
        List<StrategyBean> upgrades = strategy.getUpgrades();
        List<StrategyBean> upgradeCharge = new ArrayList<>();
        //充值赠送
        if (CollectionUtils.isNotEmpty(charges)) {
            mLlCharge.setVisibility(View.VISIBLE);
            StrategyBean first = charges.get(0);
            // A null first entry hides only the headline; the remaining entries still go to the
            // list.
            if (first != null) {
                double chargeAmount = first.getAmount();
                mTvChargeAmount.setVisibility(View.VISIBLE);
                mTvChargeAmount.setText(String.format("充值  %.2f元", chargeAmount));
            } else {
                mTvChargeAmount.setVisibility(View.GONE);
            }
            if (charges.size() > 1) {
                upgradeCharge.addAll(charges.subList(1, charges.size()));
            }

            if (CollectionUtils.isNotEmpty(upgrades)) {
                upgradeCharge.addAll(upgrades);
            }
            if (CollectionUtils.isNotEmpty(upgradeCharge)) {
                mRlGive.setVisibility(View.VISIBLE);
                ChargeAdapter adapter = new ChargeAdapter(mContext, upgradeCharge);
                mLvCharge.setAdapter(adapter);
            } else {
                mRlGive.setVisibility(View.GONE);
            }

        } else {
            mLlCharge.setVisibility(View.GONE);
        }

        //权益使用
        List useBenefits = strategy.getUsed();
        // Each list is handed to its adapter as it comes from the strategy. The section is hidden
        // whenever isNotEmpty is false.
        if (CollectionUtils.isNotEmpty(useBenefits)) {
            mLlUserBenefit.setVisibility(View.VISIBLE);
            BenefitUsedAdapteOld adapteOld = new BenefitUsedAdapteOld(mContext, useBenefits);
            mLvUseBenefit.setAdapter(adapteOld);
        } else {
            mLlUserBenefit.setVisibility(View.GONE);
        }

        //获得权益
        List gotBenefits = strategy.getGot();
        // The gained-benefit container and its list are shown or hidden together.
        if (CollectionUtils.isNotEmpty(gotBenefits)) {
            mLlGainBenefit.setVisibility(View.VISIBLE);
            mLvCoupon.setVisibility(View.VISIBLE);
            GotAdapter gotAdapter = new GotAdapter(mContext, gotBenefits);
            mLvCoupon.setAdapter(gotAdapter);
        } else {
            mLvCoupon.setVisibility(View.GONE);
            mLlGainBenefit.setVisibility(View.GONE);
        }
        String finalAmt = strategy.getFinalAmount();
        // A blank final amount shows as "¥0". Because the value is a string, it is printed as
        // given, without the two-decimal rounding used for the non-participating amount.
        if (StringUtils.isBlank(finalAmt)) finalAmt = "0";
        mTvFinalAmount.setText(String.format("¥%s",finalAmt));
    }

    /**
     * Only btn_pay_finish is wired to this listener, and this id check lets it dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_finish) {
            DialogOrderFinishStrategy.this.dismiss();
        }
    }

    /**
     * The constructor calls this. Calling it again only reassigns the same listener.
     */
    public void setListeners() {
        mBtnPayFinish.setOnClickListener(this);
    }

    TextView mTvTitle;
    private LinearLayout mLlFinalAmount;
    private TextView mTvFinalAmount;
    private TextView mTvAmount;
    private LinearLayout mLlCharge;
    private TextView mTvChargeAmount;
    private NoFocusListView mLvCharge;
    private RelativeLayout mRlGive;
    private LinearLayout mLlUserBenefit;
    private NoFocusListView mLvUseBenefit;
    private LinearLayout mLlGainBenefit;
    private NoFocusListView mLvCoupon;
    private LinearLayout mLlNonPart;
    private TextView mTvNonPartContent;
    private TextView mTvNonPartAmount;
    private Button mBtnPayFinish;
}
