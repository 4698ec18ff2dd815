/*
 * Registration screen started through createIntent with a shop code, which it sends with nickname,
 * gender, account name and password to RegisterPresenterImpl. It has a back link instead of a
 * login link and sets no input filters, so the presenter's checks alone enforce the length limits.
 * On success it shows a message and returns the credentials as the activity result; failures
 * appear in a tip dialog.
 */
package com.soldania.shop.ui.act.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.VibratorUtils;

public class RegisterActivityV2 extends BaseActivity implements View.OnClickListener, RegisterView, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The "shopCode" extra set here is read back at each register click; an activity launched
     * another way has none, so null is passed to register2.
     */
    public static Intent createIntent(Context context, String shopCode) {
        Intent intent = new Intent(context, RegisterActivityV2.class);
        intent.putExtra("shopCode", shopCode);
        return intent;
    }

    @BindView(R.id.tv_back)
    TextView tv_back;
    //隐藏键盘
    @BindView(R.id.ll_close_keyboard)
    LinearLayout mLlCloseKeyboard;

    @BindView(R.id.et_nickname)
    ClearEditText et_nickname;

    @BindView(R.id.rbtn_man)
    RadioButton rbtn_man;
    @BindView(R.id.rbtn_women)
    RadioButton rbtn_women;
    @BindView(R.id.rbtn_secrecy)
    RadioButton rbtn_secrecy;

    @BindView(R.id.et_user_name)
    ClearEditText et_user_name;
    @BindView(R.id.et_user_pwd)
    ClearEditText et_user_pwd;

    @BindView(R.id.btn_register)
    Button mBtnRegister;

    @BindView(R.id.tv_company)
    TextView mTvCompany;

    private RegisterPresenterImpl presenter;
    /**
     * Captured at click time so onRegisterSuccess returns the submitted values.
     */
    private String userName;
    private String password;

    @Override
    protected void initViews() {
        mTvCompany.setText(String.format(getResources().getString(R.string.company_version_info), DateUtils.getCurrentYear()));
    }

    @Override
    protected void initListeners() {
        presenter = new RegisterPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {
        tv_back.setOnClickListener(this);
        mLlCloseKeyboard.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_v2;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onRegisterSuccess() {
        showMsg("注册成功");
        // The launching intent, still holding its "shopCode" extra, becomes the result, so the
        // caller gets the shop code back with the user name and password.
        Intent intent = getIntent();
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        setResult(Activity.RESULT_OK, intent);
        ActivityStack.getInstance().removeActivity(this);
    }


    @Override
    public void loadDataFail(String info) {
        // Failures go to showTipDialog here, while RegisterActivity uses showMsg for the same
        // callback.
        showTipDialog(info);
    }

    @Override
    public void loadMandatoryUpdate(String info) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks flagged by ReceiptBuilder.isRapidRepeat are ignored for every view.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            //隐藏键盘
            case R.id.ll_close_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;
            //返回上一页
            case R.id.tv_back:
                KeyboardUtils.hideKeyboard(this);
                // Back removes this screen without calling setResult.
                ActivityStack.getInstance().removeActivity(this);
                break;

            case R.id.btn_register:

                KeyboardUtils.hideKeyboard(this);

                String nickname = getTrimmedText(et_nickname);
                // "N" is kept when no gender button is checked; "M" and "F" come only from the man
                // and women buttons.
                String gender = "N";
                if (rbtn_man.isChecked()) {
                    gender = "M";
                } else if (rbtn_women.isChecked()) {
                    gender = "F";
                } else if (rbtn_secrecy.isChecked()) {
                    gender = "N";
                }
                // Read at click time rather than stored, so each attempt uses the extra the
                // activity was launched with.
                String shopCode=getIntent().getStringExtra("shopCode");

                userName = getTrimmedText(et_user_name);
                password = getTrimmedText(et_user_pwd);
                presenter.register2(nickname, gender, userName, password, shopCode);

                break;
        }
    }


    @Override
    protected void onDestroy() {
        VibratorUtils.cancelVibration();

        // presenter is null only if initListeners never ran; detaching cancels a pending request
        // and stops callbacks reaching this screen.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
