/*
 * Shows a list of coupon content strings, one per item_coupon_content row, dropping a fixed
 * two-character prefix from each.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class CouponContentAdapter<T> extends CommonListViewAdapter<T> {
    private TextView mTvMessage;

    public CouponContentAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_coupon_content);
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
        String data = (String) mDatas.get(position);
        // Blank strings clear the text, so a recycled row does not keep the old message.
        if(StringUtils.isBlank(data)){
            mTvMessage.setText("");
        }else{
            // Keeps everything from index 2 on, e.g. a 6-character string shows its last 4; the
            // string must have at least two characters.
            data = data.substring(2, data.length());
            mTvMessage.setText(data);
        }
    }

    private void initView(BaseViewHolder viewHolder) {
        mTvMessage = (TextView) viewHolder.getView(R.id.tv_message);
    }
}
