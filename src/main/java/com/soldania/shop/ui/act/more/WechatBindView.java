package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;

/**
 * Description: 获取微信二维码
 */

public interface WechatBindView extends BaseView{

    void onQrcodeSuccess(BindWechatQrcodeResult data);

    void showQrcodeError(String msg);

    void showWechatUnbindError(String msg);

    /**
     * Expiry has its own callback, separate from showQrcodeError.
     */
    void onQrcodeExpired();

    void showBindWechatError(String msg);

    void onBindWechatSuccess(BindWechatResult data);

    /**
     * Unbinding reports success without a result object.
     */
    void onUnbindWechatSuccess();
}
