/*
 * Login screen: shows the bound shop's name, takes a user name and password and passes them to
 * LoginPresenterImpl.login2, whose result arrives in onLoginSuccess or loadDataFail. A login with
 * a non-blank token resumes JPush, opens MainActivity and removes this activity from
 * ActivityStack. Registration opens RegisterActivityV2 for a result under request code 16 and
 * copies the returned credentials back into the fields. A long press on the reactivate text clears
 * the session token, staff stores and caches, then moves to ActivateActivity.
 */
package com.soldania.shop.ui.act.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.register.RegisterActivityV2;
import com.soldania.shop.ui.widget.InputEditText;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VibratorUtils;


public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.mSvLoginContain)
    ScrollView mSvLoginContain;
    @BindView(R.id.mLlCloseKeyboard)
    LinearLayout mLlCloseKeyboard;
    @BindView(R.id.mRlParent)
    RelativeLayout mRlParent;
    @BindView(R.id.mTvCompany)
    TextView mTvCompany;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.mEtName)
    InputEditText mEtName;
    @BindView(R.id.mEtPwd)
    InputEditText mEtPwd;
    @BindView(R.id.mTvDeviceInfo)
    TextView mTvDeviceInfo;
    @BindView(R.id.mTvReactivate)
    TextView mTvReactivate;
    @BindView(R.id.mBtnRegister)
    Button mBtnRegister;
    @BindView(R.id.mBtnLogin)
    Button mBtnLogin;

    /**
     * Created and attached in initListeners, and detached in onDestroy.
     */
    private LoginPresenterImpl presenter;

    //初始化view
    @Override
    protected void initViews() {
        mTvShopName.setText(StaffInfoStore.getInstance().getShopName());
        mEtName.getEditText().setHint(getResources().getString(R.string.login_toast_nick));
        mEtPwd.getEditText().setHint(getResources().getString(R.string.login_toast_pwd));
        // Both fields stop at 20 characters. setFilters replaces any filters the inner EditText
        // already had.
        mEtName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The company line is a format string from resources, filled with the current year from
        // DateUtils.
        mTvCompany.setText(String.format(getResources().getString(R.string.activate_version_company), DateUtils.getCurrentYear()));
    }

    @Override
    protected void onAfterCreate() {
        mLlCloseKeyboard.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    //初始化操作
    @Override
    protected void initListeners() {
        presenter = new LoginPresenterImpl(this);
        presenter.attachView(this);
        // A long press performs a full reset: token, staff and promoter-staff stores, table state
        // map, orders, periods, shop info and activation are all cleared. Returning true consumes
        // the press, so no normal click follows it.
        mTvReactivate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                KeyboardUtils.hideKeyboard(LoginActivity.this.activity);
                CmppApp.getInstance().setToken(null);
                StaffStore.getInstance().clear();
                PromoterStaffStore.getInstance().clear();
                CmppApp.getInstance().setTableStateMap(null);
                OrderCache.clearOrders();
                PeriodCache.clearPeriods();
                ShopInfoCache.clearShopInfo();
                ActivateHelper.clearActivation();
                // The cleanup above finishes before ActivateActivity starts and this activity is
                // removed from the stack.
                startActivity(ActivateActivity.createIntent(context));
                ActivityStack.getInstance().removeActivity(LoginActivity.this.activity);
                return true;
            }
        });
        // Switches the name field to an email-style text input type.
        mEtName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Prefills the stored user name when user data exists and the name is not blank. The
        // password field is left empty here.
        UserDataData userData = UserDataStore.getInstance().getUserData();
        if (userData != null) {
            String username = userData.getUsername();
            if (StringUtils.isNotBlank(username)) {
                mEtName.getEditText().setText(username);
            }
        }
    }

    //失败回调方法
    @Override
    public void loadDataFail(String msg) {
        // Presenter failures are shown as a plain message, and the typed fields are kept.
        showMsg(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // 16 is the request code passed with RegisterActivityV2 in onClick. The "userName" and
            // "password" extras are each copied only when not blank, so an empty extra keeps what
            // the user typed.
            if (16 == requestCode) { //注册
                if (data != null) {
                    String username = data.getStringExtra("userName");
                    String password = data.getStringExtra("password");
                    if (StringUtils.isNotBlank(username)) {
                        mEtName.getEditText().setText(username);
                    }
                    if (StringUtils.isNotBlank(password)) {
                        mEtPwd.getEditText().setText(password);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The repeat guard is shared by every case below, and a click it flags is dropped.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mLlCloseKeyboard:  //关闭键盘
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.mBtnLogin: //登录
                KeyboardUtils.hideKeyboard(this);
                // Both values are trimmed, so surrounding spaces never reach login2.
                String userName = getTrimmedText(mEtName.getEditText());
                String password = getTrimmedText(mEtPwd.getEditText());
                presenter.login2(userName, password);
                break;
            case R.id.mBtnRegister: //注册
                KeyboardUtils.hideKeyboard(this);
                // An empty string is passed to createIntent. The request code must stay 16 to
                // match onActivityResult.
                startActivityForResult(RegisterActivityV2.createIntent(context, ""), 16);
                break;
            case R.id.mBtnReactivate:
                KeyboardUtils.hideKeyboard(this);
                ActivateHelper.clearActivation();
                CmppApp.getInstance().setTableStateMap(null);
                startActivity(ActivateActivity.createIntent(context));
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    //布局id
    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    //结束
    @Override
    protected void onDestroy() {
        // Stops any vibration started through VibratorUtils before the presenter is detached.
        VibratorUtils.cancelVibration();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    //登录成功
    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        // Three outcomes: a null result shows a message, a blank token shows a tip dialog and
        // keeps the user here, and a non-blank token leads on to MainActivity.
        if (loginResult != null) {
            String token = loginResult.getToken();
            if (StringUtils.isNotBlank(token)) {

                JPushInterface.resumePush(getApplicationContext());

                startActivity(MainActivity.newIntent(context));
                ActivityStack.getInstance().removeActivity(this);
            } else {
                showTipDialog("token is empty");
            }
        } else {
            showMsg("loginResult == null");
        }
    }
}
