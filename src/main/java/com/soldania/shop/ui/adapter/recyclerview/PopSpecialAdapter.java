/*
 * Lists Special entries as item_goods_special rows showing a name, a price and a purchase count
 * that plus and minus buttons raise or lower. Each button changes the count on the Special object
 * itself and redraws the count text. It then reports the change to the ChildViewChangeListener
 * with the clicked view and the row's position at bind time, so the listener can read the new
 * counts from the shared entry list.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.listener.ChildViewChangeListener;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class PopSpecialAdapter extends CommonRecyclerViewAdapter<Special> {

    /**
     * Optional; when it is null the counts still change but no one else is told.
     */
    private ChildViewChangeListener mShopCartImp;

    public PopSpecialAdapter(Context context, List<Special> lists, ChildViewChangeListener shopCartImp) {
        super(context, R.layout.item_goods_special, lists);
        mShopCartImp = shopCartImp;
    }

    /**
     * Writes the count as plain decimal text, so a count of 3 shows as "3".
     */
    private void showSpecialCount(Special item, TextView textView) {
        int count = item.getCount();
        String strCount = "" + count;
        textView.setText(strCount);
    }

    @Override
    protected void convert(ViewHolder holder, final Special data, final int position) {
        LinearLayout parent = holder.getView(R.id.ll_special_);
        TextView tv_special_name = holder.getView(R.id.tv_dg_order_special_name);
        TextView tv_special_price = holder.getView(R.id.tv_dg_order_special_price);
        ImageView iv_special_minus = holder.getView(R.id.iv_dg_order_minus);
        final TextView tv_special_count = holder.getView(R.id.tv_dg_order_count);//购买的数量
        ImageView iv_special_add = holder.getView(R.id.iv_dg_order_add);
        showSpecialCount(data, tv_special_count);

        // The row's position is stored as its content description, so the fifth row gets "4".
        parent.setContentDescription("" + position);
        tv_special_name.setText(data.getName());
        // Uses two decimals, so an amount of 12.5 shows as ¥12.50.
        tv_special_price.setText(String.format("¥%.2f", data.getAmount()));
        iv_special_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = data.getCount();
                count++;
                data.setCount(count);
                showSpecialCount(data, tv_special_count);
                if (mShopCartImp != null) {
                    // position is the value captured when this row was bound, not one looked up at
                    // click time.
                    mShopCartImp.add(v, position);
                }
            }
        });
        iv_special_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = data.getCount();
                // The count never goes below zero: at 0 the click does nothing and the listener is
                // not called.
                if (count <= 0) {
                    return;
                }
                count--;
                data.setCount(count);
                showSpecialCount(data, tv_special_count);
                if (mShopCartImp != null) {
                    mShopCartImp.remove(v, position);
                }
            }
        });
    }
}
