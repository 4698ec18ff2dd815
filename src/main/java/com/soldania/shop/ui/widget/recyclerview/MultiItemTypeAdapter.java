/*
 * Keeps the context and the caller's list reference. Subclasses create and bind holders, and call
 * setListener on each new holder so taps on its item view reach mOnItemClickListener. The listener
 * is read when the tap happens, so it may be set or replaced after holders exist.
 */
package com.soldania.shop.ui.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * List adapter over a shared data list, reporting taps and long presses on a whole item to its
 * OnItemClickListener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    /**
     * Stored as given, so changes made by the caller or through getDatas are seen here once the
     * adapter is notified.
     */
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Wires the item clicks of a newly created holder to the listener set at tap time.
     */
    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects moves since binding;
                    // it is RecyclerView.NO_POSITION (-1) while the item is being removed.
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener's return value decides whether the long press is consumed.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
                // false lets the long press go unhandled when no listener is set.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
