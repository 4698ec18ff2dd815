package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

/**
 * View type of CheckPresenterView; it adds nothing to BaseView.
 */
interface PrintView extends BaseView {
}
