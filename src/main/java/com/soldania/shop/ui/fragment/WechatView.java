/*
 * Callbacks WechatPresenter calls on its screen, covering unbind, QR code, bind data, dish sync
 * and avatar upload outcomes, each with its own success and error method.
 */
package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.PicResult;

public interface WechatView extends BaseView{
    void showUploadedIcon(PicResult result);

    void onSyncSuccess();

    /**
     * Called when the bind-data request returns ResponceCode.EMPTY, which the presenter treats as
     * a normal outcome, not an error.
     */
    void showNotBound();

    void showIconUploadError(String message);

    void onUnbindSuccess();

    void showUnbindError(String message);

    void showQrcodeConflict(String message);

    void showQrcodeError(String message);

    void showQrcode(BindWechatQrcodeResult result);

    void showSyncError(String message);

    void showBindInfoError(String message);

    void showBindInfo(BindWechatResult result);
}
