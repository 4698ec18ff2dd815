/*
 * Success screen shown after a withdrawal is submitted. The layout and title come from the
 * overrides below, and the confirm button removes the activity from ActivityStack.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;

/**
 * 提现成功
 */
public class ExtractSuccessActivity extends BaseOrderTipActivity {

    /**
     * Builds a plain intent that carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ExtractSuccessActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_extract_success_activity;
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onAfterCreate() {
    }

    @OnClick(R.id.btn_confirm)
    public void doConfirm(View view) {
        // Closing goes through ActivityStack; this class makes no direct finish call.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public String getTitleText() {
        return "提交成功";
    }
}
