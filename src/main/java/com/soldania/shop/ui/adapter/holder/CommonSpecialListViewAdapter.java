/*
 * Works like CommonListViewAdapter, but the row count is fixed around a limit of two data rows
 * plus one trailing extra row. getCount and getItem both treat positions 0 and 1 as data and any
 * later position as a fresh Special. Rows are built by handing a BaseViewHolder to the subclass's
 * convert.
 */
package com.soldania.shop.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.soldania.shop.models.entity.Special;

import java.util.List;

/**
 * 特色服务的特殊adapter
 * @param <T>
 */
public abstract class CommonSpecialListViewAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected int mLayoutId;
	protected List<T> mDatas;

	public CommonSpecialListViewAdapter(Context context, List<T> datas,
			int layoutId)
	{
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	public abstract void convert(BaseViewHolder viewHolder, int position);

	@Override
	public int getCount()
	{
		if (mDatas == null){
			return 0;
		}

		// With 5 elements the count is 3 (two data rows and the extra one); with 1 element it is
		// 2; with an empty list it is 1.
		if (mDatas.size() >= 2){
			return 3;
		} else {
			return mDatas.size() + 1;
		}
	}

	@Override
	public Object getItem(int position)
	{
		if (mDatas == null){
			return null;
		}
		if (mDatas.size() >= 2 && position < 2){
			return mDatas.get(position);
		}

		if (position < 2 && position < mDatas.size()){
			return mDatas.get(position);
		} else {

			// For the extra position a new Special is returned on each call, not an element of
			// mDatas, whatever T is.
			return new Special();
		}
	}

	@Override
	public long getItemId(int position)
	{
		return mDatas == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BaseViewHolder viewHolder = BaseViewHolder.getViewHolder(
				mContext,
				position,
				convertView,
				parent,
				mLayoutId);
		convert(viewHolder, position);
		return viewHolder.getLayoutView();
	}

	protected void startAnim(View view)
	{
		if (view == null)
		{
			return;
		}
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300); // 设置动画持续时间
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	protected void stopAnim(View view)
	{
		if (view == null)
		{
			return;
		}
		view.clearAnimation();
	}
}
