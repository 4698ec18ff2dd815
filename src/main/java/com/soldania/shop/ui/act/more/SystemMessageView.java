package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SystemMessageResult;

/**
 * View callbacks for the paged message list. showEmpty answers 404000.
 */
public interface SystemMessageView extends BaseView {

    void showMessages(PageData<SystemMessageResult> messages);
    void showError(String message);
    void showEmpty();

}
