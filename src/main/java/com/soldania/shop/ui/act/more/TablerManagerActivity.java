/*
 * Lets the user turn broadcasting and printing on or off for each table, and then save the choice.
 * The table items and a map from table id to on/off come from the app-wide CmppApp instance. Each
 * item carries a pending check flag, which is edited on screen, and a canPlayer flag, which
 * changes only when state is loaded or saved. Row taps and the select-all checkbox edit only the
 * check flags. The save button commits them to canPlayer and to the map, hands the map back to
 * CmppApp and closes the screen.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.ui.adapter.recyclerview.TableManagerAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TablerManagerActivity extends BaseOrderTipActivity {
    //报打设置
    @BindView(R.id.rv_table)
    RecyclerView mRvTable;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    //底部布局
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    //全选
    @BindView(R.id.cb_check)
    CheckBox mCbCheck;
    //保存
    @BindView(R.id.btn_save)
    Button mBtnSave;
    /**
     * A new list holding the app's elements; the items are the same objects, so flag changes made
     * here also show in the app's list.
     */
    private List<TableResultItem> tableItems;
    private TableManagerAdapter tableAdapter;
    /**
     * Maps table id to on/off as last saved; initViews may add default entries to it before any
     * save.
     */
    private HashMap<String, Boolean> checkStates;
    /**
     * True only while toggleItem updates mCbCheck, so that the select-all listener ignores that
     * programmatic change.
     */
    boolean suppressCheckListener = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_table_manager;
    }

    @Override
    protected void initViews() {
        checkStates = CmppApp.getInstance().getTableStateMap();
        List<TableResultItem> tableResultItems = CmppApp.getInstance().getTableItems();
        if (CollectionUtils.isNotEmpty(tableResultItems)) {
            /*有数据*/
            mRvTable.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);

            tableItems = new ArrayList<TableResultItem>(tableResultItems);
            //从缓存中取出状态
            for (TableResultItem item: tableItems) {
                if (item == null) {
                    continue;
                }
                String id = item.getId();
                // Stored states are applied only when the map already has entries; with an empty
                // or null map, every item keeps the flags it came with and nothing is added.
                if(CollectionUtils.isNotEmpty(checkStates) && StringUtils.isNotBlank(id)) {
                    if (checkStates.containsKey(id)) {
                        Boolean isCheck = checkStates.get(id);
                        if(isCheck != null) {
                            item.setCanPlayer(isCheck);
                            item.setCheck(isCheck);
                        }
                    } else {
                        checkStates.put(id, true);
                        item.setCanPlayer(true);
                        item.setCheck(true);
                    }
                }
            }

            tableAdapter = new TableManagerAdapter(context, tableItems);
            tableAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Checks a position from the adapter against the list size before toggling, so
                    // a stale position is logged and ignored.
                    if(position >= tableItems.size()) {
                        LogUtil.logMessage("越界了---position---"+position+"---size---"+ tableItems.size());
                        return;
                    }
                    LogUtil.logMessage("position---"+position);
                    toggleItem(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.spaceItem_default);
            mRvTable.setLayoutManager(new LinearLayoutManager(context));
            mRvTable.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
            mRvTable.setAdapter(tableAdapter);

            // Select-all starts checked only when every non-null item is checked; null items are
            // skipped, so a list of nulls counts as all checked.
            boolean isAllChecked = true;
            for (TableResultItem item: tableItems) {
                if (item != null) {
                    if (!item.isCheck()) {
                        isAllChecked = false;
                        break;
                    }
                }
            }
            mCbCheck.setChecked(isAllChecked);

        } else {
            /*没数据*/
            mRvTable.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {
        mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Skips the programmatic setChecked from toggleItem; without this, unchecking one
                // row would land here with false and uncheck every row.
                if (suppressCheckListener) return;
                // A user tap on select-all sets every row's check flag to the new state; canPlayer
                // is left alone until save.
                if (isChecked) {
                    for (TableResultItem item: tableItems) {
                        if (item == null) {
                            continue;
                        }
                        item.setCheck(true);
                    }
                    tableAdapter.notifyDataSetChanged();
                } else {
                    for (TableResultItem item: tableItems) {
                        if (item == null) {
                            continue;
                        }
                        item.setCheck(false);
                    }
                    tableAdapter.notifyDataSetChanged();
                }
            }
        });
        //保存
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TableResultItem item: tableItems) {
                    if (item == null) {
                        continue;
                    }
                    // Commits each check flag to canPlayer. The map is updated for every non-blank
                    // id, even when it is still empty.
                    boolean isCheck = item.isCheck();
                    item.setCanPlayer(isCheck);
                    String id = item.getId();
                    if(checkStates != null && StringUtils.isNotBlank(id)) {
                        checkStates.put(id, isCheck);
                    }
                }
                // Leaving without saving keeps canPlayer and the map unchanged, and the next
                // initViews restores check from the map for the ids it holds.
                CmppApp.getInstance().setTableStateMap(checkStates);
                showMsg("保存成功");
                finish();
            }
        });
    }

    @Override
    public String getTitleText() {
        return "播报和打印开关设置";
    }

    private void toggleItem(int position) {
        // Returns on a null or empty list, or on a position past the last index.
        if(!CollectionUtils.isNotEmpty(tableItems) || position > tableItems.size() - 1) {
            return;
        }
        TableResultItem resultItem = tableItems.get(position);
        boolean check = resultItem.isCheck();
        check = !check;
        resultItem.setCheck(check);
        tableAdapter.notifyDataSetChanged();
        boolean isAllChecked = true;
        for (TableResultItem item: tableItems) {
            if (item != null) {
                if (!item.isCheck()) {
                    isAllChecked = false;
                    break;
                }
            }
        }
        // The flag is raised only around this setChecked. Example: three rows are all checked and
        // one is tapped; isAllChecked becomes false and select-all is cleared without touching the
        // other two rows.
        suppressCheckListener = true;
        mCbCheck.setChecked(isAllChecked);
        suppressCheckListener = false;

    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, TablerManagerActivity.class);
    }
}
