/*
 * Caches the inflated row layout of a ListView item and the child views looked up in it. The
 * holder is stored as the layout's tag, so getViewHolder can recover it when the list passes back
 * a recycled convertView.
 */
package com.soldania.shop.ui.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder
{
	private View mLayoutView;
	private SparseArray<View> mViews;

	private BaseViewHolder(Context context, int position, ViewGroup parent,
			int layoutId)
	{
		mViews = new SparseArray<View>();
		mLayoutView = LayoutInflater.from(context).inflate(layoutId, null);
		mLayoutView.setTag(this);
	}

	public static BaseViewHolder getViewHolder(Context context, int position,
			View convertView, ViewGroup parent, int layoutId)
	{
		if (convertView == null)
		{
			return new BaseViewHolder(context, position, parent, layoutId);
		} else
		{
			return (BaseViewHolder) convertView.getTag();
		}
	}

	public View getLayoutView()
	{
		return mLayoutView;
	}

	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mLayoutView.findViewById(viewId);
			// Each id is searched with findViewById only on first use and then served from mViews.
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
