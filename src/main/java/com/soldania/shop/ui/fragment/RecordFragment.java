/*
 * Builds a four-column grid menu of transaction-record shortcuts, grouped under full-width section
 * titles, and keeps badge counts on some store rows in step with counters saved in Hawk. initData
 * fills one flat Items list shared with a MultiTypeAdapter, keeping the section lists as handles
 * to the same RecordItem objects. An EventBus event rereads the saved counters and updates those
 * rows in place. Tapping a row either opens a statistics, query or card-pay screen, or clears that
 * row's counter, posts EventFinishClear and opens RecordActivity with the row's index.
 */
package com.soldania.shop.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.models.event.EventFinishChlid;
import com.soldania.shop.models.event.EventFinishClear;
import com.soldania.shop.models.provider.RecordItem;
import com.soldania.shop.models.provider.RecordItemViewBinder;
import com.soldania.shop.models.provider.RecordTitleItemViewBinder;
import com.soldania.shop.models.provider.TitleItem;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.ui.act.record.CardPayRecordActivity;
import com.soldania.shop.ui.act.record.OrderQueryActivity;
import com.soldania.shop.ui.act.record.RecordActivity;
import com.soldania.shop.ui.act.record.StatisticalActivity;
import com.soldania.shop.ui.act.record.StatisticalActivityV2;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易记录
 */
public class RecordFragment extends BaseFragment implements RecordItemViewBinder.OnItemClickListener {


    /**
     * Filled by RecordFragment_ViewBinding, so it must be bound before initData sets its layout
     * manager and adapter.
     */
    @BindView(R.id.rv_record)
    RecyclerView mRvRecord;
    private MultiTypeAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Flat display list of titles and RecordItems in section order; the adapter and the span
     * lookup both read it by position.
     */
    private Items items;

    /**
     * Section lists hold the same RecordItem objects added to items, so a setCount on one shows up
     * after notifyDataSetChanged.
     */
    private List<RecordItem> summaryItems;
    private List<RecordItem> storeItems;
    private List<RecordItem> brandItems;
    private List<RecordItem> unpaidItems;



    @Override
    protected int getLayoutResId() {
        return R.layout.record_fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        layoutManager = new GridLayoutManager(context, 4);
        // A title fills all 4 columns and each record takes 1, so the 9 store rows lay out as rows
        // of 4, 4 and 1 under their title.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles take the full row
                return items.get(position) instanceof TitleItem ? 4 : 1;
            }
        });
        summaryItems = new ArrayList<>();
        storeItems = new ArrayList<>();
        brandItems = new ArrayList<>();
        unpaidItems = new ArrayList<>();
        items = new Items();
        adapter = new MultiTypeAdapter();
        // The adapter keeps this same Items instance, so the later adds appear once
        // notifyDataSetChanged runs.
        adapter.setItems(items);
        adapter.register(TitleItem.class, new RecordTitleItemViewBinder());
        RecordItemViewBinder viewBinder = new RecordItemViewBinder();
        viewBinder.setOnItemClickListener(this);
        adapter.register(RecordItem.class, viewBinder);
        mRvRecord.setLayoutManager(layoutManager);
        mRvRecord.setAdapter(adapter);


        // The first constructor argument is the index that onItemClick and onEventFinishChlid
        // switch on.
        summaryItems.add(new RecordItem(2, "汇总打印", 0));
        summaryItems.add(new RecordItem(3, "订单查询", 0));

        TitleItem summaryTitle = new TitleItem("汇总打印");
        items.add(summaryTitle);
        items.addAll(summaryItems);

        // A counter with no saved key is treated as 0.
        int finishCheck, finishCharge, finishBuyUpgrade, finishReward, finishTakeout;
        if (Hawk.contains("finish_check")) {
            finishCheck = Hawk.get("finish_check", 0);
        } else {
            finishCheck = 0;
        }

        if (Hawk.contains("finish_charge")) {
            finishCharge = Hawk.get("finish_charge", 0);
        } else {
            finishCharge = 0;
        }

        if (Hawk.contains("finish_buy_upgrade")) {
            finishBuyUpgrade = Hawk.get("finish_buy_upgrade", 0);
        } else {
            finishBuyUpgrade = 0;
        }

        if (Hawk.contains("finish_reward")) {
            finishReward = Hawk.get("finish_reward", 0);
        } else {
            finishReward = 0;
        }


        if (Hawk.contains("finish_takeout")) {
            finishTakeout = Hawk.get("finish_takeout", 0);
        } else {
            finishTakeout = 0;
        }

        // Only indexes 17, 19, 20, 23 and 32 start with a saved count; the rest start at 0.
        storeItems.add(new RecordItem(17, "惠买单消费", finishCheck));
        storeItems.add(new RecordItem(19, "充值", finishCharge));
        storeItems.add(new RecordItem(20, "会员升级", finishBuyUpgrade));
        storeItems.add(new RecordItem(21, "抽奖购买", 0));
        storeItems.add(new RecordItem(22, "售券", 0));
        storeItems.add(new RecordItem(23, "打赏", finishReward));
        storeItems.add(new RecordItem(24, "券核销", 0));
        storeItems.add(new RecordItem(25, "探长探店卡", 0));
        storeItems.add(new RecordItem(32, "代客下单", finishTakeout));

        TitleItem storeTitle = new TitleItem("门店交易记录");
        items.add(storeTitle);
        items.addAll(storeItems);


        brandItems.add(new RecordItem(33, "品牌充值", 0));
        brandItems.add(new RecordItem(34, "品牌会员升级", 0));
        brandItems.add(new RecordItem(35, "品牌砍价购买", 0));
        brandItems.add(new RecordItem(36, "品牌抽奖购买", 0));
        brandItems.add(new RecordItem(37, "品牌售券", 0));

        TitleItem brandTitle = new TitleItem("品牌交易记录");
        items.add(brandTitle);
        items.addAll(brandItems);


        // The unpaid card-record section and its title are added only when
        // ReceiptBuilder.hasAnyFeature() returns true.
        if (ReceiptBuilder.hasAnyFeature()){
            unpaidItems.add(new RecordItem(49, "未入账刷卡记录\n(已完成支付)", 0));
            TitleItem unpaidTitle = new TitleItem("未入账刷卡记录");
            items.add(unpaidTitle);
            items.addAll(unpaidItems);
        }
        // Throws if any item's class has no registered binder, so a new item type must be
        // registered above first.
        MultiTypeAsserts.assertAllRegistered(adapter, items);
        adapter.notifyDataSetChanged();


    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can change items and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishChlid(EventFinishChlid event) {

        int finishCheck, finishCharge, finishBuyUpgrade, finishReward;
        if (Hawk.contains("finish_check")) {
            finishCheck = Hawk.get("finish_check", 0);
        } else {
            finishCheck = 0;
        }

        if (Hawk.contains("finish_charge")) {
            finishCharge = Hawk.get("finish_charge", 0);
        } else {
            finishCharge = 0;
        }

        if (Hawk.contains("finish_buy_upgrade")) {
            finishBuyUpgrade = Hawk.get("finish_buy_upgrade", 0);
        } else {
            finishBuyUpgrade = 0;
        }

        if (Hawk.contains("finish_reward")) {
            finishReward = Hawk.get("finish_reward", 0);
        } else {
            finishReward = 0;
        }

        LogUtil.logMessage("RecordFragment", "onEventFinishChlid", "checkCount---" + finishCheck);
        // Logs a literal 0 for this count, not a saved counter.
        LogUtil.logMessage("RecordFragment", "onEventFinishChlid", "fastPayCount---" + 0);
        LogUtil.logMessage("RecordFragment", "onEventFinishChlid", "chargeCount---" + finishCharge);
        LogUtil.logMessage("RecordFragment", "onEventFinishChlid", "buyUpgradeCount---" + finishBuyUpgrade);
        LogUtil.logMessage("RecordFragment", "onEventFinishChlid", "rewardCount---" + finishReward);
        // Only the four indexes below are refreshed; every other store row keeps its count.
        for (RecordItem item : storeItems) {
            if (item == null) {
                continue;
            }
            switch (item.getIndex()) {
                case 17:
                    // A saved value above 0 replaces the count, for example 3 gives a badge of 3;
                    // a value of 0 leaves whatever count the row already shows.
                    if (finishCheck > 0) {
                        item.setCount(finishCheck);
                    }
                    break;
                case 19:
                    if (finishCharge > 0) {
                        item.setCount(finishCharge);
                    }
                    break;
                case 20:
                    if (finishBuyUpgrade > 0) {
                        item.setCount(finishBuyUpgrade);
                    }
                    break;
                case 23:
                    if (finishReward > 0) {
                        item.setCount(finishReward);
                    }
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecordItem record) {
        if (record == null) {
            return;
        }
        int index = record.getIndex();
        LogUtil.logMessage("index---" + index);
        switch (index) {
            case 1:
                startActivity(StatisticalActivity.newIntent(context));
                break;
            case 2:
                //汇总打印
                startActivity(StatisticalActivityV2.newIntent(context));
                break;
            case 3:
                //订单查询
                startActivity(OrderQueryActivity.createIntent(context));
                break;
            case 49:
                //未入账刷卡记录
                startActivity(CardPayRecordActivity.getStartIntent(context));
                break;
            // The saved counter is zeroed before the row, so a later onEventFinishChlid reads 0
            // and keeps the cleared badge; EventFinishClear is posted before the new screen
            // starts.
            case 17:
                Hawk.put("finish_check", 0);
                record.setCount(0);
                adapter.notifyDataSetChanged();
                EventBusHelper.getInstance().post(new EventFinishClear());
                startActivity(RecordActivity.newIntent(context, index));
                break;
            case 19:
                Hawk.put("finish_charge", 0);
                record.setCount(0);
                adapter.notifyDataSetChanged();
                EventBusHelper.getInstance().post(new EventFinishClear());
                startActivity(RecordActivity.newIntent(context, index));
                break;
            case 20:
                Hawk.put("finish_buy_upgrade", 0);
                record.setCount(0);
                adapter.notifyDataSetChanged();
                EventBusHelper.getInstance().post(new EventFinishClear());
                startActivity(RecordActivity.newIntent(context, index));
                break;
            case 23:
                Hawk.put("finish_reward", 0);
                record.setCount(0);
                adapter.notifyDataSetChanged();
                EventBusHelper.getInstance().post(new EventFinishClear());
                startActivity(RecordActivity.newIntent(context, index));
                break;
            // Any other index, including 32 and the brand rows, opens RecordActivity with that
            // index and changes no counter.
            default:
                startActivity(RecordActivity.newIntent(context, index));
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean intercept() {
        return true;
    }
}
