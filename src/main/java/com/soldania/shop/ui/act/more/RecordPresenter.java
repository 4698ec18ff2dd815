/*
 * Binds to UpdateTimesView and sends an update for the time entry timesId, carrying the given
 * TimesData.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.base.ScanTarget;

public interface RecordPresenter extends ScanTarget<UpdateTimesView> {
    void updateTimes(String timesId, TimesData data);
    void attachView(UpdateTimesView view);
    void detachView();
}
