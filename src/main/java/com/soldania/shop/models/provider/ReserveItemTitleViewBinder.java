/*
 * Binds the section headers of the reserve table list. Every header except the one at layout
 * position 0 gets a 15dp top margin, and the title text is shown or hidden by the item's isShow
 * flag. The holder's click listener is set once at creation and reads the item stored by the
 * latest bind. It reports that item's title to the listener set through
 * seOnTitleItemClickListener.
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
import me.drakeet.multitype.ItemViewBinder;

public class ReserveItemTitleViewBinder extends ItemViewBinder<TableTitleItem, ReserveItemTitleViewBinder.ViewHolder> {

    /**
     * Replaced on each onCreateViewHolder call.
     */
    private Context mContext;

    private OnTitleItemClickListener mOnTitleItemClickListener;

    public void seOnTitleItemClickListener(OnTitleItemClickListener mOnTitleItemClickListener) {
        this.mOnTitleItemClickListener = mOnTitleItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private LinearLayout mLlConstain;
        private LinearLayout mLlTitle;
        /**
         * Set by onBindViewHolder and read by the click handler.
         */
        private TableTitleItem tableItem;
        private TextView title;
        /**
         * Captured in the constructor, before any bind can replace them, so a row recycled into
         * position 0 can drop the margin it got elsewhere.
         */
        private ViewGroup.LayoutParams mOriginalParams;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlConstain = itemView.findViewById(com.soldania.shop.R.id.table_title_constain);
            mOriginalParams = mLlConstain.getLayoutParams();
            mLlTitle = itemView.findViewById(com.soldania.shop.R.id.ll_table_title);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is reported even when isShow is false and the text view is hidden.
                    if(mOnTitleItemClickListener!=null){
                        mOnTitleItemClickListener.onTitleItemClick(tableItem.getTitle());
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TableTitleItem titleItem) {
        // Rows not at layout position 0 get a 15dp top margin to separate sections. Position 0
        // gets the layout's own parameters back.
        if(holder.getLayoutPosition()!=0){
            // New parameters on each bind, matching the parent's width and wrapping content
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, CmppApp.dpToPx(15.0f), 0, 0);
            holder.mLlConstain.setLayoutParams(params);
        }else{
            holder.mLlConstain.setLayoutParams(holder.mOriginalParams);
        }
        // Keeps the bound item for the click handler attached in the constructor.
        holder.tableItem = titleItem;
        //显示状态
        if(titleItem.isShow()){
            //展开
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titleItem.getTitle());
        }else{
            //收起
            holder.title.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.soldania.shop.R.layout.item_table_title_reserve, viewGroup, false);
        mContext = viewGroup.getContext();
        return new ViewHolder(view);
    }

    public interface OnTitleItemClickListener {
        void onTitleItemClick(String title);
    }

}
