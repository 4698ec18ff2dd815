/*
 * Lists the kinds of transaction record the user can open, grouped under a store heading and a
 * virtual store heading in a three-column grid. Tapping a kind opens RecordDataActivity for it.
 * All entries are fixed in initViews, and initData and initListeners do nothing. Each RecordItem's
 * index is the record type passed on, so it must match a case that RecordDataActivity handles.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.provider.RecordItem;
import com.soldania.shop.models.provider.RecordItemViewBinder;
import com.soldania.shop.models.provider.RecordTitleItemViewBinder;
import com.soldania.shop.models.provider.TitleItem;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import java.util.ArrayList;
import java.util.List;

public class AllRecordActivity extends BaseOrderTipActivity implements RecordItemViewBinder.OnItemClickListener {

    private GridLayoutManager layoutManager;
    private Items items;
    private MultiTypeAdapter adapter;
    @BindView(R.id.rcv_record)
    RecyclerView mRcvRecord;
    private List<RecordItem> normalRecords, virtualRecords;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AllRecordActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_record;
    }

    @Override
    public String getTitleText() {
        return "交易记录";
    }

    @Override
    protected void initViews() {

        layoutManager = new GridLayoutManager(mContext, 3);
        // Headings take all three columns and each record takes one. The seven store records
        // therefore fill rows of 3, 3 and 1, and the virtual heading starts its own row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final Object item = items.get(position);
                return (item instanceof TitleItem) ? 3 : 1;
            }
        });
        normalRecords = new ArrayList<RecordItem>();
        virtualRecords = new ArrayList<RecordItem>();
        // 数据填充
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        adapter.register(TitleItem.class, new RecordTitleItemViewBinder());
        RecordItemViewBinder binder = new RecordItemViewBinder();
        binder.setOnItemClickListener(this);
        adapter.register(RecordItem.class, binder);
        // mRcvRecord must already be bound by the view binding before this runs.
        mRcvRecord.setLayoutManager(layoutManager);
        mRcvRecord.setAdapter(adapter);

        // Indices 1 to 7 are store record types and 16 to 20 are virtual store types. The gap
        // stays because these indices are the type codes RecordDataActivity switches on.
        normalRecords.add(new RecordItem(1, "惠买单消费"));
        normalRecords.add(new RecordItem(2, "快速收款"));
        normalRecords.add(new RecordItem(3, "充值"));
        normalRecords.add(new RecordItem(4, "会员升级"));
        normalRecords.add(new RecordItem(5, "抽奖购买"));
        normalRecords.add(new RecordItem(6, "商城购买"));
        normalRecords.add(new RecordItem(7, "打赏"));

        virtualRecords.add(new RecordItem(16, "虚拟店充值"));
        virtualRecords.add(new RecordItem(17, "虚拟店会员升级"));
        virtualRecords.add(new RecordItem(18, "虚拟店砍价购买"));
        virtualRecords.add(new RecordItem(19, "虚拟店抽奖购买"));
        virtualRecords.add(new RecordItem(20, "虚拟店商城购买"));

        TitleItem title1 = new TitleItem("门店交易记录(7天内)");
        items.add(title1);
        items.addAll(normalRecords);
        TitleItem title2 = new TitleItem("虚拟店交易记录(7天内)");
        items.add(title2);
        items.addAll(virtualRecords);
        // Throws if any item's class has no registered binder, which catches a missing register
        // call before the list draws.
        MultiTypeAsserts.assertAllRegistered(adapter, items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(RecordItem item) {
        // Null items are ignored; otherwise the item's index goes to the detail screen as its
        // record type.
        if (item != null) {
            startActivity(RecordDataActivity.getStartIntent(mContext, item.getIndex()));
        }
    }
}
