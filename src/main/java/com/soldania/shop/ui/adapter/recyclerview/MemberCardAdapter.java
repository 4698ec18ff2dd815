/*
 * Lists member cards by name, with a selection mark on each row. CommonRecyclerViewAdapter
 * inflates item_member_card and calls convert for each entry.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.MemberCardItemResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MemberCardAdapter extends CommonRecyclerViewAdapter<MemberCardItemResult> {

    public MemberCardAdapter(Context context, List<MemberCardItemResult> list) {
        super(context, R.layout.item_member_card, list);
    }

    @Override
    protected void convert(ViewHolder holder, MemberCardItemResult entity, int position) {
        ImageView imgSelected = (ImageView) holder.getView(R.id.img_selected);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(entity.getName());
        // The selected state of the mark follows the entity's check flag. Both branches set it, so
        // a reused row never shows a stale mark.
        if (entity.isCheck()) {
            imgSelected.setSelected(true);
        } else {
            imgSelected.setSelected(false);
        }
    }
}
