/*
 * Binds title items as list headers that switch between two modes. A null or empty title shows a
 * divider image and hides the text; any other title hides the divider and shows the text. Every
 * bind sets both views' visibility, so a recycled holder never keeps the other mode.
 */
package com.soldania.shop.models.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import me.drakeet.multitype.ItemViewBinder;

public class CheckingTitleItemViewBinder extends ItemViewBinder<TitleItem, CheckingTitleItemViewBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem titleItem) {
        String title = titleItem.title;
        // TextUtils.isEmpty is true for both null and "", so a title item without text acts as a
        // separator.
        if(TextUtils.isEmpty(title)){
            holder.item_line.setVisibility(View.VISIBLE);
            holder.item_title.setVisibility(View.GONE);
            return;
        }
        holder.item_line.setVisibility(View.GONE);
        holder.item_title.setVisibility(View.VISIBLE);
        holder.item_title.setText(title);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.record_title_layout, viewGroup, false);
        return new ViewHolder(root);
    }


    /**
     * Looks up the divider and title views once per inflated row so binds avoid repeated searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull private final ImageView item_line;
        @NonNull private final TextView item_title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_line = itemView.findViewById(R.id.item_line);
            item_title = itemView.findViewById(R.id.item_title);
        }
    }

}
