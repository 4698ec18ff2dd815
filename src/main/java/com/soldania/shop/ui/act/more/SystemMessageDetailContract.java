/*
 * Declares attaching and detaching a SystemMessageDetailView, which SystemMessageDetailPresenter
 * implements.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface SystemMessageDetailContract extends ScanTarget<SystemMessageDetailView> {

    void setView(SystemMessageDetailView view);
    void detachView();
}
