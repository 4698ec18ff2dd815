/*
 * Stand-in for the SmartRefreshLayout 1.0.x listener com.scwang.smartrefresh.layout.listener.OnRefreshListener
 * (not served by any registry). Called by com.scwang.smartrefresh.layout.SmartRefreshLayout when the
 * served 2.1.0 kernel reports a pull-down.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
