/*
 * Callbacks, on top of BaseView, for a permission screen: a loading state, the PermissionResult,
 * an empty state and a retry prompt. Denial, expired auth, role, sync, save and access failures
 * each have a separate message callback.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PermissionResult;

interface PermissionView2 extends BaseView {

    void showPermissionEmpty();

    void showPermissionDenied(String msg);

    void showAccessError(String msg);

    void showRetry();

    void showAuthExpired(String msg);

    void showRoleError(String msg);

    void showSyncError(String msg);

    void showSaveError(String msg);

    void showLoadingPermissions();

    void showPermissions(PermissionResult result);

    void showPermissionError(String msg);
}
