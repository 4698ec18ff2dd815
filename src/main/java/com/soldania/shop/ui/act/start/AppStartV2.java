/*
 * Splash screen that fades its content in over two seconds, then asks for phone access and storage
 * access before routing by the stored login type to the main or login screen.
 * AppStartV2Permissions drives the requests once the fade ends and calls back saveDeviceInfo and
 * navigateNext. Denials reach onRequestPermissionsResult, which shows a settings dialog, and
 * onResume restarts the chain when settingsOpened is set. The activity removes itself from
 * ActivityStack after routing.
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
import com.soldania.shop.cache3.LoginStatusStore;
import com.soldania.shop.cache3.LoginTypeStore;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.soldania.shop.util.StringUtils;

public class AppStartV2 extends BaseActivity {
	
	private RelativeLayout splashLayout;
	private AlphaAnimation fadeAnimation;
	
	@Override
	protected void initViews() {
		// Fades from 0.3 to full opacity over 2000 ms; it is only built here and started later in
		// onAfterCreate.
		fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
		fadeAnimation.setDuration(2000);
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
					AppStartV2Permissions.requestPhoneAccess(AppStartV2.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		// Started after the listener is attached, so the end callback that begins the permission
		// chain is in place before the fade runs.
		splashLayout.startAnimation(fadeAnimation);
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.app_start;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	void finishOnPhoneDenied() {
		// Removes the activity from ActivityStack and opens nothing else; within this code it is
		// reached only through onAccessResult.
		ActivityStack.getInstance().removeActivity(AppStartV2.this);
	}

	void showPhonePermissionRationale() {
		// The dialog text explains that the phone permission identifies the device for login
		// safety and where in settings to turn it on.
		showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
	}

	void finishOnStorageDenied() {
		ActivityStack.getInstance().removeActivity(AppStartV2.this);

	}

	void showStoragePermissionRationale() {
		// The dialog text explains that storage holds cached voice files and saved record images,
		// and where to enable the permission.
		showSettingsPermissionDialogWithBack("捷账宝在使用时会保存播报的语音文件到手机存储空间为用户节省下载流量，支持将消费记录和汇总以图片的形式保存到手机存储空间中方便用户查看。\n\n请在设置-应用-捷账宝-权限中开启储存空间权限，以正常使用捷账宝功能。");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag first keeps the chain from restarting on every resume; granted
		// permissions pass through without prompts.
		if(settingsOpened){
			settingsOpened = false;
			AppStartV2Permissions.requestPhoneAccess(AppStartV2.this);
		}
	}

	/**
	 * Writes a device ID only if none is stored and the fresh read is not blank, so a failed read
	 * is retried on a later pass.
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

		// The printable flag is stored only when Hawk lacks the key, so an existing choice
		// survives.
		if(!Hawk.contains("activate_printable_key")) {
			ActivateHelper.setPrintableEnabled(ActivateHelper.isActivatePrintable());
		}
		String token2 = CmppApp.getInstance().getToken2();
		LogUtil.logError("TEST", "AppStart", "showStorage", "token---" + (StringUtils.isNotBlank(token2) ? "***" : ""));

		// For types 16 and 17, a token plus a logged-in status opens the main screen. A token
		// without that status is cleared to null before the login screen opens. Type 18 needs only
		// a token. Any other type starts no screen before the activity is removed.
		int loginType = LoginTypeStore.getInstance().getLoginType();
		switch (loginType) {
			case 16:
			case 17:
				if(StringUtils.isNotBlank(token2)){
					if(LoginStatusStore.getInstance().isLoggedIn()) {
						// 跳转到主界面
						startActivity(MainActivity.newIntent(context));
					}else{
						// 跳转到登录界面
						CmppApp.getInstance().setToken(null);
						startActivity(LoginActivityV3.newIntent(context));
					}
				}else{
					// 跳转到登录界面
					startActivity(LoginActivityV3.newIntent(context));
				}
				break;
			case 18:
				if(StringUtils.isNotBlank(token2)){
					startActivity(MainActivity.newIntent(context));
				}else{
					// 跳转到登录界面
					startActivity(LoginActivityV3.newIntent(context));
				}
				break;
		}
		// Runs after every branch of the switch, including a login type that matched no case.
		ActivityStack.getInstance().removeActivity(AppStartV2.this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Set on the first denied entry; a null or empty result leaves it false and shows no
		// dialog.
		boolean anyDenied = false;
		if(grantResults != null && grantResults.length > 0){
			for(int i = 0; i < grantResults.length; i++){
				if(grantResults[i] == PackageManager.PERMISSION_DENIED){
					anyDenied = true;
					break;
				}
			}
		}

		// The first permission name selects the text. For example, a phone result of {DENIED}
		// shows the phone dialog, and onAccessResult then skips saving the device ID and asking
		// for storage.
		if(anyDenied && permissions != null && permissions.length > 0){
			if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])
					|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])){
				showSettingsPermissionDialogWithBack("捷账宝在使用时会保存播报的语音文件到手机存储空间为用户节省下载流量，支持将消费记录和汇总以图片的形式保存到手机存储空间中方便用户查看。\n\n请在设置-应用-捷账宝-权限中开启储存空间权限，以正常使用捷账宝功能。");
			}else if(Manifest.permission.READ_PHONE_STATE.equals(permissions[0])){
				showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
			}
		}

		// NOTE: delegate the permission handling to the permissions helper
		AppStartV2Permissions.onAccessResult(this, requestCode, grantResults);
	}
}
