package com.soldania.shop.ui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.listener.OnItemClickListener2;

import java.util.List;

/**
 * Base of the list adapters: holds the shared list and the item click listener. Subclasses make
 * their holders with getView and bind them from mList.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mList;

    protected OnItemClickListener2 mOnItemClickListener;

    public BaseRecyclerViewAdapter(List<T> list) {
        this.mList = list;
    }

    /**
     * Inflates layoutId into parent's layout params without attaching it.
     */
    protected View getView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
