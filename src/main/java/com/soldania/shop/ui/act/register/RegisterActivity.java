/*
 * Registration screen that collects nickname, gender, account name and password, hands them to
 * RegisterPresenterImpl for checking and sending, and returns the outcome to whoever started it.
 * initViews shows the shop name and caps the text inputs at 20 characters. initListeners creates
 * and attaches the presenter, and onAfterCreate wires the keyboard area, login button and register
 * button to onClick. The presenter answers through onRegisterSuccess, loadDataFail or
 * loadMandatoryUpdate, and onDestroy detaches it so a late reply no longer reaches this screen.
 */
package com.soldania.shop.ui.act.register;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.widget.InputEditText;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.VibratorUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView, ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.sv_register_contain)
    ScrollView mSvRegisterContain;

    //隐藏键盘
    @BindView(R.id.ll_close_keyboard)
    LinearLayout mLlCloseKeyboard;

    @BindView(R.id.tv_device_info)
    TextView mTvDeviceInfo;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.et_nickname)
    InputEditText mEtNickname;

    @BindView(R.id.rbtn_man)
    RadioButton rbtn_man;
    @BindView(R.id.rbtn_women)
    RadioButton rbtn_women;
    @BindView(R.id.rbtn_secrecy)
    RadioButton rbtn_secrecy;

    @BindView(R.id.et_name)
    InputEditText mEtName;
    @BindView(R.id.et_pwd)
    InputEditText mEtPwd;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.tv_company)
    TextView mTvCompany;

    private RegisterPresenterImpl presenter;
    /**
     * Copied from the inputs at each register click, so onRegisterSuccess can return exactly the
     * values that were submitted.
     */
    private String userName;
    private String password;

    @Override
    protected void initViews() {
        mTvShopName.setText(StaffInfoStore.getInstance().getShopName());

        // The 20-character filters match the presenter's upper limits, so with this screen only
        // the lower bounds of 2, 6 and 8 characters can fail on length.
        mEtNickname.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        mEtName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The year from DateUtils fills the placeholder in the company_version_info string.
        mTvCompany.setText(String.format(getResources().getString(R.string.company_version_info), DateUtils.getCurrentYear()));
    }

    @Override
    protected void initListeners() {
        // A register click dereferences presenter, so it relies on this having run; onDestroy
        // checks for null in case it has not.
        presenter = new RegisterPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {
        mLlCloseKeyboard.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onRegisterSuccess() {

        // Reuses the launching intent as the result, so any extras it arrived with go back to the
        // caller along with the credentials; setResult comes before the removal so the result is
        // already in place.
        Intent intent = getIntent();
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        setResult(Activity.RESULT_OK, intent);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void loadDataFail(String info) {
        showMsg(info);
    }

    @Override
    public void loadMandatoryUpdate(String info) {
        // The message text is not used; only the event is posted on the bus.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // A click that ReceiptBuilder.isRapidRepeat reports as a repeat is dropped before the
        // switch, whichever view it came from.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            //隐藏键盘
            case R.id.ll_close_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;

            //跳转到登录页面
            case R.id.btn_login:
                KeyboardUtils.hideKeyboard(this);
                startActivity(LoginActivityV3.newIntent(context));
                // Login opens a fresh login screen and removes this one without setting a result.
                ActivityStack.getInstance().removeActivity(this);
                break;

            case R.id.btn_register:

                KeyboardUtils.hideKeyboard(this);

                String nickname = getTrimmedText(mEtNickname.getEditText());
                // Starts as "N" so an unchecked group still sends a value; with only the women
                // button checked, for example, the chain yields "F".
                String gender = "N";
                if (rbtn_man.isChecked()) {
                    gender = "M";
                } else if (rbtn_women.isChecked()) {
                    gender = "F";
                } else if (rbtn_secrecy.isChecked()) {
                    gender = "N";
                }

                userName = getTrimmedText(mEtName.getEditText());
                password = getTrimmedText(mEtPwd.getEditText());
                // This screen has no shop code, so an empty string is sent; every check on the
                // values happens inside register2.
                presenter.register2(nickname, gender, userName, password, "");

                break;

        }
    }

    @Override
    protected void onDestroy() {
        VibratorUtils.cancelVibration();

        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
