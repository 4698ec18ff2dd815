/*
 * Base for ListView adapters whose rows all use one layout. getView obtains a BaseViewHolder,
 * reusing the one tagged on convertView, and passes it with the position to the subclass's
 * convert, which fills the row. getCount can cap the number of rows at mDefaultCount. The blink
 * helpers start and stop an alpha animation on any row view.
 */
package com.soldania.shop.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    //默认显示的行数,为0时全部显示
    protected int mDefaultCount;

    public CommonListViewAdapter(Context context, List<T> datas, int layoutId, int defaultNum) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
        mDefaultCount = defaultNum;
    }

    /**
     * This constructor leaves mDefaultCount at 0, so every element is shown.
     */
    public CommonListViewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(BaseViewHolder viewHolder, int position);

    @Override
    public int getCount() {
        // With a cap of 3, a list of 10 shows 3 rows and a list of 2 shows 2; a null list shows
        // none whatever the cap.
        if (mDefaultCount == 0) {
            return mDatas == null ? 0 : mDatas.size();
        } else
            return mDatas == null ? 0 : (mDatas.size() > mDefaultCount ? mDefaultCount : mDatas.size());
    }

    public int getDefaultCount() {
        return mDefaultCount;
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDatas == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = BaseViewHolder.getViewHolder(mContext, position, convertView,
                parent, mLayoutId);
        convert(viewHolder, position);
        return viewHolder.getLayoutView();
    }

    /**
     * Unlike updateItemNum, this only stores the cap and does not call notifyDataSetChanged, so
     * the list keeps its current row count until it next refreshes.
     */
    public void setDefaultCount(int num) {
        mDefaultCount = num;
    }

    protected void startAnim(View view) {
        if (view == null) {
            return;
        }
        // Fades from fully opaque to transparent over 300 ms, then reverses, repeating without
        // end, so the view blinks until stopAnim clears it.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300); // 设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    protected void stopAnim(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }

    public void updateItemNum(int defaultNum) {
        this.mDefaultCount = defaultNum;
        notifyDataSetChanged();
    }
}
