/*
 * Splash screen that fades its content in over two seconds, then asks for phone access and storage
 * access in turn before opening the main screen or the login screen. When the fade ends,
 * AppStartPermissions runs the requests and calls back into this activity's package-private
 * methods. It calls saveDeviceInfo once phone access is held and navigateNext once storage access
 * is held. Denials reach onRequestPermissionsResult, which shows a settings dialog for the denied
 * group, and onResume restarts the chain from the phone step when settingsOpened is set. Each
 * completed navigation removes this activity from ActivityStack.
 */
package com.soldania.shop.ui.act.start;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.WxChatSkipStore;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.soldania.shop.util.StringUtils;

public class AppStart extends BaseActivity {
	
	private RelativeLayout splashLayout;
	/**
	 * Created and started in initViews and given its listener in onAfterCreate, which dereferences
	 * it, so initViews must run before onAfterCreate.
	 */
	private AlphaAnimation fadeAnimation;
	
	@Override
	protected void initViews() {
		// Alpha rises from 0.3 to full opacity over 2000 ms, and nothing is requested until this
		// fade ends.
		fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
		fadeAnimation.setDuration(2000);
		splashLayout.startAnimation(fadeAnimation);
	}

	@Override
	protected void initListeners() {
		splashLayout = findViewById(R.id.splash_content);
	}

	@Override
	protected void onAfterCreate() {
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Phone is asked first; once it is granted, the device ID is saved and
					// storage is asked, whose grant leads to navigateNext.
					AppStartPermissions.requestPhoneAccess(AppStart.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.app_start;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	/**
	 * Removes this activity from ActivityStack without starting another screen; within this code
	 * it is reached only through onAccessResult.
	 */
	void finishOnPhoneDenied() {
		ActivityStack.getInstance().removeActivity(AppStart.this);
	}

	void showPhonePermissionRationale() {
		// The dialog text says the phone permission identifies the number and device for login
		// safety, and tells the user where in the system settings to enable it.
		showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
	}

	void finishOnStorageDenied() {
		ActivityStack.getInstance().removeActivity(AppStart.this);

	}

	void showStoragePermissionRationale() {
		showSettingsPermissionDialogWithBack("捷账宝在使用时会保存播报的语音文件到手机存储空间为用户节省下载流量，支持将消费记录和汇总以图片的形式保存到手机存储空间中方便用户查看。\n\n请在设置-应用-捷账宝-权限中开启储存空间权限，以正常使用捷账宝功能。");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before restarting so that a later resume does not start the chain
		// again; permissions already granted pass straight through the checks to navigateNext.
		if(settingsOpened){
			settingsOpened = false;
			AppStartPermissions.requestPhoneAccess(AppStart.this);
		}
	}

	/**
	 * Fills the device ID only when none is stored yet; a blank read leaves the store empty, so
	 * the next pass through the phone step tries again.
	 */
	void saveDeviceInfo() {
		if(StringUtils.isBlank(CmppApp.getInstance().getDeviceId2())) {
			String deviceId =  DeviceUtils.getDeviceId(context);
			if (StringUtils.isNotBlank(deviceId)) {
				CmppApp.getInstance().setDeviceId(deviceId);
			}
		}
	}

	void navigateNext() {

		// The printable flag is written only when Hawk has no entry for this key, so a value
		// stored earlier is kept.
		if(!Hawk.contains("activate_printable_key")) {
			ActivateHelper.setPrintableEnabled(ActivateHelper.isActivatePrintable());
		}
		String token2 = CmppApp.getInstance().getToken2();
		// The token is never logged in clear: a non-blank token shows as three asterisks and a
		// blank one as nothing.
		LogUtil.logError("TEST", "AppStart", "showStorage", "token---" + (StringUtils.isNotBlank(token2) ? "***" : ""));
		// With a token, a missing staff record goes to the main screen, and so does skipping the
		// WeChat binding or an already bound partner. Any other case goes to login, as does a
		// blank token.
		if(StringUtils.isNotBlank(token2)){
			StaffInfoResult staffInfo = StaffInfoStore.getInstance().getStaffInfo();
			if(staffInfo != null) {
				if (WxChatSkipStore.getInstance().isSkipBindWxChat()) {
					startActivity(MainActivity.newIntent(context));
				} else if (staffInfo.isPartnerBound()) {
					startActivity(MainActivity.newIntent(context));
				} else {
					startActivity(LoginActivityV3.newIntent(context));
				}
			}else{
				startActivity(MainActivity.newIntent(context));
			}
		}else{
			// 跳转到登录界面
			startActivity(LoginActivityV3.newIntent(context));
		}
		// Runs after whichever screen was started, so the splash does not stay behind it.
		ActivityStack.getInstance().removeActivity(AppStart.this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// anyDenied becomes true on the first denied entry; an empty or null result leaves it
		// false, so no dialog is shown.
		boolean anyDenied = false;
		if(grantResults != null && grantResults.length > 0){
			for(int i = 0; i < grantResults.length; i++){
				if(grantResults[i] == PackageManager.PERMISSION_DENIED){
					anyDenied = true;
					break;
				}
			}
		}

		// Only permissions[0] picks the dialog. For a storage result of {GRANTED, DENIED},
		// anyDenied is true and the first name is the read-storage permission, so the storage text
		// appears. onAccessResult then sees a failed verification and does not navigate.
		if(anyDenied && permissions != null && permissions.length > 0){
			if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])
					|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])){
				showSettingsPermissionDialogWithBack("捷账宝在使用时会保存播报的语音文件到手机存储空间为用户节省下载流量，支持将消费记录和汇总以图片的形式保存到手机存储空间中方便用户查看。\n\n请在设置-应用-捷账宝-权限中开启储存空间权限，以正常使用捷账宝功能。");
			}else if(Manifest.permission.READ_PHONE_STATE.equals(permissions[0])){
				showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
			}
		}

		// NOTE: delegate the permission handling to the permissions helper
		AppStartPermissions.onAccessResult(this, requestCode, grantResults);
	}
}
