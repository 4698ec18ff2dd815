/*
 * Package-private callbacks for a points screen: the staff permission or its error, and the
 * success, error and conflict outcomes of sending and of using points.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PermissionResult;

interface MemberBenefitUseView extends BaseView {

    void showPermission(PermissionResult permission);

    void showPermissionError(String msg);

    void showPointSendSuccess();

    void showPointSendError(String msg);

    void showPointSendConflict(String msg);

    void showPointUseSuccess();

    void showPointUseError(String message);

    void showPointUseConflict(String msg);
}
