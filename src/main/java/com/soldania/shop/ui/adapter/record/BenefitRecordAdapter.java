/*
 * Lists benefit records grouped under title rows: each row shows a date and success count and
 * holds a nested list of that group's record details. Binding goes initView, initData,
 * setListener. initData builds a fresh BenefitRecordDetailAdapter for every bind and hands it the
 * consumer type, which picks the amount labels in that adapter.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 闪惠记录 ListView 适配器
 */
public class BenefitRecordAdapter<T> extends RecordTitleAdatper<T> {

	/** 消费 */
	private int mConsumerType;
	
	/**
	 * consumerType is stored only to pass on to each nested detail adapter.
	 */
	public BenefitRecordAdapter(Context context, List<T> datas, int consumerType) {
		super(context, datas);
		mConsumerType = consumerType;
	}
	
	@Override
	public void convert(BaseViewHolder holder, int position) {
		initView(holder);
		initData(position);
		setListener();
	}
	
	@Override
	protected void initData(int position) {
		// The parent's binding runs first, then the date, the success count and the nested list
		// are filled from mRecord and mRecordDetails.
		super.initData(position);
		// 设置时间
		mTvTime.setText(mRecord.getDate());
		// 设置成功数目
		mTvSuccess.setText(mContext.getResources().getString(R.string.bfa_scuess)+" "+mRecord.getSuccessed());
		// 设置 ListView 适配器
		mDetailAdapter = new BenefitRecordDetailAdapter<RecordDetail>(mContext, mRecordDetails, mConsumerType);
		// Replacing the nested adapter on each bind means a recycled row always shows its current
		// group's details.
		mLvBenefit.setAdapter(mDetailAdapter);
	}
	
}
