/*
 * Bundles one item's root View with its start-time and end-time TextViews so they can be passed
 * around together. All three start as null until their setters are called.
 */
package com.soldania.shop.models.entity;

import android.view.View;
import android.widget.TextView;

public class GoodItemView {
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private View itemView;

    public View getItemView() {
        return itemView;
    }

    public TextView getTvEndTime() {
        return mTvEndTime;
    }

    public TextView getTvStartTime() {
        return mTvStartTime;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setTvEndTime(TextView mTvEndTime) {
        this.mTvEndTime = mTvEndTime;
    }

    public void setTvStartTime(TextView mTvStartTime) {
        this.mTvStartTime = mTvStartTime;
    }
}
