/*
 * Lets the user type a phone number and returns it to the caller. The views are looked up in
 * initListeners, so that call has to run before initViews sets the button labels and opens the
 * soft keyboard. It also has to run before onAfterCreate registers this activity as the click
 * listener of the root layout and both buttons. onClick handles all three: confirm returns the
 * number under the "phone" extra with RESULT_OK, cancel closes without setting a result, and a tap
 * on the root only hides the keyboard.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class CustomerByPhoneActivity extends BaseOrderTipActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private EditText phoneInput;
    private Button confirmButton;
    private Button cancelButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, CustomerByPhoneActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_by_phone;
    }

    @Override
    public String getTitleText() {
        return "输入手机号";
    }

    @Override
    protected void initViews() {
        confirmButton.setText("确认");
        cancelButton.setText("取消");
        KeyboardUtils.showSoftInput(context,phoneInput);
    }

    @Override
    protected void initListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        phoneInput = (EditText)findViewById(R.id.et_phone);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
    }

    @Override
    protected void onAfterCreate() {
        rootLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ReceiptBuilder.isFastClick reports as too quick are dropped before any branch
        // runs.
        if(ReceiptBuilder.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                KeyboardUtils.hideSoftInput(this);
                ActivityStack.getInstance().removeActivity(this);
                break;
            case R.id.btn_confirm:
                KeyboardUtils.hideSoftInput(this);
                String phoneNumber = phoneInput.getText().toString();
                // Accepts exactly 11 digits beginning with 1: "13800000000" passes, while
                // "1380000000" (10 digits) or "23800000000" fails.
                if(StringUtils.matchesRegex(phoneNumber,"^1[0-9]{10}$")) {
                    Intent intent = new Intent();
                    intent.putExtra("phone",phoneNumber);
                    setResult(RESULT_OK, intent);
                    ActivityStack.getInstance().removeActivity(this);
                } else {
                    // Invalid input keeps the activity open with a tip dialog, and no result is
                    // set.
                    showTipDialog("请输入正确的电话号码");
                }
                break;
            case R.id.ll_root:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }
}
