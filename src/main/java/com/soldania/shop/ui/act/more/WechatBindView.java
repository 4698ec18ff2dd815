package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;

/**
 * Description: 获取微信二维码
 */

public interface WechatBindView extends BaseView{

    void onQrcodeSuccess(BindWechatQrcodeResult data);

    void showWechatUnbindError(String msg);

    void showBindInfoError(String msg);

    /**
     * Unbinding reports success without a result object.
     */
    void onUnbindWechatSuccess();

    void showQrcodeError(String msg);

    void onBindWechatSuccess(BindWechatResult data);

    /**
     * The bind info query found no binding; no result object comes with it.
     */
    void onWechatNotBound();
}
