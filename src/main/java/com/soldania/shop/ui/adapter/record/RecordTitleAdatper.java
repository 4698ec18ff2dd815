/*
 * Abstract adapter for the grouped bill list. Each item is a Record holding RecordDetail children,
 * which are shown in a nested BenefitListView. initData copies the group's date and brand flag
 * onto each child. Clicking a child toggles its open flag and closes every other child in all
 * groups, then refreshes this adapter and mDetailAdapter. initView, initData and setListener are
 * protected and are not called within this class.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;
import com.soldania.shop.ui.widget.BenefitListView;

import java.util.List;

/**
 * 账单列表数据适配器
 */
public abstract class RecordTitleAdatper<T> extends CommonListViewAdapter<T>
        implements AdapterView.OnItemClickListener {

    /**
     * Overwritten by both initData and onItemClick. After a click, these hold the last group in
     * mDatas rather than the clicked one.
     */
    protected Record mRecord;
    protected List<RecordDetail> mRecordDetails;
    protected TextView mTvTime;
    protected TextView mTvSuccess;
    protected BenefitListView mLvBenefit;

    /**
     * May be null; notifyData checks before refreshing it.
     */
    protected RecordDetailAdapter<RecordDetail> mDetailAdapter;

    public RecordTitleAdatper(Context context, List<T> datas) {
        super(context, datas, R.layout.adapter_record);
    }

    protected void initView(BaseViewHolder holder) {
        mTvTime = holder.getView(R.id.tv_time);
        mTvSuccess = holder.getView(R.id.tv_success);
        mLvBenefit = holder.getView(R.id.elv);
    }

    /**
     * Mutates the child entities in place, so every RecordDetail carries its group's date and
     * brand flag when the nested list binds it.
     */
    protected void initData(int position) {
        mRecord = (Record) mDatas.get(position);
        mRecordDetails = mRecord.getRecords();
        if (mRecordDetails != null) {
            for (RecordDetail recordDetail : mRecordDetails) {
                recordDetail.setDate(mRecord.getDate());
                recordDetail.setBrand(mRecord.isBrand());
            }
        }
    }

    protected void setListener() {
        mLvBenefit.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Children are matched by number across all groups. Clicking an open child closes it, and
        // clicking a closed one opens it while closing every other child. Every child sharing that
        // number is toggled.
        RecordDetail recordDetail = (RecordDetail) parent.getItemAtPosition(position);

        for (int i = 0; i < mDatas.size(); i++) {
            mRecord = (Record) mDatas.get(i);
            mRecordDetails = mRecord.getRecords();
            if (CollectionUtils.isNotEmpty(mRecordDetails)) {
                for (RecordDetail rd : mRecordDetails) {
                    if (rd.getNo().equals(recordDetail.getNo())) {
                        rd.setOpen(!rd.isOpen());
                    } else {
                        rd.setOpen(false);
                    }
                }
            }
        }

        // Refreshes the outer list and the nested detail adapter, so the open and closed panels
        // redraw.
        notifyData();
    }

    public void notifyData() {
        notifyDataSetChanged();
        if (mDetailAdapter != null) {
            mDetailAdapter.notifyDataSetChanged();
        }
    }
}
