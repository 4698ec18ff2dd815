/*
 * Lists shops that can be switched to; each row shows a combined brand and shop name, an unbind
 * action and an enter button. convert compares the row's brand and name with the current ones held
 * by StaffInfoStore. The matching row is marked in use and offers neither action, while every
 * other row offers both. Both buttons report the row position to the SwitchShopClick given to the
 * constructor.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SwitchShopAdapter extends CommonRecyclerViewAdapter<BindShopResult> {

    private SwitchShopClick mSwitchShopClick;

    public SwitchShopAdapter(Context context, List<BindShopResult> data, SwitchShopClick switchShopClick) {
        super(context, R.layout.layout_switch_shop_adapter, data);
        this.mSwitchShopClick = switchShopClick;
    }

    @Override
    protected void convert(ViewHolder holder, BindShopResult shopResult, final int position) {

        final TextView tve_shop_name = holder.getView(R.id.tve_shop_name);
        final TextView tve_unbind = holder.getView(R.id.tve_unbind);
        final TextView profile_reasons = holder.getView(R.id.tv_profile_reasons);

        String brand = shopResult.getBrandName();
        String shopName = shopResult.getName();
        // Both present gives "brand(shop)", e.g. brand "A" and shop "B" show "A(B)". If only one
        // is present, it is shown alone. If both are blank, the text is cleared.
        if(StringUtils.isNotBlank(brand) && StringUtils.isNotBlank(shopName)){
            tve_shop_name.setText(String.format("%s(%s)" ,brand , shopName));
        } else if(StringUtils.isNotBlank(brand)){
            tve_shop_name.setText(brand);
        } else if(StringUtils.isNotBlank(shopName)){
            tve_shop_name.setText(shopName);
        } else {
            tve_shop_name.setText("");
        }

        // A match needs both stored values to be non-blank and each to equal the row's own value.
        // For example, stored brand "A" and shop "B" mark only a row with brand "A" and name "B".
        // A row with a blank brand never matches.
        String currentBrand = StaffInfoStore.getInstance().getBrand();
        String currentShopName = StaffInfoStore.getInstance().getShopName();
        //若果当前的brand + shopName = currentBrand + currentShopName
        //则不允许【进入门店】
        if(StringUtils.isNotBlank(currentBrand) && currentBrand.equals(brand)
                    && StringUtils.isNotBlank(currentShopName) && currentShopName.equals(shopName)){
            // In the in-use row, the unbind view is hidden and the enter button is disabled, with
            // the in-use label and background. The else branch restores all four settings, which a
            // reused row needs.
            tve_unbind.setVisibility(View.GONE);
            profile_reasons.setText("使用中");
            profile_reasons.setEnabled(false);
            profile_reasons.setBackgroundResource(R.drawable.bg_shop_in_use);
        }else{
            tve_unbind.setVisibility(View.VISIBLE);
            profile_reasons.setText("进入门店");
            profile_reasons.setEnabled(true);
            profile_reasons.setBackgroundResource(R.drawable.bg_shop_enter);
        }

        // Listeners are set on every row. In the in-use row the unbind view is gone and the enter
        // button is disabled, so a tap reaches neither listener.
        tve_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchShopClick.onUnBindShop(v, position);
            }
        });
        profile_reasons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchShopClick.onSwitchShop(v , position);
            }
        });

    }

    public interface SwitchShopClick{
        void onSwitchShop(View view,int position);
        void onUnBindShop(View view,int position);
    }

}
