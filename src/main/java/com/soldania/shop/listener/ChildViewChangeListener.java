/*
 * Receives a view and its child index on each add and remove.
 */
package com.soldania.shop.listener;

import android.view.View;

/**
 * 功能：子View添加或移除时的监听
 */
public interface ChildViewChangeListener {

    void add(View view, int childIndex);

    void remove(View view, int childIndex);
}
