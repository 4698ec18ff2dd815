/*
 * Declares clearing times, loading supply for them and deleting them by id, with attaching and
 * detaching a TimesManagerView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface WechatInfoPresenter extends ScanTarget<TimesManagerView>{
    void clearTimes();
    void loadTimesSupply();
    void deleteTimes(String id);
    void setView(TimesManagerView view);
    void detachView();
}
