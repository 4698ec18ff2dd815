/*
 * Draws the cells for chosen special dishes: the first two positions that have data show the
 * dish's picture, name, price and count with a delete icon, and every other position shows an add
 * placeholder with those details hidden. convert first looks up the cell's views and sets the
 * frame's height from the screen width, then fills the cell. The views live in fields that point
 * at the cell bound last.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonSpecialListViewAdapter;
import com.soldania.shop.ui.widget.GlideRoundTransform;

import java.util.List;

public class SelectedSpecialDishAdapter extends CommonSpecialListViewAdapter<Special> {

	private FrameLayout mFrameLayout;
    private ImageView mImageView;
	private ImageView mImvDelete;
	private TextView mTvName;
	private TextView mTvOriginalAmount;
	private RelativeLayout rl_count;
	private TextView tv_count;

	public SelectedSpecialDishAdapter(Context mContext, List<Special> mDatas) {
		super(mContext, mDatas, R.layout.item_special_dish);
	}

	private void initData(int position) {
		
        // At most two selected items are shown; other slots show the "add" placeholder
        if(position < 2 && position <= mDatas.size()-1){
        	
        	Special special = mDatas.get(position);
        	// A null entry skips every update here, so the cell's views keep their previous state.
        	if(special != null){
        		mImvDelete.setVisibility(View.VISIBLE);
        		mTvName.setVisibility(View.VISIBLE);
        		mTvOriginalAmount.setVisibility(View.VISIBLE);
        		mImageView.setImageResource(R.mipmap.bg_special_default);
        		mImageView.setScaleType(ScaleType.FIT_XY);
        		mTvName.setText(special.getName());

        		double orPrice = special.getAmount();
                // A double prints through string concatenation, so 12 shows as "¥12.0".
                mTvOriginalAmount.setText("¥"+orPrice);

				rl_count.setVisibility(View.VISIBLE);
        		tv_count.setText("x"+special.getCount());
        		
        		String url = special.getPicUrl();
        		RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        		requestBuilder.load(url);
				requestBuilder.apply(new RequestOptions()
						.error(R.mipmap.bg_special_default)
                        .placeholder(R.mipmap.bg_special_default)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .dontAnimate()
                        .transform(new GlideRoundTransform(DeviceUtils.dpToPx(mContext, 6))));
                // thumbnail(0.1f) first displays a copy at a tenth of the full size while the full
                // image loads.
                requestBuilder.thumbnail(0.1f);
				requestBuilder.into(mImageView);

        	}
        	
        }else{
			rl_count.setVisibility(View.GONE);
        	mImvDelete.setVisibility(View.GONE);
        	mTvName.setVisibility(View.INVISIBLE);
        	mTvOriginalAmount.setVisibility(View.INVISIBLE);
        	// Scale type and image are both reset so a recycled view keeps neither a dish picture
        	// nor its FIT_XY scaling.
        	mImageView.setScaleType(ScaleType.CENTER);
			mImageView.setImageResource(R.drawable.icon_add_special_photo);
        }
        
	}

	private void initView(BaseViewHolder holder) {

        mFrameLayout = holder.getView(R.id.frameLayout);
		mImageView = holder.getView(R.id.iv_img);
		mImvDelete = holder.getView(R.id.imv_delete);
		mTvName = holder.getView(R.id.tv_name);
		mTvOriginalAmount = holder.getView(R.id.tv_original_amount);
		rl_count = holder.getView(R.id.rl_count);
		tv_count = holder.getView(R.id.tv_count);

		LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Example: screenWidth 1080 at a density where dpToPx(30) is 60 and dpToPx(4) is 8 gives
		// (864 - 60)/3 - 8 = 260 pixels; the integer division by 5 runs before the multiplication
		// by 4, so it truncates first.
		int width = (CmppApp.screenWidth/5*4 - CmppApp.dpToPx(30))/3 - CmppApp.dpToPx(4);
		mlayoutParams.height = width;
		mlayoutParams.gravity = Gravity.CENTER;
        mFrameLayout.setLayoutParams(mlayoutParams);
	}

	@Override
	public void convert(BaseViewHolder holder, int position) {

		initView(holder);

        initData(position);

	}
	
}
