/*
 * Runtime-permission helper that asks for READ_PHONE_STATE for LoginActivityV2, using the
 * permissions.dispatcher utilities. requestPhoneStateWithCheck either loads the device id at once
 * or asks Android for the permission. The activity has to forward its permission results to
 * onRequestPermissionsResult. That method matches the request code and calls the activity back
 * only when verifyPermissions accepts the grant results. The codes 32 to 35 tell these results
 * apart.
 */
package com.soldania.shop.ui.act.login;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneStatePermissionV2 {
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_PROCEED_WITH_PHONE_STATE = 32;

    private static final int REQUEST_CONTINUE_WITH_PHONE_STATE = 33;

    private static final int REQUEST_LOAD_DEVICE_ID = 34;

    private static final int REQUEST_PENDING_PHONE_STATE = 35;

    // request waiting for the grant result of REQUEST_PENDING_PHONE_STATE
    private static GrantableRequest pendingRequest;

    /**
     * With the permission already held, loadDeviceId runs right away; otherwise it runs later from
     * the REQUEST_LOAD_DEVICE_ID branch, and not at all if the user denies.
     */
    static void requestPhoneStateWithCheck(LoginActivityV2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
            target.loadDeviceId();
        } else {
            ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_LOAD_DEVICE_ID);
        }
    }

    /**
     * Denied results pass through each branch without a callback, and codes other than 32 to 35
     * are ignored.
     */
    static void onRequestPermissionsResult(LoginActivityV2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PROCEED_WITH_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.finishOnPhoneDenied();
                }
                break;
            case REQUEST_CONTINUE_WITH_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhonePermissionTip();
                }
                break;
            case REQUEST_LOAD_DEVICE_ID:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadDeviceId();
                }
                break;
            case REQUEST_PENDING_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest request = pendingRequest;
                    if (request != null) {
                        request.grant();
                    }
                }
                // The pending request is cleared whether or not the grant succeeded, so a later
                // result with this code cannot run it again.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }
}
