/*
 * Callback pair for add and remove actions on a view at a list position.
 */
package com.soldania.shop.ui.inter;

import android.view.View;

/**
 * 接口，执行操作添加/移除
 */
public interface ShopCartImp {
	void add(View view, int position);

	void remove(View view, int position);
}
