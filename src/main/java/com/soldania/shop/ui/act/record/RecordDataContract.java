package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;

/**
 * Callbacks of RecordDataActivity's paged record list, driven by RecordPresenter.
 */
public interface RecordDataContract {

    interface RecordDataView extends BaseView {
        void showError(String msg);

        void showPageData(PageData<Record> pageData);

        /**
         * Called for code 404000: no records of this type.
         */
        void showEmpty();

        void showMessage(String msg);
    }
}
