/*
 * Reports a supply time edit's outcome: success or an error message.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;

public interface UpdateTimesView extends BaseView {
    void onUpdateSuccess();

    void showError(String errorMessage);
}
