/*
 * Confirmation screen shown after a successful deduction: it prints the deducted amount and the
 * remaining balance taken from its launch Intent. Back hands only this screen to
 * ActivityStack.removeActivity; continue first has ActivityStack finish SalerCardUseActivity by
 * class, then removes this screen the same way.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;

public class SalerCardUseResultActivity extends BaseOrderTipActivity {
    /**
     * These keys must match the ones read in initViews; both values arrive as strings and are
     * shown as received.
     */
    public static Intent newIntent(Context context, String inputAmount, String balance) {
        Intent intent = new Intent(context, SalerCardUseResultActivity.class);
        intent.putExtra("inputAmount", inputAmount);
        intent.putExtra("balanceAmount", balance);
        return intent;
    }

    @BindView(R.id.tv_consume_amount)
    TextView tv_consume_amount;
    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_saler_card_use_result;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String inputAmount = intent.getStringExtra("inputAmount");
        String balanceAmount = intent.getStringExtra("balanceAmount");
        // If an extra is missing, getStringExtra returns null and the text shows "null" in its
        // place.
        tv_consume_amount.setText(String.format("成功使用该卡核销了%s元", inputAmount));
        tv_balance.setText(String.format("卡内当前余额: %s元", balanceAmount));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getTitleText() {
        return "核销成功";
    }

    @OnClick(R.id.btn_card_use_back)
    public void doBack(View view) {
        ActivityStack.getInstance().removeActivity(this);
    }

    @OnClick(R.id.btn_card_use_continue)
    public void doContinueUse(View view) {
        // The card-use screen is finished by class before this one is removed, so both screens are
        // handed to ActivityStack for closing.
        ActivityStack.getInstance().finishActivityByClass(SalerCardUseActivity.class);
        ActivityStack.getInstance().removeActivity(this);
    }
}
