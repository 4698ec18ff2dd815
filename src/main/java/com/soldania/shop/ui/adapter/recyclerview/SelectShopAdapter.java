/*
 * Fills each row of a shop list with a display name built from the shop's brand name and name,
 * through the convert callback of the shared CommonRecyclerViewAdapter.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

/**
 * 选择分店适配器
 */
public class SelectShopAdapter extends CommonRecyclerViewAdapter<BindShopResult> {

    public SelectShopAdapter(Context context, List<BindShopResult> datas) {
        // Passes the row layout and data list to the base adapter, which calls convert for each
        // row.
        super(context, R.layout.item_select_shop, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BindShopResult bindShopResult, int position) {
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        String brandName = bindShopResult.getBrandName();
        String name = bindShopResult.getName();
        // Shows "brand(name)" when both are present, otherwise whichever one is. With neither, the
        // text is cleared.
        if(StringUtils.isNotEmpty(brandName)&&StringUtils.isNotEmpty(name)){
            tvShopName.setText(String.format("%s(%s)",brandName,name));
        }else if(StringUtils.isNotEmpty(brandName)) {
            tvShopName.setText(brandName);
        }else if(StringUtils.isNotEmpty(name)){
            tvShopName.setText(name);
        }else {
            // Cleared so a recycled row does not keep another shop's name.
            tvShopName.setText("");
        }

    }
}
