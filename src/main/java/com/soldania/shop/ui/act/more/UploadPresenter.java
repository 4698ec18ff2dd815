package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter bound to an UploadView through ScanTarget's type parameter.
 */
public interface UploadPresenter extends ScanTarget<UploadView> {


}
