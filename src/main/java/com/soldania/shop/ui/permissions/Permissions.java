package com.soldania.shop.ui.permissions;

/**
 * 6.0之后申请权限时的回调状态
 */
enum Permissions {
    /**
     * Result state of a runtime permission request.
     */
    GRANTED, DENIED, NOT_FOUND //Whether permission has been GRANTED, permission has been DENIED or permission
    // cannot be found in AndroidManifest
}
