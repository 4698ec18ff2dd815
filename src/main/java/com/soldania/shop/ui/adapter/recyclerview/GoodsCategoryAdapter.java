/*
 * Shows goods categories as rows of kind names, draws the row at mSelectedNum in selected state,
 * and tells registered listeners when a row is tapped. A tap only notifies listeners and does not
 * move the highlight, so a listener has to call setSelectedNum, which rebinds every row. Rows
 * share two pieces of adapter state: the selected index and the listener list. When there are more
 * than three categories, the last row gets an extra bottom margin.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.GoodsCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GoodsCategoryEntity> mGoodsCategoryEntities;
    /**
     * Index of the row drawn as selected. It starts at 0 and is changed only through
     * setSelectedNum, never by a tap.
     */
    private int mSelectedNum;

    /**
     * Callback for row taps. It receives the adapter position and the entity at that position.
     */
    public interface onItemSelectedListener {
        void onLeftItemSelected(int position, GoodsCategoryEntity entity);
    }

    /**
     * Listeners are called in the order they were added. Adding the same listener twice is
     * allowed, and it is then called twice per tap.
     */
    private List<onItemSelectedListener> mSelectedListenerList;

    public GoodsCategoryAdapter(Context context, List<GoodsCategoryEntity> list) {
        mContext = context;
        mGoodsCategoryEntities = list;
        mSelectedNum = 0;
        mSelectedListenerList = new ArrayList<>();
    }

    private class GoodsCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        LinearLayout item_goods_category;

        public GoodsCategoryViewHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.tv_name);
            item_goods_category = itemView.findViewById(R.id.item_goods_category);

            item_goods_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because the holder may have moved since it
                    // was bound. NO_POSITION, for example during a pending removal, is dropped so
                    // that get(-1) is never reached.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    notifyItemSelected(position);
                }
            });

        }
    }

    /**
     * Calls every listener with the same position and entity. The selected highlight stays where
     * it was.
     */
    private void notifyItemSelected(int position) {
        if (mSelectedListenerList != null && !mSelectedListenerList.isEmpty()) {
            for (onItemSelectedListener listener : mSelectedListenerList) {
                listener.onLeftItemSelected(position, mGoodsCategoryEntities.get(position));
            }
        }
    }

    public void addItemSelectedListener(onItemSelectedListener listener) {
        if (mSelectedListenerList != null) {
            mSelectedListenerList.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching registration, so a listener added twice needs two
     * removals.
     */
    public void removeItemSelectedListener(onItemSelectedListener listener) {
        if (mSelectedListenerList != null && !mSelectedListenerList.isEmpty()) {
            mSelectedListenerList.remove(listener);
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsCategoryEntities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final GoodsCategoryEntity entity = mGoodsCategoryEntities.get(position);
        GoodsCategoryViewHolder holder = (GoodsCategoryViewHolder)viewHolder;
        holder.item_name.setText(entity.getKindName());
        // Both branches are needed because a recycled view keeps the selected state it had for its
        // previous row.
        if (mSelectedNum == position) {
            holder.item_goods_category.setSelected(true);
        } else {
            holder.item_goods_category.setSelected(false);
        }

        // Extra bottom margin on the last item when the list is long enough
        if (getItemCount() > 3 && position == getItemCount() - 1) {
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.item_goods_category.getLayoutParams();
            lp.setMargins(0, 0, 0, CmppApp.dpToPx(80.0F));
            holder.item_goods_category.setLayoutParams(lp);
        } else {
            // Resets the margin to zero because a recycled view may still carry the 80dp margin
            // from the last row. For example, with 5 items only position 4 gets the margin, and
            // with 3 items no row gets it.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.item_goods_category.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            holder.item_goods_category.setLayoutParams(lp);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_goods_category, viewGroup, false);
        return new GoodsCategoryViewHolder(view);
    }

    /**
     * An index outside 0..size-1 is ignored without notice. For example, with 4 items
     * setSelectedNum(4) does nothing, while setSelectedNum(2) stores 2 and redraws all rows so the
     * old and new rows both update.
     */
    public void setSelectedNum(int selectedNum) {
        if (selectedNum < getItemCount() && selectedNum >= 0) {
            mSelectedNum = selectedNum;
            notifyDataSetChanged();
        }
    }

}
