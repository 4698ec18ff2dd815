/*
 * Shows each element of the list as plain text in the tv_show_message view of an
 * item_coupon_detail row. convert looks the view up before setting its text.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class CouponInfoAdapter<T> extends CommonListViewAdapter<T> {
    private TextView mTextView;

    public CouponInfoAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_coupon_detail);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        initView(viewHolder);
        initData(position);
        setListener();
    }

    private void setListener() {
    }


    private void initData(int position) {
        // Elements are cast to String whatever T is; a null element leaves the TextView empty.
        String data = (String) mDatas.get(position);
        mTextView.setText(data);
    }

    private void initView(BaseViewHolder viewHolder) {
        mTextView = (TextView) viewHolder.getView(R.id.tv_show_message);
    }
}
