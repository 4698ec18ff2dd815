/*
 * Base for screens that open a barcode scanner after a camera permission check.
 * requestCameraPermission saves the scan code and hands off to ScanActivityPermissions, and
 * openCamera then starts the scanner. SunmiScanActivity is used when ReceiptBuilder.isSunmi() is
 * true and ScanActivity otherwise, both with request code 1.
 */
package com.soldania.shop.base;

import androidx.annotation.NonNull;

import com.soldania.shop.ui.act.ScanActivity;
import com.soldania.shop.ui.act.SunmiScanActivity;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;

import java.util.Arrays;

public abstract class BaseScanActivity extends BaseActivity {
    private int scanRequestCode;

    /**
     * 启动扫码
     */
    private void startScanner() {
        if (ReceiptBuilder.isSunmi()) {
            startActivityForResult(SunmiScanActivity.createIntent(context, scanRequestCode), 1);
        } else {
            startActivityForResult(ScanActivity.createIntent(context, scanRequestCode), 1);
        }
    }

    protected void requestCameraPermission(int scanRequestCode) {
        // Saved first because startScanner reads it when openCamera runs after the request.
        this.scanRequestCode = scanRequestCode;
        ScanActivityPermissions.requestCameraPermission(this);
    }

    /**
     * Shows the dialog that points the user to the app's camera settings.
     */
    void initTitleLayout() {
        showSettingsPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
    }

    void openCamera() {
        startScanner();
    }

    void setupWindow() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.logError("TEST", "BaseScanActivity", "onRequestPermissionsResult", "requestCode---" + requestCode);
        LogUtil.logError("TEST", "BaseScanActivity", "onRequestPermissionsResult", "permissions---" + Arrays.toString(permissions));
        LogUtil.logError("TEST", "BaseScanActivity", "onRequestPermissionsResult", "grantResults---" + Arrays.toString(grantResults));
        // Set when any result equals -1, PackageManager.PERMISSION_DENIED. The dialog then shows
        // only if the first permission is CAMERA.
        boolean isPermissionGranted = false;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    isPermissionGranted = true;
                    break;
                }
            }
        }
        if (isPermissionGranted) {
            if (permissions != null && permissions.length > 0) {
                if ("android.permission.CAMERA".equals(permissions[0])) {
                    showSettingsPermissionDialog("在设置-应用-捷账宝-权限中开启相机权限，以正常使用扫描二维码，验券，扫描付款码收款等功能。");
                }
            }
        }
        // Always forwarded afterwards, whatever the dialog branch did.
        ScanActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
