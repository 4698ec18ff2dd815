/*
 * Static helper that checks camera permission for BaseOrderTipScanActivity and routes the results.
 * requestCameraPermission opens the camera at once when permission is held, or else asks the
 * system with request code 22. handleCameraPermissionResult calls openCamera when that request
 * comes back granted, and maps codes 20 and 21 to other methods on the activity.
 */
package com.soldania.shop.base;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    private static GrantableRequest pendingRequest;
    /**
     * Single-entry array passed to both the permission check and the system request.
     */
    private static final String[] CAMERA_PERMISSIONS;

    static {
        // results unused
        (new String[1])[0] = "android.permission.CAMERA";
        (new String[1])[0] = "android.permission.CAMERA";
        CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
        (new String[1])[0] = "android.permission.CAMERA";
    }

    static void handleCameraPermissionResult(BaseOrderTipScanActivity target, int requestCode, int[] grantResults) {
        // Each case acts only when PermissionUtils.verifyPermissions finds every result granted;
        // unknown codes are ignored. Example: code 22 with grantResults {0} calls openCamera.
        switch (requestCode) {
            case 20:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initTitleLayout();
                }
                break;
            case 21:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCameraPermissionRationale();
                }
                break;
            case 22:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                }
                break;
            case 23:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) pendingRequest.grant();
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(BaseOrderTipScanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS))
			target.openCamera();
        else
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 22);
    }
}
