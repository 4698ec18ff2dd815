/*
 * Binds Coupon items to a row of a name and up to three content lines. convert stores the row's
 * views in fields, fills them from the item at the position, then calls setListener. Each text
 * view is set on every bind, either to text or to an empty string, so no value carries over from a
 * recycled row.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class PrintCouponAdapter<T> extends CommonListViewAdapter<T> {

    private TextView mTvCouponName;
    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvThree;

	public PrintCouponAdapter(Context mContext, List<T> mDatas) {
		super(mContext, mDatas, R.layout.ui_adapter_print_coupon);
	}

	private void setListener() {
		
		

	}

	private void initView(BaseViewHolder holder) {

        mTvCouponName = holder.getView(R.id.tv_coupon_name);
        mTvOne = holder.getView(R.id.tv_one);
        mTvTwo = holder.getView(R.id.tv_two);
        mTvThree = holder.getView(R.id.tv_three);
	}

	private void initData(int position) {
		
        // Items must be Coupon instances despite the generic type, or this cast throws
        // ClassCastException.
        Coupon coupon = (Coupon) mDatas.get(position);

        if(StringUtils.isNotBlank(coupon.getName())){
            mTvCouponName.setText(coupon.getName());
        }else{
            mTvCouponName.setText("");
        }

        List<String> content = coupon.getContent();
        // A null or empty list blanks all three lines.
        if(content != null && !content.isEmpty()){

            if(content.size() == 1){
                // Each line is shown without its first two characters, so "1.Free drink" shows as
                // "Free drink"; a line shorter than two characters throws
                // StringIndexOutOfBoundsException.
                mTvOne.setText(content.get(0).substring(2,content.get(0).length()));
                mTvTwo.setText("");
                mTvThree.setText("");
            }else if(content.size() == 2){
                mTvOne.setText(content.get(0).substring(2,content.get(0).length()));
                mTvTwo.setText(content.get(1).substring(2,content.get(1).length()));
                mTvThree.setText("");
            }else if(content.size() >= 3){
                mTvOne.setText(content.get(0).substring(2,content.get(0).length()));
                mTvTwo.setText(content.get(1).substring(2,content.get(1).length()));
                mTvThree.setText(content.get(2).substring(2,content.get(2).length()));
            }

        }else{
            mTvOne.setText("");
            mTvTwo.setText("");
            mTvThree.setText("");
        }

	}

	@Override
	public void convert(BaseViewHolder holder, int position) {

		initView(holder);

		initData(position);

		setListener();
	}
	
}
