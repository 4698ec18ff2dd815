/*
 * Static helper that runs the splash screen's permission chain for AppStart. requestPhoneAccess
 * either proceeds at once or asks Android under REQUEST_SAVEDEVICEINFO. A grant there saves the
 * device ID and moves to requestStorageAccess, which proceeds or asks under REQUEST_NAVIGATENEXT
 * until navigateNext runs. onAccessResult routes each result code back to the matching AppStart
 * method. Two static GrantableRequest slots are shared across calls and cleared after their
 * result.
 */
package com.soldania.shop.ui.act.start;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AppStartPermissions {
  /**
   * Only this permission is asked in the phone step; its grant gates saveDeviceInfo.
   */
  private static final String[] PHONE_PERMISSIONS = {"android.permission.READ_PHONE_STATE"};

  /**
   * Both entries are asked together, and hasSelfPermissions needs both granted before navigation
   * proceeds without a prompt.
   */
  private static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * The codes here run from 4 to 11. Any code not listed falls to default in onAccessResult and is
   * ignored.
   */
  private static final int REQUEST_FINISHONPHONEDENIED = 4;

  private static final int REQUEST_SHOWPHONEPERMISSIONRATIONALE = 5;

  private static final int REQUEST_FINISHONSTORAGEDENIED = 6;

  private static final int REQUEST_SHOWSTORAGEPERMISSIONRATIONALE = 7;

  private static final int REQUEST_SAVEDEVICEINFO = 8;

  private static final int REQUEST_PENDING_PHONE = 9;

  private static final int REQUEST_PENDING_STORAGE = 10;

  private static final int REQUEST_NAVIGATENEXT = 11;

  /**
   * Read and then set to null under REQUEST_PENDING_PHONE; a null slot means the grant call is
   * skipped.
   */
  private static GrantableRequest pendingPhoneRequest;

  private static GrantableRequest pendingStorageRequest;

  static void requestPhoneAccess(AppStart target) {
    // When PermissionUtils.hasSelfPermissions returns true, the device ID is saved at once and
    // storage is asked next. Otherwise the answer arrives in onAccessResult under
    // REQUEST_SAVEDEVICEINFO, and storage is asked only after it: Android takes one request at a
    // time and answers a second one, made while the first is open, with an empty result.
    if (PermissionUtils.hasSelfPermissions(target, PHONE_PERMISSIONS)) {
      target.saveDeviceInfo();
      requestStorageAccess(target);
    } else {
      ActivityCompat.requestPermissions(target, PHONE_PERMISSIONS, REQUEST_SAVEDEVICEINFO);
    }
  }

  /**
   * Runs only after the phone step has passed, so the two system prompts never overlap.
   */
  static void requestStorageAccess(AppStart target) {
    // The storage answer arrives under REQUEST_NAVIGATENEXT, which leads to navigateNext.
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.navigateNext();
    } else {
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_NAVIGATENEXT);
    }
  }

  /**
   * Each case acts only when PermissionUtils.verifyPermissions is true, meaning every result is
   * granted; an empty result from a cancelled request counts as not granted and stops the chain
   * there.
   */
  static void onAccessResult(AppStart target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FINISHONPHONEDENIED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.finishOnPhoneDenied();
        }
        break;
      case REQUEST_SHOWPHONEPERMISSIONRATIONALE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPhonePermissionRationale();
        }
        break;
      case REQUEST_FINISHONSTORAGEDENIED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.finishOnStorageDenied();
        }
        break;
      case REQUEST_SHOWSTORAGEPERMISSIONRATIONALE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showStoragePermissionRationale();
        }
        break;
      // A granted phone result continues the chain exactly as the already-granted branch of
      // requestPhoneAccess does.
      case REQUEST_SAVEDEVICEINFO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.saveDeviceInfo();
          requestStorageAccess(target);
        }
        break;
      case REQUEST_PENDING_PHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingPhoneRequest != null) {
            pendingPhoneRequest.grant();
          }
        } 
        // Cleared whether or not the grant passed, so a repeated result cannot grant the same
        // request twice.
        pendingPhoneRequest = null;
        break;
      case REQUEST_PENDING_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingStorageRequest != null) {
            pendingStorageRequest.grant();
          }
        } 
        pendingStorageRequest = null;
        break;
      // A denied storage result skips navigation; the activity's dialog handles that case instead.
      case REQUEST_NAVIGATENEXT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.navigateNext();
        } 
        break;
      default:
        break;
    }
  }
}
