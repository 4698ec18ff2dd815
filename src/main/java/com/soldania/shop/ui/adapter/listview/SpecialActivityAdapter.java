/*
 * Binds special items to grid cells with a picture, name, original price and plus/minus buttons,
 * and lets the user change each item's chosen count in place. convert looks up the cell's views
 * into fields, sizes the cell and picture from the screen width, fills text and image, then
 * attaches click listeners. These listeners change the Special object held in the data list and
 * call notifyDataSetChanged so the list rebinds. The count cover over the picture is shown only
 * while the count is above zero.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;
import com.soldania.shop.ui.widget.GlideRoundTransform;

import java.util.List;

public class SpecialActivityAdapter extends CommonListViewAdapter<Special> {

	private ImageView mImageView;

	private RelativeLayout mRelativeLayout;
	private TextView mTvCount;

	private LinearLayout mLinearLayout;
	private TextView mTvName;
	private TextView mTvFinalAmount;
	private TextView mTvOriginalAmount;
	private LinearLayout mLlCount;
	private ImageView iv_add;
	private ImageView iv_minus;

	public SpecialActivityAdapter(Context mContext, List<Special> mDatas) {
		super(mContext, mDatas, R.layout.item_special);
	}

	/**
	 * A count of zero or below hides the cover entirely rather than showing "x0".
	 */
	private void updateCount(int count) {
		if (count > 0) {
			mRelativeLayout.setVisibility(View.VISIBLE);
			mTvCount.setText("x" + count);
		} else {
			mRelativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void convert(BaseViewHolder holder, int position) {
		mImageView = holder.getView(R.id.iv_img);
		
		mRelativeLayout = holder.getView(R.id.rl_cover);
		mTvCount = holder.getView(R.id.tv_count);
		
		mLinearLayout = holder.getView(R.id.ll_bg);
		mTvName = holder.getView(R.id.tv_name);
		mTvFinalAmount = holder.getView(R.id.tv_new_amount);
		mTvOriginalAmount = holder.getView(R.id.tv_original_amount);
		mLlCount = holder.getView(R.id.ll_count);
		iv_add = holder.getView(R.id.iv_add);
		iv_minus = holder.getView(R.id.iv_minus);

		LinearLayout.LayoutParams itemParms;
		FrameLayout.LayoutParams frameItemParams;
		// Three columns: at 1080 pixels wide with dpToPx(80) giving 160, each cell is (1080 -
		// 160)/3 = 306 pixels, used as both cell width and picture side.
		int width = (CmppApp.screenWidth - CmppApp.dpToPx(80))/3;

		itemParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemParms.width = width;
		itemParms.gravity = Gravity.CENTER_HORIZONTAL;
		itemParms.setMargins(0, CmppApp.dpToPx(2), 0, 0); 
        mLinearLayout.setLayoutParams(itemParms);

		frameItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameItemParams.height = width;
		frameItemParams.width = width;
		mImageView.setLayoutParams(frameItemParams);
		
		// The cover reuses the picture's params, so it sits exactly over the square picture.
		mRelativeLayout.setLayoutParams(frameItemParams);

		mLlCount.setLayoutParams(itemParms);

		final Special special = mDatas.get(position);
		mTvName.setText(special.getName());
		
		// An amount of zero or below shows no original price; 12.5 shows as "¥12.5".
		if(special.getAmount() > 0){
			mTvOriginalAmount.setText("¥"+special.getAmount());
		}else{
			mTvOriginalAmount.setText("");
		}
		
		mTvFinalAmount.setVisibility(View.GONE);
		
		String url = special.getPicUrl();

		// The tag holds the URL already loaded into this view, so recycled rows do not reload it
		String imageSource = (String) mImageView.getTag(R.id.iv_tag);
		if(StringUtils.isNotBlank(url)){
			if(! url.equals(imageSource)){
				// The tag is set before the load starts, so a rebind with the same URL while it
				// loads does not start a second request.
				mImageView.setTag(R.id.iv_tag, url);
				RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
				requestBuilder.load(url);
				// Bitmaps skip Glide's memory cache and are cached on disk as transformed
				// resources.
				requestBuilder.apply(new RequestOptions()
						.error(R.mipmap.bg_special_default)
                        .placeholder(R.mipmap.bg_special_default)
                        .skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .dontAnimate()
                        .transform(new GlideRoundTransform(DeviceUtils.dpToPx(mContext, 6))));
                requestBuilder.thumbnail(0.1f);
				requestBuilder.into(mImageView);
			}
		}else{
			// Clearing the tag makes the next non-blank URL load even if it matches one loaded
			// earlier into this view.
			mImageView.setTag(R.id.iv_tag, null);
			mImageView.setImageResource(R.mipmap.bg_special_default);
		}
		
		mImageView.setBackgroundResource(R.drawable.bg_color_ff4f40);

		updateCount(special.getCount());

		// special is final, so each listener acts on the item bound at this position; listeners
		// are replaced on every bind, so a recycled cell never changes the item it showed before.
		iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = special.getCount();
				count++;
				special.setSelected(true);
				special.setCount(count);

				updateCount(count);

				notifyDataSetChanged();
			}
		});

		iv_minus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count = special.getCount();
				// At zero nothing changes, so the count never goes below zero; reaching zero
				// clears the selected flag that the add button sets.
				if (count > 0) {
					count--;
					if (count == 0) {
						special.setSelected(false);
					}
					special.setCount(count);
				}
				updateCount(count);

				notifyDataSetChanged();
			}
		});
	}
	
}
