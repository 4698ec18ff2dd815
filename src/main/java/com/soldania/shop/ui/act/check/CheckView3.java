/*
 * View contract for the check screen, adding nothing beyond BaseView.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

public interface CheckView3 extends BaseView {
}
