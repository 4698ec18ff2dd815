package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.SystemMessageResult;

/**
 * Single message callbacks. showDetailNotFound is used when the server returns 404000.
 */
public interface SystemMessageDetailView extends BaseView {

    void showMessageDetail(SystemMessageResult messageResult);
    void showDetailError(String message);
    void showDetailNotFound();
}
