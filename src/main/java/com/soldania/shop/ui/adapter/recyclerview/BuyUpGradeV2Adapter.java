/*
 * Fills each row of an upgrade list from a BuyUpgradeItemV2Result on the same row layout as
 * BuyUpGradeAdapter. A purchasable item shows the target level name and its price, and any other
 * item shows its current name with no price. The selection icon follows isCheck.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.BuyUpgradeItemV2Result;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class BuyUpGradeV2Adapter extends CommonRecyclerViewAdapter<BuyUpgradeItemV2Result> {

    public BuyUpGradeV2Adapter(Context context, List<BuyUpgradeItemV2Result> list) {
        super(context, R.layout.layout_item_buy_upgrade_app, list);
    }

    @Override
    protected void convert(ViewHolder holder, BuyUpgradeItemV2Result dta, int position) {
        ImageView ivSelected = holder.getView(R.id.iv_selected);
        TextView levelName = holder.getView(R.id.tv_name);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        // For a purchasable item, an amount of "199" is shown as "199元" next to the target level
        // name.
        if (dta.isCanBuyGrade()) {
            levelName.setText(dta.getToName());
            tvAmount.setText(String.format("%s元", dta.getAmount()));
        } else {
            levelName.setText(dta.getName());
            // The amount is set to an empty string rather than left alone, so the view shows no
            // price for an item that cannot be bought.
            tvAmount.setText("");
        }

        if (dta.isCheck()) {
            ivSelected.setSelected(true);
        } else {
            ivSelected.setSelected(false);
        }
    }

}
