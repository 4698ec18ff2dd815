/*
 * Lists the devices returned by DevicePresenterImpl and lets the user tick which of them may
 * print, using a select-all checkbox and a save button. Print choices are kept in a map from
 * device id to Boolean held by CmppApp. showDevices merges the fetched list with that map, and
 * item taps and the select-all box change only each item's check flag. Saving copies those flags
 * into canPrint and back into the map. The presenter is created in initListeners and used in
 * initViews, so those two must run in that order.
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
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.DeviceResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.DeviceAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceActivity extends BaseOrderTipActivity implements DeviceView {

    @BindView(R.id.mRvDevice)
    RecyclerView mRvDevice;
    @BindView(R.id.mIvEmpty)
    ImageView mIvEmpty;
    @BindView(R.id.mLlBottom)
    LinearLayout mLlBottom;
    @BindView(R.id.mCbCheck)
    CheckBox mCbCheck;
    @BindView(R.id.mBtnSave)
    Button mBtnSave;
    /**
     * A single list shared with DeviceAdapter. It is filled in place and never replaced, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private List<DeviceResult> deviceList;
    private DeviceAdapter deviceAdapter;
    private DevicePresenterImpl devicePresenter;
    /**
     * Maps device id to whether printing is allowed. It is read from CmppApp at start and may be
     * null or empty; showDevices replaces it with a new map when it holds nothing.
     */
    private HashMap<String, Boolean> checkedMap;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initViews() {
        // The map is read from CmppApp, and both save and showDevices write it back there.
        checkedMap = CmppApp.getInstance().getDevicePrintStateMap();
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(context, deviceList);
        int space = context.getResources().getDimensionPixelSize(R.dimen.space_1);
        mRvDevice.setLayoutManager(new LinearLayoutManager(context));
        mRvDevice.addItemDecoration(new SpaceItemDecoration(space));
        mRvDevice.setAdapter(deviceAdapter);
        //加载设备
        devicePresenter.loadDevices();
    }

    @Override
    protected void initListeners() {
        devicePresenter = new DevicePresenterImpl(context);
        devicePresenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions at or beyond the list size are logged and ignored, so a click for a
                // row that deviceList no longer holds cannot throw.
                if (position >= deviceList.size()) {
                    LogUtil.logMessage("越界了---position---" + position+"---size---"+deviceList.size());
                    return;
                }
                LogUtil.logMessage("position---" + position);
                toggleDevice(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // When the user changes the select-all box, every non-null device's check flag is set to
        // the new state. Changes made by toggleDevice are skipped through suppressCheckEvents, so
        // a single tap does not reset the other items.
        mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressCheckEvents) {
                    if (isChecked) {
                        for (DeviceResult deviceResult : deviceList) {
                            if (deviceResult == null) continue;
                            deviceResult.setCheck(true);
                        }
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        for (DeviceResult deviceResult : deviceList) {
                            if (deviceResult == null) continue;
                            deviceResult.setCheck(false);
                        }
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Save does nothing while the list is empty. Otherwise each check flag becomes the
        // device's canPrint value. The map is updated only when it already has entries and the id
        // is not blank, and it is then stored in CmppApp before the screen closes.
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isNotEmpty(deviceList)) {
                    for (DeviceResult deviceResult : deviceList) {
                        if (deviceResult == null) continue;
                        boolean check = deviceResult.isCheck();
                        deviceResult.setCanPrint(check);
                        String deviceId = deviceResult.getDeviceId();
                        if (CollectionUtils.isNotEmpty(checkedMap) && StringUtils.isNotBlank(deviceId)) {
                            checkedMap.put(deviceId, check);
                        }
                    }
                    CmppApp.getInstance().setDevicePrintStateMap(checkedMap);
                    showMsg("保存成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void showDevices(List<DeviceResult> deviceResultList) {
        // A null or empty list shows the empty image and hides the list and the bottom bar; the
        // adapter is refreshed in both cases.
        if (CollectionUtils.isNotEmpty(deviceResultList)) {
            mRvDevice.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            // Items are appended to the adapter's list, not swapped in.
            deviceList.addAll(deviceResultList);
            // With stored choices, each known id gets its saved value for both canPrint and check,
            // and a new id defaults to allowed and is added to the map. Example: map {A=false}
            // with devices A and B gives A unchecked, B checked, and map {A=false, B=true}.
            // Devices with a blank id are left as they came.
            if (CollectionUtils.isNotEmpty(checkedMap)) { //有map，缓存中的数据
                if (CollectionUtils.isNotEmpty(deviceList)) {
                    for (DeviceResult deviceResult : deviceList) {
                        if (deviceResult == null) continue;
                        String deviceId = deviceResult.getDeviceId();
                        if (StringUtils.isBlank(deviceId)) continue;
                        if (checkedMap.containsKey(deviceId)) {
                            Boolean canPrint = checkedMap.get(deviceId);
                            if (canPrint != null) {
                                deviceResult.setCanPrint(canPrint);
                                deviceResult.setCheck(canPrint);
                            }
                        } else {
                            deviceResult.setCanPrint(true);
                            deviceResult.setCheck(true);
                            checkedMap.put(deviceId, true);
                        }
                    }
                } else {
                    checkedMap.clear();
                }
            } else { //缓存中的数据为空
                // With no stored choices, every device that has an id starts allowed and checked,
                // and the map is rebuilt from scratch.
                checkedMap = new HashMap<>();
                if (CollectionUtils.isNotEmpty(deviceList)) {
                    for (DeviceResult deviceResult : deviceList) {
                        if (deviceResult == null) continue;
                        String deviceId = deviceResult.getDeviceId();
                        if (StringUtils.isBlank(deviceId)) continue;
                        deviceResult.setCanPrint(true);
                        deviceResult.setCheck(true);
                        checkedMap.put(deviceId, true);
                    }
                }
            }
            // Stored right away, so ids added during the merge are kept even if the user never
            // presses save.
            CmppApp.getInstance().setDevicePrintStateMap(checkedMap);
            //设置全选
            boolean tempCheckAll = true;
            // The select-all box is checked only when no non-null device is unchecked; null
            // entries are skipped.
            for (DeviceResult deviceResult : deviceList) {
                if (deviceResult == null) continue;
                if (!deviceResult.isCheck()) {
                    tempCheckAll = false;
                    break;
                }
            }
            mCbCheck.setChecked(tempCheckAll);
        } else {
            mRvDevice.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * True only while toggleDevice sets the select-all box itself. It tells the checkbox listener
     * not to rewrite every item.
     */
    boolean suppressCheckEvents;

    /**
     * Flips one device, then recomputes select-all. With three checked devices, tapping the second
     * unchecks it and clears the box while the other two stay checked; tapping it again checks the
     * box once more. The position must be within deviceList, which onItemClick checks.
     */
    private void toggleDevice(int position) {
        DeviceResult result = deviceList.get(position);
        result.setCheck(!result.isCheck());
        deviceAdapter.notifyDataSetChanged();
        //全选
        boolean checkAll = true;
        for (DeviceResult deviceResult : deviceList) {
            if (deviceResult == null) continue;
            if (!deviceResult.isCheck()) {
                checkAll = false;
                break;
            }
        }
        suppressCheckEvents = true;
        mCbCheck.setChecked(checkAll);
        suppressCheckEvents = false;
    }

    @Override
    public void showNoDevices() {
        // With no devices, the stored map is set to null, so the next load starts with every
        // device allowed.
        CmppApp.getInstance().setDevicePrintStateMap(null);
        mRvDevice.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMandatoryUpdate(String appUrl) {
        // appUrl is not used; a forced-update event is posted instead.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showDeviceError(String msg) {
        // Shows the message and falls back to the same empty layout as showNoDevices, but keeps
        // the stored map.
        showMsg(msg);
        mRvDevice.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Detaching stops presenter callbacks from reaching the views of this destroyed activity.
        if (devicePresenter != null) {
            devicePresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return "打印开关设置";
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, DeviceActivity.class);
    }
}
