/*
 * Binds record items as grid tiles with the title and a small red dot that appears when the item's
 * count is positive. Each tile's height is a quarter of the screen width minus 40dp. Every bind
 * installs a new click listener on the row that captures that item and forwards it to the listener
 * set through setOnItemClickListener.
 */
package com.soldania.shop.models.provider;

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
import com.soldania.shop.util.LogUtil;
import me.drakeet.multitype.ItemViewBinder;

public class RecordItemViewBinder extends ItemViewBinder<RecordItem, RecordItemViewBinder.ViewHolder> {

    /**
     * Overwritten on each onCreateViewHolder call, so it refers only to the latest row created.
     */
    private Context mContext;
    private View mRootView;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecordItem recordItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        /**
         * The whole row, used as the click target.
         */
        private View item_view;
        private LinearLayout item_content;
        private TextView item_name;
        private View small_red_dot;

        ViewHolder(View itemView) {
            super(itemView);
            this.item_view = itemView;
            item_content = itemView.findViewById(R.id.item_content);
            item_name = itemView.findViewById(R.id.item_name);
            small_red_dot = itemView.findViewById(R.id.red_dot_small);
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecordItem item) {
        // For example, on a 1080 px screen at density 3, 40dp is 120 px, giving a tile height of
        // (1080 − 120) / 4 = 240 px.
        int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(40.0f)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth);
        holder.item_content.setLayoutParams(params);
        holder.item_name.setText(item.getTitle());

        // A count of zero or below hides the dot; the count is logged on every bind.
        int count = item.getCount();
        LogUtil.logMessage("RecordItemViewBinder","onBindViewHolder", "count---" + count);
        if(count > 0){
            holder.small_red_dot.setVisibility(View.VISIBLE);
        }else{
            holder.small_red_dot.setVisibility(View.GONE);
        }

        // Re-set on each bind so the closure holds the current item, replacing the listener left
        // by the item this recycled row showed before.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding is still used.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mRootView = layoutInflater.inflate(R.layout.record_item, viewGroup, false);
        mContext = viewGroup.getContext();
        return new ViewHolder(mRootView);
    }
}
