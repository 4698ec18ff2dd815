package com.soldania.shop.ui.inter;

/**
 * TabOnPageChangeListener calls this from onPageSelected with the new page index.
 */
public interface OnSelectedFragmentListener {

    /**
     * 选中的fragment
     *
     * @param position 对应fragment的位置索引
     */
    void selectedFragment(int position);
}
