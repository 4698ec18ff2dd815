/*
 * Stand-in for the SmartRefreshLayout 1.0.x listener com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
 * (not served by any registry). Called by com.scwang.smartrefresh.layout.SmartRefreshLayout when the
 * served 2.1.0 kernel reports a pull-up.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
