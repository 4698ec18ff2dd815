/*
 * Drives the login screen for three ways to sign in: a WeChat QR code scanned on another phone,
 * the WeChat app on this device, and a shop number with user name and password. Presenter results
 * come back through the AuthLoginView callbacks. WeChat QR progress arrives in WechatAuthCallback,
 * is reposted as bus events and handled on the main thread by the onEventVibrator overloads. The
 * fields loginAction, parentDevice, deviceId and authCodeHandled carry state between these steps.
 * loginAction must be set before each login request because onLoginSuccess branches on it, and a
 * QR code is requested only after a non-blank device ID has been loaded.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.BindShopStore;
import com.soldania.shop.cache3.DebugSwitchStore;
import com.soldania.shop.cache3.LoginDataStore;
import com.soldania.shop.cache3.LoginStatusStore;
import com.soldania.shop.cache3.LoginTypeStore;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.jpush.PushTagManager;
import com.soldania.shop.models.entity.AuthLoginResult;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.models.event.EventWxAuthFinish;
import com.soldania.shop.models.event.EventWxAuthSuccess;
import com.soldania.shop.models.event.EventWxQrcodeScanned;
import com.soldania.shop.models.event.EventWxQrcodeSuccess;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.PpwLogin;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VibratorUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.orhanobut.hawk.Hawk;

/**
 * Besides being the view for LoginPresenter3, the activity is its own click, permission-result and
 * radio-group listener; onAfterCreate decides which views get which listener.
 */
public class LoginActivityV3 extends BaseActivity implements View.OnClickListener, AuthLoginView, ActivityCompat.OnRequestPermissionsResultCallback, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.ll_wechat_scan)
    LinearLayout ll_wechat_scan;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;
    @BindView(R.id.tv_wechat_auth)
    TextView tv_wechat_auth;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.ll_device_type)
    LinearLayout ll_device_type;
    @BindView(R.id.tv_current_device_type)
    TextView tv_current_device_type;
    @BindView(R.id.et_shop_no)
    ClearEditText et_shop_no;
    @BindView(R.id.et_user_name)
    ClearEditText et_user_name;
    @BindView(R.id.et_user_pwd)
    ClearEditText et_user_pwd;
    @BindView(R.id.iv_login_qrcode)
    ImageView iv_login_qrcode;
    @BindView(R.id.iv_qrcode_success)
    ImageView iv_qrcode_success;
    @BindView(R.id.tv_flush_qrcode)
    TextView tv_flush_qrcode;
    @BindView(R.id.tv_switch_waiter)
    TextView tv_switch_waiter;
    @BindView(R.id.ll_switch_build)
    LinearLayout ll_switch_build;
    @BindView(R.id.rb_child)
    RadioButton mRbChild;
    @BindView(R.id.rb_parent)
    RadioButton mRbParent;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.rg_machine)
    RadioGroup mRgMachine;
    /**
     * Popup listing stored logins; picking an entry starts a login with it right away.
     */
    private PpwLogin shopPopup;
    /**
     * Stored logins from LoginDataStore; with more than one entry the switch link is shown.
     */
    private List<LoginDataData> loginDataList;
    /**
     * True means this device logs in as the main machine; every login call passes it, and it is
     * kept in step with the highlighted radio button.
     */
    private boolean parentDevice = true;
    /**
     * Stays null until loadDeviceId finds a non-blank ID, so a login started before then sends a
     * null device ID.
     */
    private String deviceId;
    // 16: WeChat QR code login shown, 17: account login shown
    private int loginMode = 16;
    private LoginPresenter3 loginPresenter;
    /**
     * Records which path the pending login took: 16 after a QR code auth finishes, 17 after an
     * in-app WeChat auth, 18 for password login. onLoginSuccess reads it, and its initial 0
     * matches none of its cases.
     */
    private int loginAction;
    private IWXAPI wxApi;
    /**
     * Runs the QR code session; it is stopped before each refresh and on destroy.
     */
    private IDiffDevOAuth wechatQrLogin;
    private LoginActivityV3.WechatAuthCallback wechatAuthCallback;
    /**
     * Makes sure at most one auth result is forwarded per QR code; it is cleared whenever a new
     * code is requested.
     */
    private boolean authCodeHandled;

    @Override
    protected void initViews() {
        // Registered first so that wxApi is non-null by the time startWechatAuth can run.
        this.initWechatApi();
        // Long press clears all cached data and toggles between the test and the production build
        this.ll_switch_build.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardUtils.hideKeyboard(LoginActivityV3.this.activity);
                // Wipes the token, the staff and user stores, the table, order, period and shop
                // caches and the activation state, so nothing from one build carries over to the
                // other.
                CmppApp.getInstance().setToken(null);
                StaffStore.getInstance().clear();
                PromoterStaffStore.getInstance().clear();
                UserDataStore.getInstance().clear();
                CmppApp.getInstance().setTableStateMap(null);
                OrderCache.clearOrders();
                PeriodCache.clearPeriods();
                ShopInfoCache.clearShopInfo();
                ActivateHelper.clearActivation();
                // origin holds the new value, the opposite of the current flag: with debug on it
                // becomes false and the production message is shown.
                boolean origin = !DebugSwitchStore.getInstance().isDebug();
                if (origin) {
                    LoginActivityV3.this.showMsg("正在切换测试版");
                } else {
                    LoginActivityV3.this.showMsg("正在切换正式版");
                }

                // The flag is set before the delayed exit, and the exit comes 1000 ms later,
                // leaving time for the message to show.
                DebugSwitchStore.getInstance().setDebug(origin);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().exitApp(LoginActivityV3.this.context);
                    }
                }, 1000L);
                return true;
            }
        });
        // Saved user data pre-fills the form and replaces the device-type chooser with a one-line
        // summary; tapping the summary reopens the chooser.
        UserDataData userData = UserDataStore.getInstance().getUserData();
        if (userData != null) {
            String shopCode = userData.getShopCode();
            String userName = userData.getUsername();
            String password = userData.getUserpwd();
            boolean isMaster = userData.isMaster();
            if (StringUtils.isNotBlank(shopCode)) {
                this.et_shop_no.setText(shopCode);
                // Puts the cursor after the shop code.
                this.et_shop_no.setSelection(shopCode.length());
            }

            if (StringUtils.isNotBlank(userName)) {
                this.et_user_name.setText(userName);
            }

            if (StringUtils.isNotBlank(password)) {
                this.et_user_pwd.setText(password);
            }

            // Checked state, highlighted background and parentDevice are set together so that all
            // three agree.
            if (isMaster) {
                this.parentDevice = true;
                this.mRbChild.setChecked(false);
                this.mRbChild.setBackgroundDrawable(null);
                this.mRbParent.setChecked(true);
                this.mRbParent.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
            } else {
                this.parentDevice = false;
                this.mRbChild.setChecked(true);
                this.mRbChild.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                this.mRbParent.setChecked(false);
                this.mRbParent.setBackgroundDrawable(null);
            }

            this.ll_device_type.setVisibility(View.GONE);
            this.tv_current_device_type.setVisibility(View.VISIBLE);
            if (isMaster) {
                this.tv_current_device_type.setText("当前设备类型为【主机】，点击重新选择");
            } else {
                this.tv_current_device_type.setText("当前设备类型为【子机】，点击重新选择");
            }

            this.tv_current_device_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivityV3.this.ll_device_type.setVisibility(View.VISIBLE);
                    LoginActivityV3.this.tv_current_device_type.setVisibility(View.GONE);
                }
            });
        } else {
            // Without saved data the chooser is shown and the default follows the hardware: a
            // known printer makes this the main machine, anything else a child.
            this.ll_device_type.setVisibility(View.VISIBLE);
            this.tv_current_device_type.setVisibility(View.GONE);
            if (ReceiptBuilder.isAnyKnownPrinter()) {
                this.parentDevice = true;
                this.mRbChild.setChecked(false);
                this.mRbChild.setBackgroundDrawable(null);
                this.mRbParent.setChecked(true);
                this.mRbParent.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
            } else {
                this.parentDevice = false;
                this.mRbChild.setChecked(true);
                this.mRbChild.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                this.mRbParent.setChecked(false);
                this.mRbParent.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * Uses the same text as the denial dialog in onRequestPermissionsResult.
     */
    void showPhonePermissionTip() {
        this.showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_v3;
    }

    @Override
    protected void initListeners() {
        // The presenter is created and given this view before any request can be triggered.
        this.loginPresenter = new LoginPresenter3(this);
        this.loginPresenter.setView(this);
        // Opening this screen marks the app as logged out.
        LoginStatusStore.getInstance().setLoggedIn(false);
        this.wechatQrLogin = DiffDevOAuthFactory.getDiffDevOAuth();
        this.wechatAuthCallback = new LoginActivityV3.WechatAuthCallback();
        this.mTvCompany.setText(String.format(this.getResources().getString(R.string.text_company), DateUtils.getCurrentYear()));
        PhoneStatePermissionV3.requestPhoneStateWithCheck(this);
        // On known printer hardware, printing and auto-print checks are turned off and the
        // printable flag is turned on. On other devices, vibration is turned off and the printable
        // flag is turned off.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            AppSettings.setPrintEnabled(false);
            AppSettings.setAutoPrintCheckEnabled(false);
        }

        if (!ReceiptBuilder.isAnyKnownPrinter()) {
            AppSettings.setVibratorEnabled(false);
        }

        // Removes a stored version key from Hawk if it is present.
        if (Hawk.contains("last_submit_version")) {
            Hawk.delete("last_submit_version");
        }

        CmppApp.getInstance().setDevicePrintStateMap(null);
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            ActivateHelper.setPrintableEnabled(true);
        } else {
            ActivateHelper.setPrintableEnabled(false);
        }

        this.loginDataList = LoginDataStore.getInstance().getLoginData();
        // Needs at least two stored logins, since with one or none there is nothing to switch to.
        if (CollectionUtils.isNotEmpty(this.loginDataList) && this.loginDataList.size() > 1) {
            this.tv_switch_waiter.setVisibility(View.VISIBLE);
        } else {
            this.tv_switch_waiter.setVisibility(View.GONE);
        }

        this.shopPopup = new PpwLogin(this.context, this.loginDataList, new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the same list that was handed to the popup.
                LoginDataData loginDataData = LoginActivityV3.this.loginDataList.get(position);
                if (loginDataData == null) {
                    LoginActivityV3.this.showMsg("loginDataData is null");
                } else {
                    String shopCode = loginDataData.getShopCode();
                    String userName = loginDataData.getUsername();
                    String password = loginDataData.getUserpwd();
                    boolean isMaster = loginDataData.isMaster();
                    if (StringUtils.isNotBlank(shopCode)) {
                        LoginActivityV3.this.et_shop_no.setText(shopCode);
                        LoginActivityV3.this.et_shop_no.setSelection(shopCode.length());
                    }

                    if (StringUtils.isNotBlank(userName)) {
                        LoginActivityV3.this.et_user_name.setText(userName);
                    }

                    // A blank stored value leaves the field's current text in place, but the login
                    // call below passes the entry's own values, blank ones included.
                    if (StringUtils.isNotBlank(password)) {
                        LoginActivityV3.this.et_user_pwd.setText(password);
                    }

                    if (isMaster) {
                        LoginActivityV3.this.parentDevice = true;
                        LoginActivityV3.this.mRbChild.setChecked(false);
                        LoginActivityV3.this.mRbChild.setBackgroundDrawable(null);
                        LoginActivityV3.this.mRbParent.setChecked(true);
                        LoginActivityV3.this.mRbParent.setBackgroundDrawable(LoginActivityV3.this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                    } else {
                        LoginActivityV3.this.parentDevice = false;
                        LoginActivityV3.this.mRbChild.setChecked(true);
                        LoginActivityV3.this.mRbChild.setBackgroundDrawable(LoginActivityV3.this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                        LoginActivityV3.this.mRbParent.setChecked(false);
                        LoginActivityV3.this.mRbParent.setBackgroundDrawable(null);
                    }

                    // Set before the request so that onLoginSuccess takes the password branch.
                    LoginActivityV3.this.loginAction = 18;
                    LoginTypeStore.getInstance().setLoginType(18);
                    LoginActivityV3.this.loginPresenter.loginWithPassword(LoginActivityV3.this.parentDevice, shopCode, LoginActivityV3.this.deviceId, userName, password);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        this.tv_switch_waiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 24 the popup drops down from the link. From API 24 on it is placed at
                // absolute screen coordinates: the link's top-left corner plus 35 dp, converted by
                // CmppApp.dpToPx.
                if (Build.VERSION.SDK_INT < 24) {
                    LoginActivityV3.this.shopPopup.showAsDropDown(v);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    LoginActivityV3.this.shopPopup.showAtLocation(v, 0, location[0], location[1] + CmppApp.dpToPx(35.0F));
                }

            }
        });
        // Applies the initial mode 16, so the QR panel is shown first.
        this.switchLoginMode(this.loginMode);
        // The in-app WeChat button is hidden on known printer hardware.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            this.tv_wechat_auth.setVisibility(View.GONE);
        } else {
            this.tv_wechat_auth.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onAfterCreate() {
        // Tapping the root hides the keyboard (see onClick).
        this.ll_root.setOnClickListener(this);
        this.mRgMachine.setOnCheckedChangeListener(this);
        this.mRbChild.setOnClickListener(this);
        this.mRbParent.setOnClickListener(this);
        this.mBtnLogin.setOnClickListener(this);
        this.tv_wechat_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivityV3.this.startWechatAuth();
            }
        });
        this.tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between 16 and 17; for example, 16 becomes 17 and the account
                // form appears.
                if (LoginActivityV3.this.loginMode == 16) {
                    LoginActivityV3.this.loginMode = 17;
                } else {
                    LoginActivityV3.this.loginMode = 16;
                }

                LoginActivityV3.this.switchLoginMode(LoginActivityV3.this.loginMode);
            }
        });
        this.tv_flush_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running session is stopped and the guard reset before a new code is
                // requested, so that the new code's result gets forwarded.
                LoginActivityV3.this.wechatQrLogin.stopAuth();
                LoginActivityV3.this.authCodeHandled = false;
                LoginActivityV3.this.loginPresenter.requestAuthQrcode();
            }
        });
    }

    /**
     * Reads the device ID. Only a non-blank ID is stored, shared through CmppApp and used to
     * request the first QR code, so the QR panel stays empty until then.
     */
    void loadDeviceId() {
        String deviceId = DeviceUtils.getDeviceId(this.context);
        if (StringUtils.isNotBlank(deviceId)) {
            this.deviceId = deviceId;
            CmppApp.getInstance().setDeviceId(this.deviceId);
            this.authCodeHandled = false;
            this.loginPresenter.requestAuthQrcode();
        }

    }

    /**
     * Removes this activity from ActivityStack when phone permission is refused.
     */
    void finishOnPhoneDenied() {
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. Only request code 16 with data fills in the returned user
        // name and password, and each only when it is non-blank.
        if (-1 == resultCode && 16 == requestCode && data != null) {
            String userName = data.getStringExtra("userName");
            String password = data.getStringExtra("password");
            if (StringUtils.isNotBlank(userName)) {
                this.et_user_name.setText(userName);
            }

            if (StringUtils.isNotBlank(password)) {
                this.et_user_pwd.setText(password);
            }
        }

    }

    /**
     * Only sets the checked states; the background and parentDevice are updated in onClick.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_child:
                this.mRbChild.setChecked(true);
                this.mRbParent.setChecked(false);
                break;
            case R.id.rb_parent:
                this.mRbChild.setChecked(false);
                this.mRbParent.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps on the radio buttons always pass, while any other view is ignored when
        // ReceiptBuilder.isRapidRepeat() returns true.
        if (v.getId() == R.id.rb_child || v.getId() == R.id.rb_parent || !ReceiptBuilder.isRapidRepeat()) {
            switch (v.getId()) {
                case R.id.ll_root:
                    KeyboardUtils.hideKeyboard(this);
                    break;
                case R.id.rb_child:
                    // By the time the click listener runs, isChecked already reflects the tap, so
                    // the background and parentDevice change only when the button ends up checked.
                    if (this.mRbChild.isChecked()) {
                        this.mRbChild.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                        this.mRbParent.setBackgroundDrawable(null);
                        this.parentDevice = false;
                    }
                    break;
                case R.id.rb_parent:
                    if (this.mRbParent.isChecked()) {
                        this.mRbChild.setBackgroundDrawable(null);
                        this.mRbParent.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_radio_checked));
                        this.parentDevice = true;
                    }
                    break;
                case R.id.btn_login:
                    KeyboardUtils.hideKeyboard(this);
                    // The fields are trimmed before use, unlike the stored values the popup sends.
                    String shopNo = this.getTrimmedText(this.et_shop_no);
                    String userName = this.getTrimmedText(this.et_user_name);
                    String password = this.getTrimmedText(this.et_user_pwd);
                    LogUtil.logMessage("设备ID---mDeviceId---" + this.deviceId);
                    // loginAction 18 makes onLoginSuccess go straight to loading staff info.
                    this.loginAction = 18;
                    LoginTypeStore.getInstance().setLoginType(18);
                    this.loginPresenter.loginWithPassword(this.parentDevice, shopNo, this.deviceId, userName, password);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown stops vibration, detaches the presenter and ends any running QR session.
        VibratorUtils.cancelVibration();
        if (this.loginPresenter != null) {
            this.loginPresenter.detachView();
        }

        this.wechatQrLogin.stopAuth();
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventVibrator(EventWxAuthSuccess event) {
        // The log message carries *** for a non-blank code and the raw value only when it is blank
        // or null. Unlike the QR path, a blank code here still starts authLogin.
        String authCode = event.getAuthCode();
        LogUtil.logMessage("authCode---" + (StringUtils.isNotBlank(authCode) ? "***" : authCode));
        // 17 marks the in-app WeChat path; onLoginSuccess then branches on the result's works
        // value.
        this.loginAction = 17;
        LoginTypeStore.getInstance().setLoginType(17);
        this.loginPresenter.authLogin(this.parentDevice, this.deviceId, authCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PackageManager.PERMISSION_DENIED, and a single denied result is enough to set the
        // flag.
        boolean permissionDenied = false;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == -1) {
                    permissionDenied = true;
                    break;
                }
            }
        }

        // The dialog appears only when the first requested permission is READ_PHONE_STATE; either
        // way, the result is then handed to PhoneStatePermissionV3.
        if (permissionDenied && permissions != null && permissions.length > 0 && "android.permission.READ_PHONE_STATE".equals(permissions[0])) {
            this.showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
        }

        PhoneStatePermissionV3.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // settingsOpened is inherited; after the user returns from system settings, the
        // phone-state check runs once more.
        if (this.settingsOpened) {
            this.settingsOpened = false;
            PhoneStatePermissionV3.requestPhoneStateWithCheck(this);
        }

    }

    private void startWechatAuth() {
        // Sends an auth request with scope snsapi_userinfo through the WeChat app. If there is no
        // API or no installed app, a short toast is shown instead.
        if (this.wxApi != null && this.wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_cmpp";
            this.wxApi.sendReq(req);
        } else {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        }

    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivityV3.class);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    private void initWechatApi() {
        // The same app ID is used to create and to register the API; true turns on the SDK's
        // signature check.
        this.wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        this.wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    public void showMessage(String msg) {
        this.showTipDialog(msg);
    }

    @Override
    public void showAuthError(String message) {
        this.showMsg(message);
    }

    @Override
    public void onAuthLoginSuccess() {
        this.startActivity(BindShopActivity.newIntent(this.context));
    }

    @Override
    public void showLoginError(String error) {
        this.showTipDialog(error);
    }

    @Override
    public void showStaffInfoError(String error) {
        this.showTipDialog(error);
    }

    /**
     * Mode 16 shows the QR panel and offers account login on tv_account; mode 17 shows the form
     * and offers QR login; any other value changes nothing.
     */
    public void switchLoginMode(int mode) {
        switch (mode) {
            case 16:
                this.ll_wechat_scan.setVisibility(View.VISIBLE);
                this.ll_account.setVisibility(View.GONE);
                Drawable drawableAcc = this.getResources().getDrawable(R.mipmap.icon_account);
                this.tv_account.setCompoundDrawablesWithIntrinsicBounds(null, drawableAcc, null, null);
                this.tv_account.setText("账号登录");
                break;
            case 17:
                this.ll_wechat_scan.setVisibility(View.GONE);
                this.ll_account.setVisibility(View.VISIBLE);
                Drawable drawableQr = this.getResources().getDrawable(R.mipmap.icon_wechat_square);
                this.tv_account.setCompoundDrawablesWithIntrinsicBounds(null, drawableQr, null, null);
                this.tv_account.setText("扫码登录");
        }

    }

    /**
     * A null buffer gives null, and null options decode with the defaults; BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    public Bitmap decodeQrcodeBitmap(byte[] imgBuf, BitmapFactory.Options options) {
        if (imgBuf != null) {
            return options != null ? BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length, options) : BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
        } else {
            return null;
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventVibrator(EventWxQrcodeSuccess event) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap qrcodeBitmap = this.decodeQrcodeBitmap(event.getImgBuf(), options);
        // A failed decode leaves the previous image in place, and a new code also hides the
        // scanned marker.
        if (qrcodeBitmap != null) {
            this.iv_login_qrcode.setImageBitmap(qrcodeBitmap);
            this.iv_login_qrcode.setVisibility(View.VISIBLE);
            this.iv_qrcode_success.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAuthLoginResult(AuthLoginResult authLoginResult) {
        // A non-null result starts the QR session with the app ID, scope, nonce, timestamp and
        // signature it carries; the session's progress arrives in wechatAuthCallback.
        if (authLoginResult == null) {
            this.showMsg("authLoginResult is null");
        } else {
            this.wechatQrLogin.auth(authLoginResult.getAppId(), authLoginResult.getScope(), authLoginResult.getNoncestr(), authLoginResult.getTimestamp(), authLoginResult.getSignature(), this.wechatAuthCallback);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventVibrator(EventWxQrcodeScanned event) {
        // Marks the shown code as scanned.
        this.iv_qrcode_success.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        if (loginResult == null) {
            this.showMsg("loginResult == null");
        } else {
            String token = loginResult.getToken();
            int works = loginResult.getWorks();
            // A blank token stops here, before any navigation.
            if (StringUtils.isBlank(token)) {
                this.showTipDialog("token is empty");
            } else {
                // Example: loginAction 16 or 17 with works 0 opens BindShopActivity, works 1 loads
                // staff info, and any other works value, such as 3, loads the first page of 20
                // bound shops. loginAction 18 loads staff info whatever works is.
                switch (this.loginAction) {
                    case 16:
                    case 17:
                        switch (works) {
                            case 0:
                                this.startActivity(BindShopActivity.newIntent(this.context));
                                return;
                            case 1:
                                this.loginPresenter.requestStaffInfo();
                                return;
                            default:
                                this.loginPresenter.loadBindShops(1, 20, false);
                                return;
                        }
                    case 18:
                        this.loginPresenter.requestStaffInfo();
                }
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventVibrator(EventWxAuthFinish event) {
        // Blank codes, including any forwarded along with an error code, are dropped; a non-blank
        // code starts authLogin with loginAction 16.
        String authCode = event.getAuthCode();
        if (StringUtils.isNotBlank(authCode)) {
            this.loginAction = 16;
            LoginTypeStore.getInstance().setLoginType(16);
            this.loginPresenter.authLogin(this.parentDevice, this.deviceId, authCode);
        }

    }

    /**
     * Sets tags and alias from the push key and tag, then resumes JPush on the application
     * context.
     */
    private void initJPush(String pushKey, String tag) {
        PushTagManager pushTagManager = new PushTagManager(this.context, pushKey, tag);
        pushTagManager.setTags();
        pushTagManager.setAlias();
        JPushInterface.resumePush(this.getApplicationContext());
    }

    @Override
    public void onShopListLoaded(PageData<BindShopResult> resultPageData) {
        if (resultPageData == null) {
            this.showMsg("resultPageData is empty");
        } else {
            List<BindShopResult> shops = resultPageData.getItems();
            // An empty item list does nothing, and the screen stays open.
            if (CollectionUtils.isNotEmpty(shops)) {
                // A stored bound shop whose ID is not on this page is cleared. The loop checks
                // every item and skips null entries and blank IDs.
                BindShopResult bindShop = BindShopStore.getInstance().getBindShop();
                if (bindShop != null) {
                    String shopId = bindShop.getId();
                    boolean find = false;

                    for (BindShopResult shop : shops) {
                        if (shop == null) {
                            continue;
                        }
                        String id = shop.getId();
                        if (StringUtils.isNotBlank(id) && id.equals(shopId)) {
                            find = true;
                        }
                    }

                    // The previously bound shop is no longer available
                    if (!find) {
                        BindShopStore.getInstance().clear();
                    }
                }

                // Example: a single shop goes straight to MainActivity, while two or more open
                // SelectShopActivity with the list; either way this activity leaves the stack.
                if (shops.size() == 1) {
                    this.startActivity(MainActivity.newIntent(this.context));
                    ActivityStack.getInstance().removeActivity(this);
                } else {
                    this.startActivity(SelectShopActivity.newIntent(this.context, shops));
                    ActivityStack.getInstance().removeActivity(this);
                }
            }
        }

    }

    @Override
    public void onStaffInfoLoaded(StaffInfoResult staffInfoResult) {
        if (staffInfoResult == null) {
            this.showMsg("staffInfoResult == null");
        } else {
            // The shop ID is used as the push tag before moving on to the main screen.
            this.initJPush(staffInfoResult.getPushKey(), staffInfoResult.getShopId());
            this.startActivity(MainActivity.newIntent(this.context));
            ActivityStack.getInstance().removeActivity(this);
        }

    }

    /**
     * Turns DiffDevOAuth callbacks into bus events, so the UI work runs in the MAIN-mode handlers.
     */
    public class WechatAuthCallback implements OAuthListener {

        @Override
        public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
            LogUtil.logMessage("qrcodeImgPath---" + qrcodeImgPath);
            // String concatenation logs the array reference, not its contents.
            LogUtil.logMessage("imgBuf---" + imgBuf);
            EventBusHelper.getInstance().post(new EventWxQrcodeSuccess(imgBuf));
        }

        @Override
        public void onQrcodeScanned() {
            EventBusHelper.getInstance().post(new EventWxQrcodeScanned());
        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            // Every finish is reported whatever errCode is; the bus handler is what filters out
            // blank codes.
            LogUtil.logMessage("errCode---" + errCode);
            LogUtil.logMessage("authCode---" + (StringUtils.isNotBlank(authCode) ? "***" : authCode));
            // Only the first auth result of a QR code session is forwarded
            if (!LoginActivityV3.this.authCodeHandled) {
                LoginActivityV3.this.authCodeHandled = true;
                EventBusHelper.getInstance().post(new EventWxAuthFinish(authCode));
            }

        }
    }
}
