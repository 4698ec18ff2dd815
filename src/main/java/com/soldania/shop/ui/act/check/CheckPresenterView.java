/*
 * Declares a package-private view type as a ScanTarget over PrintView.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

interface CheckPresenterView extends ScanTarget<PrintView> {
}
