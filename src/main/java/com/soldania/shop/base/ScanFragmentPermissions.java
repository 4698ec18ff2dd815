/*
 * Routes camera permission checks and their results for a BaseScanFragment, mirroring the activity
 * helper with request codes 28 to 31. requestCameraPermission opens the camera at once when CAMERA
 * is already held, otherwise asks with code 30. The fragment must forward its permission result
 * into onRequestPermissionsResult, which picks the fragment method by request code and calls it
 * only when every entry in grantResults is granted.
 */
package com.soldania.shop.base;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

/**
 * PermissionDispatcher
 */

final class ScanFragmentPermissions {

    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(BaseScanFragment fragment) {

        // The check uses the host activity as its Context.
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.openCamera();
        } else {
            // Requesting through the fragment rather than ActivityCompat delivers the result to
            // the fragment's own onRequestPermissionsResult.
            fragment.requestPermissions(CAMERA_PERMISSIONS, 30);
        }
    }

    private static GrantableRequest pendingCallback;

    static void onRequestPermissionsResult(BaseScanFragment fragment,
                                           int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 28:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.resetVisibilityState();
                }
                break;
            case 29:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.showCameraPermissionRationale();
                }
                break;
            case 30:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.openCamera();
                }
                break;
            case 31:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                }
                // Cleared after any code-31 result, granted or denied, so the callback is used at
                // most once.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }
}
