/*
 * Drives the login screen: it fills the shop-number, username and password fields and the
 * host/sub-device choice from saved data, a saved-login popup or the register screen, then passes
 * them with the device ID to LoginPresenter2.login3. A successful login with a non-blank token
 * triggers loadStaffInfo. The staff result registers push tags and alias and opens either the main
 * screen or the WeChat binding screen. isMaster and deviceId are shared between the view callbacks
 * and the login calls, so they must be set before a login starts. A long press on the build switch
 * area wipes session caches, flips the debug flag and restarts the app.
 */
package com.soldania.shop.ui.act.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.DebugSwitchStore;
import com.soldania.shop.cache3.LoginDataStore;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.cache3.WxChatSkipStore;
import com.soldania.shop.jpush.PushTagManager;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.more.BindWechatActivityV2;
import com.soldania.shop.ui.act.register.RegisterActivityV2;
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

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;

public class LoginActivityV2 extends BaseActivity implements View.OnClickListener,
        StaffInfoView, ActivityCompat.OnRequestPermissionsResultCallback,
        RadioGroup.OnCheckedChangeListener{


    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.ll_switch_build)
    LinearLayout ll_switch_build;
    @BindView(R.id.ll_device_type)
    LinearLayout ll_device_type;
    @BindView(R.id.mRgMachine)
    RadioGroup mRgMachine;
    @BindView(R.id.mRbChild)
    RadioButton mRbChild;
    @BindView(R.id.mRbParent)
    RadioButton mRbParent;
    @BindView(R.id.tv_current_device_type)
    TextView tv_current_device_type;
    @BindView(R.id.et_shop_no)
    ClearEditText et_shop_no;
    @BindView(R.id.et_user_name)
    ClearEditText et_user_name;
    @BindView(R.id.et_user_pwd)
    ClearEditText et_user_pwd;
    @BindView(R.id.tv_switch_waiter)
    TextView tv_switch_waiter;
    @BindView(R.id.mBtnLogin)
    Button mBtnLogin;
    @BindView(R.id.mBtnRegister)
    Button mBtnRegister;
    @BindView(R.id.mTvCompany)
    TextView mTvCompany;

    /**
     * Created in initViews before any listener can call it, and detached in onDestroy.
     */
    private LoginPresenter2 mPresenter;

    private PpwLogin loginPopup;
    /**
     * Saved logins read once in initListeners; the popup indexes this same list by position, so it
     * must not be replaced while the popup is in use.
     */
    private List<LoginDataData> loginDataList;
    /**
     * Host (true) or sub-device (false) flag passed to every login3 call; set from saved data, a
     * popup pick or a radio click, and true by default.
     */
    private boolean isMaster = true ;
    /**
     * Stays null until loadDeviceId finds a non-blank ID; login3 receives whatever value it holds
     * at that moment.
     */
    private String deviceId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_v_2;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showMessage(String message) {
        showTipDialog(message);
    }

    @Override
    protected void initViews() {
        mPresenter = new LoginPresenter2(this);
        mPresenter.setView(this);
        // The long press clears the token, staff, user, table, order, period, shop and activation
        // state before the build flips, so the restarted app starts logged out.
        ll_switch_build.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //隐藏键盘
                KeyboardUtils.hideKeyboard(activity);

                //清除数据,重启应用
                CmppApp.getInstance().setToken(null);
                StaffStore.getInstance().clear();
                PromoterStaffStore.getInstance().clear();
                UserDataStore.getInstance().clear();
                CmppApp.getInstance().setTableStateMap(null);
                OrderCache.clearOrders();
                PeriodCache.clearPeriods();
                ShopInfoCache.clearShopInfo();
                ActivateHelper.clearActivation();

                //切换正式版/测试版
                boolean debug = !DebugSwitchStore.getInstance().isDebug();
                if (debug){
                    showMsg("正在切换测试版");
                }else {
                    showMsg("正在切换正式版");
                }
                // The new flag is stored before the delayed restart, so the restarted process
                // reads the switched value.
                DebugSwitchStore.getInstance().setDebug(debug);

                // The one-second delay lets the switching message show before the app restarts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().restartApp(context);
                    }
                },1000);
                return true;
            }
        });


        //回填已保存的登录数据
        UserDataData userData =  UserDataStore.getInstance().getUserData();
        if (userData != null){
            String shopCode = userData.getShopCode();
            String userName = userData.getUsername();
            String userPwd = userData.getUserpwd();
            boolean master = userData.isMaster();
            if (StringUtils.isNotBlank(shopCode)){
                et_shop_no.setText(shopCode);
                // Moves the cursor to the end of the filled shop code, e.g. after the 6-character
                // "A10023" it sits at index 6.
                et_shop_no.setSelection(shopCode.length());
            }
            if (StringUtils.isNotBlank(userName)){
                et_user_name.setText(userName);
            }
            if (StringUtils.isNotBlank(userPwd)){
                et_user_pwd.setText(userPwd);
            }

            // The radio state, the green dot background and isMaster are set together so that what
            // the screen shows matches the flag sent to login.
            if (master) {//true  主机
                this.isMaster = true;
                mRbChild.setChecked(false);
                mRbChild.setBackgroundDrawable(null);
                mRbParent.setChecked(true);
                mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));

            } else {//false 子机
                this.isMaster = false;
                mRbChild.setChecked(true);
                mRbChild.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                mRbParent.setChecked(false);
                mRbParent.setBackgroundDrawable(null);
            }
            // With saved data the chooser is hidden behind a one-line summary; tapping the summary
            // brings the chooser back and hides the summary.
            ll_device_type.setVisibility(View.GONE);
            tv_current_device_type.setVisibility(View.VISIBLE);

            if (master){
                tv_current_device_type.setText("当前设备类型为【主机】，点击重新选择");
            }else {
                tv_current_device_type.setText("当前设备类型为【子机】，点击重新选择");
            }

            //重新选择设备类型
            tv_current_device_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_device_type.setVisibility(View.VISIBLE);
                    tv_current_device_type.setVisibility(View.GONE);
                }
            });
        }else {/*是首次登录 展示设备类型标识和切换组件*/
            ll_device_type.setVisibility(View.VISIBLE);
            tv_current_device_type.setVisibility(View.GONE);

            //初始为主机
            isMaster = true;
            mRbChild.setChecked(false);
            mRbChild.setBackgroundDrawable(null);
            mRbParent.setChecked(true);
            mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
        }
    }

    @Override
    protected void initListeners() {
        //公司名称
        mTvCompany.setText(String.format(getResources().getString(R.string.copy_company), DateUtils.getCurrentYear()));

        //手机权限
        PhoneStatePermissionV2.requestPhoneStateWithCheck(this);

        //打印
        if (ReceiptBuilder.isAnyKnownPrinter()){
            //设置打印开关
            AppSettings.setPrintEnabled(false);
            //设置小票检查开关
            AppSettings.setAutoPrintCheckEnabled(false);



        }

        //震动
        if (!ReceiptBuilder.isAnyKnownPrinter()){
            AppSettings.setVibratorEnabled(false);
        }

        //版本提交
        if (Hawk.contains("last_submit_version")){
            Hawk.delete("last_submit_version");
        }
        CmppApp.getInstance().setDevicePrintStateMap((HashMap<String, Boolean>) null);
        if (ReceiptBuilder.isAnyKnownPrinter()){
            ActivateHelper.setPrintableEnabled(true);
        }else {
            ActivateHelper.setPrintableEnabled(false);
        }


        loginDataList = LoginDataStore.getInstance().getLoginData();
        // The switch link is shown only when at least two logins are saved; with zero or one it
        // stays INVISIBLE, so it keeps its layout space.
        if (CollectionUtils.isNotEmpty(loginDataList) && loginDataList.size() > 1) {
            tv_switch_waiter.setVisibility(View.VISIBLE);//切换
        } else {
            tv_switch_waiter.setVisibility(View.INVISIBLE);
        }

        loginPopup = new PpwLogin(context, loginDataList, new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logs in right away with the stored values of the chosen entry, not with the
                // field text. A blank stored field leaves the old text in its box, but the blank
                // value is still what login3 receives.
                LoginDataData loginDataData = loginDataList.get(position);
                if (loginDataData == null){

                    showMsg("loginDataData is null");
                    return;
                }

                String shopCode = loginDataData.getShopCode();
                String userName = loginDataData.getUsername();
                String userPwd = loginDataData.getUserpwd();
                boolean master = loginDataData.isMaster();

                if (StringUtils.isNotBlank(shopCode)){
                    et_shop_no.setText(shopCode);
                    et_shop_no.setSelection(shopCode.length());
                }

                if (StringUtils.isNotBlank(userName)){
                    et_user_name.setText(userName);
                }
                if (StringUtils.isNotBlank(userPwd)){
                    et_user_pwd.setText(userPwd);
                }
                if (master){
                    isMaster = true;
                    mRbChild.setChecked(false);
                    mRbChild.setBackgroundDrawable(null);
                    mRbParent.setChecked(true);
                    mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                }else {
                    isMaster = false;
                    mRbChild.setChecked(true);
                    mRbChild.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                    mRbParent.setChecked(false);
                    mRbParent.setBackgroundDrawable(null);
                }
                // Uses isMaster as just set from the entry and whatever deviceId is held at this
                // point.
                mPresenter.login3(isMaster,shopCode,deviceId,userName, userPwd);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        tv_switch_waiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android N the popup drops down under the link. From N on it is placed at
                // the link's screen position shifted 35 dp down; e.g. if dpToPx(35) is 70, a link
                // at y=200 puts the popup at y=270.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    loginPopup.showAsDropDown(v);
                }else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    loginPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + CmppApp.dpToPx(35.0F));
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {

        //layout
        ll_root.setOnClickListener(this);
        // Every view that needs listeners is wired here, after the views are bound and set up in
        // initViews and initListeners.
        mRgMachine.setOnCheckedChangeListener(this);
        mRbChild.setOnClickListener(this);
        mRbParent.setOnClickListener(this);
        //button
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

    }

    /**
     * Only takes this activity off ActivityStack; it does not call finish() itself.
     */
    void finishOnPhoneDenied() {
        //移除activity
        ActivityStack.getInstance().removeActivity(this);
    }

    void showPhonePermissionTip() {
        showSettingsPermissionDialogWithBack("示例收银使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。示例收银不会拨打其他号码或终止通话。\n\n请在设置-应用-示例收银-权限中开启电话权限，以正常使用示例收银功能。");
    }



    //获取设备ID
    void loadDeviceId(){
        // A blank ID leaves the previous deviceId and the app-wide value untouched.
        String deviceId = DeviceUtils.getDeviceId(context);
        if (StringUtils.isNotBlank(deviceId)){
            this.deviceId = deviceId;
            CmppApp.getInstance().setDeviceId(this.deviceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 is the one passed to startActivityForResult for registration. Only
        // RESULT_OK with non-null data copies the returned "userName" and "password" extras into
        // the fields, and blank extras are skipped. The shop code is not returned and keeps its
        // current text.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 16://注册
                    if (data != null) {
                        String userName = data.getStringExtra("userName");
                        String userPwd = data.getStringExtra("password");
                        if (StringUtils.isNotBlank(userName)){
                            et_user_name.setText(userName);
                        }
                        if (StringUtils.isNotBlank(userPwd)){
                            et_user_pwd.setText(userPwd);
                        }
                    }
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mRbChild://子机
                mRbChild.setChecked(true);
                mRbParent.setChecked(false);
                break;
            case R.id.mRbParent://主机
                mRbChild.setChecked(false);
                mRbParent.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Radio clicks skip the rapid-repeat check so that quick toggling is never dropped; all
        // other clicks are ignored while isRapidRepeat reports a repeat.
        if (v.getId() != R.id.mRbChild && v.getId() != R.id.mRbParent && ReceiptBuilder.isRapidRepeat()){
            return;
        }

        switch (v.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.mRbChild://子机
                // The isChecked guard means a click only changes isMaster and the dot when the
                // button ends up checked.
                if (mRbChild.isChecked()){
                    mRbChild.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                    mRbParent.setBackgroundDrawable(null);
                    this.isMaster = false;
                }
                break;
            case R.id.mRbParent://主机
                if (mRbParent.isChecked()){
                    mRbChild.setBackgroundDrawable(null);
                    mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                    this.isMaster = true;
                }
                break;
            case R.id.mBtnLogin:
                KeyboardUtils.hideKeyboard(this);
                // Field values are trimmed but not checked here; empty values go to login3
                // unchanged.
                String shopCode1 = getTrimmedText(et_shop_no);
                String userName1 = getTrimmedText(et_user_name);
                String userPwd1 = getTrimmedText(et_user_pwd);
                LogUtil.logMessage("设备ID---mDeviceId---" + deviceId);

                //登录
                mPresenter.login3(isMaster,shopCode1,deviceId,userName1,userPwd1);

                break;
            case R.id.mBtnRegister:
                KeyboardUtils.hideKeyboard(this);
                String shopCode = getTrimmedText(et_shop_no);
                // Registration needs a shop code first; a blank code shows a prompt and the
                // register screen does not open.
                if (StringUtils.isBlank(shopCode)) {
                    showMsg("请输入门店编号");
                    return;
                }

                Intent intent = RegisterActivityV2.createIntent(context, shopCode);
                startActivityForResult(intent, 16);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Vibration is cancelled and the presenter detached before super.onDestroy, so late
        // presenter callbacks do not reach a destroyed view.
        VibratorUtils.cancelVibration();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    //权限控制
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // deny becomes true as soon as any result is PERMISSION_DENIED; null or empty results
        // leave it false.
        boolean deny = false;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deny = true;
                    break;
                }
            }
        }
        // The settings dialog appears only when the first requested permission is
        // READ_PHONE_STATE. The result is then always passed on to PhoneStatePermissionV2, whether
        // or not a permission was denied.
        if (deny && permissions != null && permissions.length > 0
                && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
            showSettingsPermissionDialogWithBack("示例收银使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。示例收银不会拨打其他号码或终止通话。\n\n请在设置-应用-示例收银-权限中开启电话权限，以正常使用示例收银功能。");
        }
        PhoneStatePermissionV2.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When settingsOpened is set, the flag is cleared and the phone-state request runs again
        // on return to this screen, so the check repeats only once per trip to settings.
        if (settingsOpened){
            settingsOpened = false;
            PhoneStatePermissionV2.requestPhoneStateWithCheck(this);
        }
    }

    private void initJPush(String pushKey, String shopId){
        // Tags are set before the alias, and push is then resumed on the application context.
        PushTagManager pushTagManager = new PushTagManager(context, pushKey, shopId);
        pushTagManager.setTags();
        pushTagManager.setAlias();
        JPushInterface.resumePush(getApplicationContext());
    }

    @Override
    public void showError(String error) {
        showTipDialog(error);
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        // A null result or a blank token stops the flow with a message; staff info is requested
        // only once a token exists.
        if (null == loginResult){
            showMsg("loginResult == null");
            return;
        }

        if (StringUtils.isBlank(loginResult.getToken())){
            showTipDialog("token is empty");
            return;
        }
        mPresenter.loadStaffInfo();
    }

    @Override
    public void onStaffInfoLoaded(StaffInfoResult staffInfoResult) {
        if (null == staffInfoResult){
            showMsg("staffInfoResult == null");
            return;
        }

    // Push is registered with the staff's push key and shop ID before any screen change.
    String pushKey = staffInfoResult.getPushKey();
    String shopId = staffInfoResult.getShopId();
    initJPush(pushKey,shopId);

    // After a skip on the WeChat screen, or with a bound partner, the main screen opens. Only the
    // bound-partner path also removes this activity from the stack; otherwise the binding screen
    // opens.
    if (WxChatSkipStore.getInstance().isSkipBindWxChat()){//在微信认证页面点击跳过按钮后 跳转
            startActivity(MainActivity.newIntent(context));
    }else {
            if (staffInfoResult.isPartnerBound()){
                startActivity(MainActivity.newIntent(context));
                ActivityStack.getInstance().removeActivity(LoginActivityV2.this);
            }else {
                startActivity(BindWechatActivityV2.newIntent(context, null));
            }
        }
    }


}
