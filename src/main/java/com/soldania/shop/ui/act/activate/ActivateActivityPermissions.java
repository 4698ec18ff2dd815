/*
 * Maps permission requests to methods of ActivateActivity. requestPhonePermission either loads the
 * device ID at once or asks for READ_PHONE_STATE with code 2. handlePermissionResult calls the
 * method matching the request code only when PermissionsDispatcher's verifyPermissions accepts the
 * results.
 */
package com.soldania.shop.ui.act.activate;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class ActivateActivityPermissions {
    private static final String[] PERMISSION_READ_PHONE_STATE = {android.Manifest.permission.READ_PHONE_STATE};

    private static final int REQUEST_START_SCANNER = 0;
    private static final int REQUEST_SHOW_PHONE = 1;
    private static final int REQUEST_LOAD_DEVICE_ID = 2;
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION = 3;

    /**
     * Granted only for a code 3 result that verifies. It is cleared after every code 3 result,
     * whether granted or not.
     */
    private static GrantableRequest pendingRequest;

    static void requestPhonePermission(ActivateActivity target){

        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READ_PHONE_STATE)) {
            target.loadDeviceId();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_READ_PHONE_STATE, REQUEST_LOAD_DEVICE_ID);
        }
    }

    static void handlePermissionResult(ActivateActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOAD_DEVICE_ID:
                // For code 2, a verified result loads the device ID. A denial here does nothing,
                // and the activity shows the settings dialog instead.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadDeviceId();
                }
                break;
            case REQUEST_SHOW_PHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhonePermissionRationale();
                }
                break;
            case REQUEST_START_SCANNER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScanner();
                }
                break;
            case REQUEST_EXTERNAL_STORAGE_PERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                    pendingRequest.grant();
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }
}
