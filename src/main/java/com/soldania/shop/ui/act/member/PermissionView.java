/*
 * Declares the permission-check screen's callbacks beyond BaseView: a message, an error, a
 * failure, a result entity, and hiding the permission dialog.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PermissionResult;

/**
 * 权限校验View接口
 */

interface PermissionView extends BaseView {

    void showPermissionMessage(String msg);

    void hidePermissionDialog();

    void showPermissionError(String msg);

    void showPermissionFailure(String msg);

    void showPermissionResult(PermissionResult permissionResult);

}
