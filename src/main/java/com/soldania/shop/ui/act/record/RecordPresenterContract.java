package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

/**
 * Ties a records presenter to RecordView through ScanTarget's setView and detach.
 */
public interface RecordPresenterContract extends ScanTarget<RecordView> {
}
