/*
 * Declares WeChat unbinding and loading, paged extract record loading, revoking by id, applying
 * with an amount string, and attaching or detaching the view.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface ExtractPresenter2 extends ScanTarget<ExtractView>{
    void unbindWechat();
    void loadWechatQrcode();
    void loadWechatBindData();
    void loadExtractRecords(int page, int pageSize, boolean showDialog);
    void revokeExtract(String id);
    void applyExtract(String amount);
    void setView(ExtractView view);
    void detachView();
}
