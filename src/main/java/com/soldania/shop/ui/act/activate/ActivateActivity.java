/*
 * Runs the device activation screen, where the user picks a master ("1") or child ("0") role,
 * edits a device name and supplies an activation code by scanning or typing. activateMode,
 * codeType and activateCode are shared state written by the text watcher, switchInputMode and
 * onActivityResult. The activate button passes the device ID, trimmed name, code, role and print
 * flag to ActivatePresenterImpl, which calls back navigateToLogin or loadDataFail. The device ID
 * arrives through the phone-permission flow in ActivateActivityPermissions. A long press on the
 * top layout toggles a stored debug flag and exits the app.
 */
package com.soldania.shop.ui.act.activate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseScanActivity;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.SelectorDrawables;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.InputEditText;

/**
 * Acts as the presenter's view, the click listener for the scan panel, icon, radio buttons and
 * activate button, and the radio group's change listener.
 */
public class ActivateActivity extends BaseScanActivity implements ActivateView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.change_layout)
    LinearLayout mChangeLayout;
    @BindView(R.id.rg_machine)
    RadioGroup mRgMachine;
    @BindView(R.id.rb_child)
    RadioButton mRbChild;
    @BindView(R.id.rb_parent)
    RadioButton mRbParent;
    @BindView(R.id.edt_device_name)
    InputEditText mEdtDeviceName;
    @BindView(R.id.ll_scan)
    LinearLayout mLlScan;
    @BindView(R.id.tv_activate_code)
    TextView mTvActivateCode;
    @BindView(R.id.et_activate_code)
    EditText mEtActivateCode;
    @BindView(R.id.iv_rescan)
    ImageView mIvRescan;
    @BindView(R.id.rl_printer_switch)
    RelativeLayout mRlPrinterSwitch;
    @BindView(R.id.chk_switch_btn)
    CheckSwitchButton mCheckSwitchButton;
    @BindView(R.id.btn_activate)
    Button mBtnActivate;
    @BindView(R.id.tv_company)
    TextView mTvCompany;

    private ActivatePresenterImpl presenter;
    private boolean printable;//是否可以打印
    private String activateCode;//激活码
    /**
     * In mode 3, codeType records where the code came from: onActivityResult sets 1 and the text
     * watcher sets 2. switchInputMode reads it to decide where to return.
     */
    private int activateMode;//输入状态：1.扫码 2.手动输入 3.已有激活码
    private int codeType;//激活码来源：1.扫码 2.手动输入
    /**
     * Sent unchanged as the "type" value of the request, and also decides how printable is
     * computed on activate.
     */
    private String machineType = "1";//1.主机 0.子机
    /**
     * Taken from ReceiptBuilder.getBrand() and used only to build the default device names.
     */
    private String machineName;
    /**
     * Stays blank until loadDeviceId gets a non-blank ID. The presenter refuses to activate while
     * it is blank.
     */
    private String deviceId;//设备ID

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivateActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_activate;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void initViews() {
        // A known printer shows the print switch turned on, but the master default set below hides
        // the row again, the same way a parent-button click does.
        if (ReceiptBuilder.isAnyKnownPrinter()){
            mCheckSwitchButton.setChecked(true);
            mRlPrinterSwitch.setVisibility(View.VISIBLE);
        } else {
            mRlPrinterSwitch.setVisibility(View.GONE);
        }
        // Starts with the master role: only the parent button is highlighted and machineType is
        // "1".
        mRbChild.setBackgroundDrawable(null);
        mRbParent.setChecked(true);
        mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_radio_btn_blue));
        this.machineType = "1";
        mRlPrinterSwitch.setVisibility(View.GONE);
        mEdtDeviceName.getEditText().setText("主机");
        // Moves the cursor to the end of the text so that typing appends to the default name.
        mEdtDeviceName.getEditText().setSelection(mEdtDeviceName.getEditText().getText().length());
        mTvCompany.setText(String.format(getResources().getString(R.string.app_copyright), DateUtils.getCurrentYear()));
        // If the phone permission is already held, the device ID loads now. Otherwise the system
        // is asked with request code 2.
        ActivateActivityPermissions.requestPhonePermission(this);
    }

    @Override
    protected void initListeners() {
        // Resets locally stored settings. With a known printer, printing and the auto-print check
        // are turned off. Without one, vibration is turned off.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            AppSettings.setPrintEnabled(false);
            AppSettings.setAutoPrintCheckEnabled(false);
        }
        if (!ReceiptBuilder.isAnyKnownPrinter())
            AppSettings.setVibratorEnabled(false);
        if (Hawk.contains("last_submit_version")) {
            Hawk.delete("last_submit_version");
        }
        CmppApp.getInstance().setDevicePrintStateMap(null);
        // Read here, before any radio click, so the child and master name branches in onClick can
        // include the brand.
        machineName = ReceiptBuilder.getBrand();
        // The activate click calls presenter without a null check, so the presenter must be
        // created and attached before that click can happen. onDestroy detaches it.
        presenter = new ActivatePresenterImpl(this);
        presenter.attachView(this);
        // Builds a two-color state selector for the scan panel background.
        StateListDrawable drawable = SelectorDrawables.createSelector(context.getResources().getColor(R.color.scan_res_color),
                context.getResources().getColor(R.color.scan_bg_color),  this);
        mLlScan.setBackgroundDrawable(drawable);
        mCheckSwitchButton.setChecked(true);
        // Input starts on the scan panel (mode 1).
        this.activateMode = 1;

        mEtActivateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text switches to mode 3 with codeType 2 and stores the code without
                // dashes, so "ABCD-EFGH" is kept as "ABCDEFGH". Blank text swaps the icon and
                // clears the stored code; the mode stays as it was.
                String activateCode = s.toString();
                if (StringUtils.isNotBlank(activateCode)) {
                    activateMode = 3;
                    codeType = 2;
                    mIvRescan.setImageResource(R.drawable.ic_clear_active);
                    if (activateCode.contains("-")) {
                        activateCode = activateCode.replaceAll("-", "");
                    }
                    ActivateActivity.this.activateCode = activateCode;
                } else {
                    mIvRescan.setImageResource(R.drawable.ic_scan_active);
                    ActivateActivity.this.activateCode = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onAfterCreate() {
        mLlScan.setOnClickListener(this);
        mIvRescan.setOnClickListener(this);
        mRgMachine.setOnCheckedChangeListener(this);
        mRbChild.setOnClickListener(this);
        mRbParent.setOnClickListener(this);
        mBtnActivate.setOnClickListener(this);
        // 长按在测试版与正式版之间切换，并退出应用
        mChangeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Missing key or stored null both count as false. The flag is then flipped, so a
                // saved true becomes false and shows the switching-to-release message.
                boolean isDebug = false;
                if (Hawk.contains("switch_debug")) {
                    Boolean savedDebug = Hawk.get("switch_debug", Boolean.valueOf(false));
                    if (savedDebug != null) {
                        isDebug = savedDebug;
                    }
                }
                isDebug = !isDebug;
                if (isDebug) {
                    showMsg("正在切换测试版");
                } else {
                    showMsg("正在切换正式版");
                }
                // The new flag is saved first. Then the token and both staff stores are cleared,
                // and the app exits 1000 ms later through a Handler on this thread's looper.
                Hawk.put("switch_debug", Boolean.valueOf(isDebug));
                CmppApp.getInstance().setToken(null);
                StaffStore.getInstance().clear();
                PromoterStaffStore.getInstance().clear();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().exitApp(context);
                    }
                }, 1000);
                // Returning true consumes the long press, so no click is delivered afterwards.
                return true;
            }
        });
    }

    /**
     * 切换扫码方式
     */
    private void switchInputMode() {
        // In mode 3, codeType picks where to return. 1 goes back to the scan panel; 2 clears the
        // text field and stays in manual entry. Clearing the field fires the text watcher with
        // blank text, which changes the icon and clears the stored code, so the mode set here holds.
        switch (this.activateMode) {
            case 1:
                // Scan to manual: hides the scanned-code label and the scan panel and shows the
                // edit text.
                this.activateMode = 2;
                this.codeType = 1;
                mTvActivateCode.setText("");
                mTvActivateCode.setVisibility(View.GONE);
                mLlScan.setVisibility(View.GONE);
                mEtActivateCode.setVisibility(View.VISIBLE);
                mIvRescan.setImageResource(R.drawable.ic_scan_active);
                break;
            case 2:
                // Manual to scan: clearing the text fires the watcher, which sets the scan icon
                // and empties activateCode. The add icon set after it is what stays.
                this.activateMode = 1;
                this.codeType = 2;
                mEtActivateCode.setText("");
                mEtActivateCode.setVisibility(View.GONE);
                mLlScan.setVisibility(View.VISIBLE);
                mIvRescan.setImageResource(R.drawable.ic_add_active);
                break;
            case 3:
                activateCode = "";
                if (this.codeType == 1) {
                    this.activateMode = 1;
                    mTvActivateCode.setText("");
                    mTvActivateCode.setVisibility(View.GONE);
                    mLlScan.setVisibility(View.VISIBLE);
                    mIvRescan.setImageResource(R.drawable.ic_add_active);
                } else if (this.codeType == 2) {
                    this.activateMode = 2;
                    mEtActivateCode.setText("");
                    mIvRescan.setImageResource(R.drawable.ic_scan_active);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the permission helper when its scanner request code comes back granted. It only
     * removes this screen from the ActivityStack.
     */
    void startScanner() {
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Called by the permission helper for its show-phone request code. The same explanation text
     * is used in onRequestPermissionsResult.
     */
    void showPhonePermissionRationale(){
        showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
    }

    /**
     * Called by the presenter on a 200 response. It opens login and then removes this screen from
     * the ActivityStack.
     */
    @Override
    public void navigateToLogin() {
        startActivity(LoginActivityV3.newIntent(context));
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Does nothing once an ID is held. A blank result from DeviceUtils is ignored, so a later
     * call, such as after returning from settings, can still fill it. A non-blank ID is also
     * stored app-wide on CmppApp.
     */
    void loadDeviceId() {
        if (StringUtils.isBlank(deviceId)) {
            String deviceId = DeviceUtils.getDeviceId(context);
            if (StringUtils.isNotBlank(deviceId)) {
                this.deviceId = deviceId;
                CmppApp.getInstance().setDeviceId(this.deviceId);
            }
        }
    }


    /**
     * The presenter sends the server message here, a fixed activation-failed text when the
     * response body is null, or the message derived from an error.
     */
    @Override
    public void loadDataFail(String msg) {
        showTipDialog(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check must come before data.getExtras() is read.
        if (data == null) {
            return;
        }
        // Only request code 1 with RESULT_OK is handled. Any other result leaves the mode and code
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            if (StringUtils.isNotBlank(result)) {
                // The raw result is stored and later sent. The label shows it passed through
                // StringUtils.groupWith with "-" and 4. The edit text is not touched, so this path
                // ends in mode 3 with codeType 1.
                this.activateCode = result;
                mLlScan.setVisibility(View.GONE);
                mTvActivateCode.setVisibility(View.VISIBLE);
                mTvActivateCode.setText(StringUtils.groupWith(result, "-", 4));
                this.activateMode = 3;
                this.codeType = 1;
                mIvRescan.setImageResource(R.drawable.ic_clear_active);
            } else {
                // A blank scan keeps the current mode and only shows a tip.
                showTipDialog(getResources().getString(R.string.bar_code_empty));
            }
        }
    }

    /**
     * Only mirrors the checked state onto both buttons. The highlight, role and name change happen
     * in onClick.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_child:
                mRbChild.setChecked(true);
                mRbParent.setChecked(false);
                break;
            case R.id.rb_parent:
                mRbChild.setChecked(false);
                mRbParent.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks other than the radio buttons that come too fast after the previous one are dropped.
        if (view.getId() != R.id.rb_child && view.getId() != R.id.rb_parent
                && ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_scan:
                // Asks for camera permission through the base class with request code 16.
                requestCameraPermission(16);
                break;
            case R.id.iv_rescan:
                switchInputMode();
                break;
            case R.id.rb_child:
                // Acts only if the button is now checked. The printer row appears, with its switch
                // turned on, only when a known printer is present.
                if (mRbChild.isChecked()) {
                    mRbChild.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_radio_btn_blue));
                    mRbParent.setBackgroundDrawable(null);
                    machineType = "0";
                    if (ReceiptBuilder.isAnyKnownPrinter()) {
                        mCheckSwitchButton.setChecked(true);
                        mRlPrinterSwitch.setVisibility(View.VISIBLE);
                    } else {
                        mRlPrinterSwitch.setVisibility(View.GONE);
                    }
                    // The name combines the brand with 4 random digits. For example, brand "X" and
                    // digits "0427" give "子机-X-0427"; a blank brand gives "子机0427".
                    String str = StringUtils.randomDigits(4);
                    if (StringUtils.isNotBlank(machineName) && StringUtils.isNotBlank(str)) {
                        mEdtDeviceName.getEditText().setText(String.format("子机-%s-%s", machineName, str));
                    } else {
                        mEdtDeviceName.getEditText().setText(String.format("子机%s", str));
                    }
                    mEdtDeviceName.getEditText().setSelection(mEdtDeviceName.getEditText().getText().length());
                }
                break;
            case R.id.rb_parent:
                if (mRbParent.isChecked()) {
                    mRbChild.setBackgroundDrawable(null);
                    mRbParent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_radio_btn_blue));
                    machineType = "1";
                    mRlPrinterSwitch.setVisibility(View.GONE);
                    // A non-blank brand "X" gives the name "主机(X)". Otherwise the name is plain
                    // "主机".
                    if (StringUtils.isNotBlank(machineName)) {
                        mEdtDeviceName.getEditText().setText(String.format("主机(%s)", machineName));
                    } else {
                        mEdtDeviceName.getEditText().setText("主机");
                    }
                    mEdtDeviceName.getEditText().setSelection(mEdtDeviceName.getEditText().getText().length());
                }
                break;
            case R.id.btn_activate:
                // A master is always printable. A child is printable only when a known printer
                // exists and the switch is on. All field checks are left to the presenter.
                boolean isMaster = "1".equals(machineType);
                if (isMaster) {
                    printable = true;
                } else {
                    if (ReceiptBuilder.isAnyKnownPrinter()) {
                        printable = mCheckSwitchButton.isChecked();
                    } else {
                        printable = false;
                    }
                }
                LogUtil.logMessage("是否支持打印---mPrintable---" + printable);
                LogUtil.logMessage("设备ID---mDeviceId---" + deviceId);
                String deviceName = getTrimmedText(mEdtDeviceName.getEditText());
                presenter.activate2(deviceId, deviceName, activateCode, machineType, printable);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching unsubscribes any request in flight and nulls the presenter's view, so late
        // responses do not reach this destroyed screen.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial counts, but only permissions[0] is compared. For example, a denied
        // READ_PHONE_STATE opens the settings dialog, and the helper's device-ID branch then does
        // nothing because the results do not verify.
        if (grantResults != null && grantResults.length > 0) {
            boolean hasNever = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNever = true;
                    break;
                }
            }
            if (hasNever && permissions != null && permissions.length > 0) {
                String str = permissions[0];
                if (Manifest.permission.READ_PHONE_STATE.equals(str)) {
                    showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
                }
            }
        }
        // Runs whether or not a dialog was shown, so granted results still reach their handler.
        ActivateActivityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited settingsOpened flag is set, it is cleared and the phone check runs
        // again. If the permission is now held, the device ID loads.
        if (settingsOpened) {
            settingsOpened = false;
            ActivateActivityPermissions.requestPhonePermission(this);
        }
    }
}
