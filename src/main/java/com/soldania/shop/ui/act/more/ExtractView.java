/*
 * Callbacks for a screen that covers WeChat binding and extract records. Each request has its own
 * success and error methods, and records arrive as a PageData page or as an empty state. Separate
 * methods signal an existing binding, a missing binding, and a successful apply, revoke or unbind.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.ExtractRecordResult;
import com.soldania.shop.models.entity.PageData;

public interface ExtractView extends BaseView {

    void showWechatQrcode(BindWechatQrcodeResult result);
    void showWechatBindInfo(BindWechatResult result);

    void showQrcodeError(String message);
    void showBindInfoError(String message);

    void showExtractRecords(PageData<ExtractRecordResult> records);
    void showWechatAlreadyBound(String message);

    void showRecordsError(String message);

    void showRevokeSuccess();
    void showRecordsEmpty();

    void showBindNotFound();
    void showApplySuccess();

    void showUnbindSuccess();
    void showUnbindError(String message);

    void showApplyError(String message);
    void showCancelError(String message);


}
