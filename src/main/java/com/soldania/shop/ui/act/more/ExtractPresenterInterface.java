package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * A ScanTarget typed to ActivateCodeView; it declares no members of its own.
 */
public interface ExtractPresenterInterface extends ScanTarget<ActivateCodeView> {
    void fetchActivateCode(int type, int pageSize, boolean showProgress);
}
