/*
 * Binds title items into one title view, which shows the item's title when isShow is true and is
 * set to GONE otherwise. Unlike the reserve header binder, it sets no margins and handles no
 * clicks.
 */
package com.soldania.shop.models.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;

import me.drakeet.multitype.ItemViewBinder;

public class TableItemViewBinder extends ItemViewBinder<TableTitleItem, TableItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TableTitleItem titleItem) {
        //显示状态
        if(titleItem.isShow()){
            //展开
            holder.title.setVisibility(View.VISIBLE);
            // Text is written only when shown; the hidden branch leaves the earlier text in place,
            // out of the layout.
            holder.title.setText(titleItem.getTitle());
        }else{
            //收起
            holder.title.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.soldania.shop.R.layout.item_table_title, viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the title view once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull private final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

}
