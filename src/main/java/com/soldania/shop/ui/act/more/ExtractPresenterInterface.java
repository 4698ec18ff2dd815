package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * A ScanTarget typed to ActivateCodeView, with the request for a page of activation codes.
 */
public interface ExtractPresenterInterface extends ScanTarget<ActivateCodeView> {
    void fetchActivateCode(int type, int pageSize, boolean showProgress);
}
