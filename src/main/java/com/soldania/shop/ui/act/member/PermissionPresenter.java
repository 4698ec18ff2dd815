/*
 * Declares a presenter bound to PermissionView that loads permissions and spends stored value,
 * given a relation id, amount, reason and password.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 权限校验Presenter接口
 */

interface PermissionPresenter extends ScanTarget<PermissionView> {

    void loadPermission();

    void useStoredValue(String customerRelationId, String amount, String reason, String password);
    void setView(PermissionView view);
    void detachView();
}
