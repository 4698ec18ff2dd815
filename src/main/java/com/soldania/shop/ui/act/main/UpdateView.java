/*
 * Receives a version-check outcome: a version, a not-found notice, or error text ready to display.
 */
package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.VersionResult;

public interface UpdateView extends BaseView {

    void showVersion(VersionResult result);

    void onVersionNotFound();

    void showVersionError(String msg);
}
