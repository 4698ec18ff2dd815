/*
 * Routes camera permission checks and their results for a BaseScanActivity.
 * requestCameraPermission opens the camera at once when CAMERA is already held, otherwise asks the
 * system with request code 26. The activity must pass its permission result into
 * onRequestPermissionsResult, which picks the activity method by request code and calls it only
 * when every entry in grantResults is granted. Results with an unknown code are ignored.
 */
package com.soldania.shop.base;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class ScanActivityPermissions {

    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(BaseScanActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else {
            // The result comes back to the activity with code 26, which onRequestPermissionsResult
            // maps to openCamera.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 26);
        }
    }

    /**
     * Shared by all activities because it is static; tied to request code 27.
     */
    private static GrantableRequest pendingCallback;

    static void onRequestPermissionsResult(BaseScanActivity activity,
                                           int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 24:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.setupWindow();
                }
                break;
            case 25:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.initTitleLayout();
                }
                break;
            case 26:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                }
                break;
            case 27:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                }
                // Cleared after any code-27 result, granted or denied, so the callback is used at
                // most once.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }
}
