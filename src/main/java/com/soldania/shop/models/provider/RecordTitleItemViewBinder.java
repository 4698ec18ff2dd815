/*
 * Binds title items into a single text header inflated from item_title_layout. Unlike the checking
 * title binder it has no divider mode, so a null or empty title just leaves the text empty.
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

public class RecordTitleItemViewBinder extends ItemViewBinder<TitleItem, RecordTitleItemViewBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem titleItem) {
        String title = titleItem.title;
        // Written as-is; a null title gives an empty text view.
        holder.item_title.setText(title);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_title_layout, viewGroup, false);
        return new ViewHolder(root);
    }


    /**
     * Finds the title view once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull private final TextView item_title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_title = (TextView)itemView.findViewById(R.id.item_title);
        }
    }

}
