package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract, typed through ScanTarget to ExtractView.
 */
public interface ExtractPresenter2 extends ScanTarget<ExtractView>{

}
