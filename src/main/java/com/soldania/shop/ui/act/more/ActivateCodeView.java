/*
 * Declares the callbacks for the activation code list: a page of codes, a failure text, or no
 * codes; the dialog, token and update callbacks come from BaseView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ActivateCodeData;
import com.soldania.shop.models.entity.PageData;

public interface ActivateCodeView extends BaseView {

    void loadDataSuccess(PageData<ActivateCodeData> data);

    void loadDataFail(String msg);

    void loadDataEmpty();


}
