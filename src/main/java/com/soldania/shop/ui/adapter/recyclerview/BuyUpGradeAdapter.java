/*
 * Fills each row of an upgrade purchase list from a BuyUpgradeItemResult: the target level name,
 * the amount followed by 元, and the selection icon's selected state taken from isCheck.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.BuyUpgradeItemResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class BuyUpGradeAdapter extends CommonRecyclerViewAdapter<BuyUpgradeItemResult> {

    public BuyUpGradeAdapter(Context context, List<BuyUpgradeItemResult> list) {
        super(context, R.layout.layout_item_buy_upgrade_app, list);
    }

    @Override
    protected void convert(ViewHolder holder, BuyUpgradeItemResult dta, int position) {
        ImageView ivSelected = holder.getView(R.id.iv_selected);
        TextView levelName = holder.getView(R.id.tv_name);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        levelName.setText(dta.getToName());
        // %s prints the amount exactly as the item returns it, so "99" is shown as "99元".
        tvAmount.setText(String.format("%s元", dta.getAmount()));
        // Both branches set the state explicitly, so the icon follows isCheck even when the view
        // held another state before.
        if (dta.isCheck()) {
            ivSelected.setSelected(true);
        } else {
            ivSelected.setSelected(false);
        }
    }

}
