/*
 * Stand-in for the SmartRefreshLayout 1.0.x interface com.scwang.smartrefresh.layout.api.RefreshLayout
 * (not served by any registry). Only the members the app calls; the class that implements it,
 * com.scwang.smartrefresh.layout.SmartRefreshLayout, hands each one on to the served 2.1.0 kernel.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /** true: no more data, the footer stops asking for more; false: loading more is possible again. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableAutoLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
