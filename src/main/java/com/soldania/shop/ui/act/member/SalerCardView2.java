/*
 * Callbacks through which SalerCardPresenterImpl2 reports usage-record pages, an empty record
 * list, record errors and the outcome of a card check, in addition to BaseView's.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.UesdSalerCardResult;

interface SalerCardView2 extends BaseView {

    /**
     * 显示卡券使用记录
     */
    void showUsageRecords(PageData<UesdSalerCardResult> pageData);

    /**
     * 显示查询记录失败
     */
    void showRecordError(String errorMsg);

    /**
     * 显示会员无卡券使用记录
     */
    void showNoRecords();

    /**
     * 检查卡券成功
     */
    void showCheckSuccess();

    /**
     * 显示检查卡券失败
     */
    void showCheckError(String msg);
}
