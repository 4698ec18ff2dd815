/*
 * Requests the phone-state and storage permissions for MainActivity and routes the system's answer
 * back to it. If the permissions are already held, requestPhoneState and requestStorage call the
 * target straight away. Otherwise they ask the system, each with its own request code. The
 * activity passes its permission result to onRequestPermissionsResult, which matches the code to
 * one branch. The two static pending requests are granted on their rationale codes and cleared on
 * every result for those codes.
 */
package com.soldania.shop.ui.act.main;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissions {
  /**
   * Codes 40 to 47 are all distinct, so one result maps to exactly one branch below.
   */
  private static final int REQUEST_FINISH_ON_PHONE_DENIED = 40;
  private static final int REQUEST_SHOWPHONEPERMISSIONTIP = 41;
  private static final int REQUEST_OPENSETTINGSPAGE = 42;
  private static final int REQUEST_SHOWSTORAGEPERMISSIONTIP = 43;
  private static final int REQUEST_REQUESTPHONESTATE = 44;
  private static final int REQUEST_REQUESTSTORAGE = 47;
  private static final int REQUEST_SHOWRATIONALEFORPHONESTATE = 45;
  private static final int REQUEST_SHOWRATIONALEFORSTORAGE = 46;

  /**
   * Both storage permissions are requested together, and a grant needs every one of them.
   */
  private static final String[] STORAGE_PERMISSIONS = new String[] {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PHONE_STATE_PERMISSIONS = new String[] {"android.permission.READ_PHONE_STATE"};

  /**
   * Static, so it outlives a single activity instance; it is reset to null after each result for
   * its rationale code.
   */
  private static GrantableRequest pendingPhoneStateRequest;

  private static GrantableRequest pendingStorageRequest;

  static void requestPhoneState(MainActivity target) {
    // When the permission is already held, the target's callback runs at once and no system dialog
    // is shown.
    if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
      target.onPermissionRefused();
    } else {
      ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_REQUESTPHONESTATE);
    }
  }

  static void requestStorage(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.onStoragePermissionGranted();
    } else {
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_REQUESTSTORAGE);
    }
  }

  /**
   * Unknown codes fall to default and are ignored. Every branch acts only when PermissionUtils.verifyPermissions accepts the
   * grant results.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FINISH_ON_PHONE_DENIED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.finishOnPhoneDenied();
          }
        break;
      case REQUEST_SHOWPHONEPERMISSIONTIP:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPhonePermissionTip();
          }
        break;
      case REQUEST_OPENSETTINGSPAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openSettingsPage();
          }
        break;
      case REQUEST_SHOWSTORAGEPERMISSIONTIP:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showStoragePermissionTip();
          }
        break;
      case REQUEST_REQUESTPHONESTATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionRefused();
          }
        break;
      case REQUEST_REQUESTSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStoragePermissionGranted();
          }
        break;
      case REQUEST_SHOWRATIONALEFORPHONESTATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (pendingPhoneStateRequest != null) {
          pendingPhoneStateRequest.grant();
        }
      }
      // Cleared whether or not the grant succeeded, so a stale request is never granted by a later
      // result.
      pendingPhoneStateRequest = null;
        break;
      case REQUEST_SHOWRATIONALEFORSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (pendingStorageRequest != null) {
          pendingStorageRequest.grant();
        }
      }
      pendingStorageRequest = null;
        break;
      default:
        break;
    }
  }
}
