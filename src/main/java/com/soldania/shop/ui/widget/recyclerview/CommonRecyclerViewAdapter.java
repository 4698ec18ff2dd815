/*
 * Uses a single layout for MultiItemTypeAdapter: every viewType inflates mLayoutId, and each new
 * holder gets its click listeners. On bind, the item at the position is handed to the subclass's
 * convert.
 */
package com.soldania.shop.ui.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter whose items all use one layout. Subclasses fill each item in convert.
 */
public abstract class CommonRecyclerViewAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        // Listeners are attached once per holder at creation, not on every bind.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is within mDatas because the base class's getItemCount bounds it.
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
