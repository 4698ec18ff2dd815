/*
 * Screen for editing an existing goods item. It reads the goods id from the launch intent and asks
 * the presenter for the detail; showGoodsDetail fills the views and only then fetches the supply
 * time slots, which showTimesSupply merges with the slots saved on the goods so those start out
 * selected. The user toggles slots, picks an up or down state and edits the description; the
 * update button sends the chosen slots with their spec prices, the state and the description back
 * through the presenter. The times list is shared by the adapter, the row click handler and
 * showTimesSupply. Update or delete success posts an event and closes the screen, and slot add,
 * update and delete events refetch the slot list.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.AddGoodsTimesData;
import com.soldania.shop.models.entity.GoodsEntityDetail;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.entity.UpdateGoodsData;
import com.soldania.shop.models.event.EvenAddGoodsSuccess;
import com.soldania.shop.models.event.EvenAddTimesSuccess;
import com.soldania.shop.models.event.EvenDeleteTimesSuccess;
import com.soldania.shop.models.event.EvenUpdateTimesSuccess;
import com.soldania.shop.ui.adapter.recyclerview.SelectTimesAdapter;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGoodsActivity extends BaseActivity implements View.OnClickListener,GoodsView {

    private String goodsId;
    private GoodsPresenterImpl presenter;

    @BindView(R.id.iv_goods_image)
    ImageView iv_goods_image;

    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;

    @BindView(R.id.tv_goods_kind_name)
    TextView tv_goods_kind_name;

    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;

    @BindView(R.id.rv_times)
    RecyclerView rv_times;

    @BindView(R.id.tv_add_times)
    TextView tv_add_times;

    @BindView(R.id.rg_goods)
    RadioGroup rg_goods;

    @BindView(R.id.rbtn_goods_up)
    RadioButton rbtn_goods_up;

    @BindView(R.id.rbtn_goods_down)
    RadioButton rbtn_goods_down;


    @BindView(R.id.et_description)
    EditText et_description;

    @BindView(R.id.tv_update_goods)
    TextView tv_update_goods;

    @BindView(R.id.tv_delete_goods)
    TextView tv_delete_goods;

    /**
     * Exact string sent as the goods state; it starts at the value for the up button, and the
     * radio listener and the switch in showGoodsDetail use the same two literals, so a change to
     * one must be made in all three places.
     */
    private String state = "1000";

    private com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<TimesEntity>times ;
    private SelectTimesAdapter timesAdapter;
    /**
     * Set by showGoodsDetail and read without a null check in showTimesSupply, so slot results are
     * expected after the detail.
     */
    private GoodsEntityDetail goodsDetail;
    private AlertView deleteDialog;

    @Override
    protected void initViews() {
        presenter = new GoodsPresenterImpl(this);
        presenter.attachView(this);
        goodsId = getIntent().getStringExtra("id");
        // The detail request is the first call; its result leads through showGoodsDetail to the
        // slot request.
        presenter.fetchGoodsDetail(goodsId);
    }

    @Override
    protected void initListeners() {
        // Keeps state and the two button text colours in step: the checked button turns white, the
        // other takes color_b8.
        rg_goods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {
                switch (buttonId){

                    case R.id.rbtn_goods_up:
                        state = "1000";
                        rbtn_goods_up.setTextColor(getResources().getColor(R.color.white));
                        rbtn_goods_down.setTextColor(getResources().getColor(R.color.color_b8));
                        break;

                    case R.id.rbtn_goods_down:
                        state = "2000 ";
                        rbtn_goods_up.setTextColor(getResources().getColor(R.color.color_b8));
                        rbtn_goods_down.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        });
        // Built once here and applied to every detail image load; the same drawable serves as
        // placeholder and error image.
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.app_logo_null).error(R.drawable.app_logo_null)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();


        // When the description has more text than fits, the parent is told not to intercept
        // touches so a drag scrolls the text, and is released again on ACTION_UP; returning false
        // lets the EditText still handle the event itself.
        et_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_description) {
                    // 能滚动的情况下，才触发事件
                    if (canScroll(et_description)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        times = new ArrayList<>();
        // Adapter and list are created together so the row click handler and showTimesSupply act
        // on the list the adapter shows.
        timesAdapter = new SelectTimesAdapter(context,times);

        int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.height_5dp);
        rv_times.setLayoutManager(new LinearLayoutManager(context));
        rv_times.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        rv_times.setAdapter(timesAdapter);
    }

    @Override
    protected void onAfterCreate() {
        // All three buttons are routed to onClick, which tells them apart by id.
        tv_add_times.setOnClickListener(this);
        tv_update_goods.setOnClickListener(this);
        tv_delete_goods.setOnClickListener(this);
        timesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                // A position past the current list size is logged and ignored instead of reaching
                // get.
                if (position >= times.size()) {
                    LogUtil.logMessage("越界了---position---" + position + "---size---" + times.size());
                    return;
                }
                LogUtil.logMessage("position---" +position);

                TimesEntity timesEntity = times.get(position);
                // Toggling only flips the flag on the entity and rebinds that single row; nothing
                // is sent until the update button is pressed.
                timesEntity.setChose(!timesEntity.isChose());
                timesAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view,
                    RecyclerView.ViewHolder holder, int position) {
                return false;
            }


        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_goods;
    }

    @Override
    public void showGoodsDetail(GoodsEntityDetail goodsEntityDetail) {
        // A null detail stops here, so no slot list is fetched and goodsDetail stays unset.
        if(goodsEntityDetail == null){
            showMsg("goodsEntityDetail is null");
            return;
        }
        // Stored before the slot fetch below, because showTimesSupply reads the saved slots from
        // it.
        goodsDetail = goodsEntityDetail;
        String picUrl = goodsEntityDetail.getPicUrl();
        String name = goodsEntityDetail.getName();
        String kindName = goodsEntityDetail.getKindName();
        String price = goodsEntityDetail.getPrice();
        String goodsState = goodsEntityDetail.getState();
        String descriptor = goodsEntityDetail.getDescriptor();
        com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest = com.bumptech.glide.Glide.with(context).asBitmap();
        bitmapRequest.load(picUrl);
        bitmapRequest.apply(requestOptions);
        // Glide first shows a preview loaded at one tenth of the target size while the full image
        // loads.
        bitmapRequest.thumbnail(0.1f);
        bitmapRequest.into(iv_goods_image);
        tv_goods_name.setText(name);
        tv_goods_kind_name.setText(kindName);
        tv_goods_price.setText(price);
        // Checking a button also fires the group listener from initListeners, which sets state to
        // match; any other value leaves both buttons unchecked and state at its "1000" default.
        switch (goodsState){
            case "1000":
                rbtn_goods_up.setChecked(true);
                rbtn_goods_up.setTextColor(getResources().getColor(R.color.white));
                rbtn_goods_down.setTextColor(getResources().getColor(R.color.color_b8));
                break;

            case "2000 ":
                rbtn_goods_down.setChecked(true);
                rbtn_goods_up.setTextColor(getResources().getColor(R.color.color_b8));
                rbtn_goods_down.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        // A blank description leaves the field's current text as it is.
        if(StringUtils.isNotBlank(descriptor)){
            et_description.setText(descriptor);
        }

        presenter.fetchTimesSupply();
    }

    @Override
    public void showTimesFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void showUpdateFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void showDeleteFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void onGoodsUpdated() {
        // Update and delete post the same event, so listeners refresh the same way after either
        // one.
        EventBusHelper.getInstance().post(new EvenAddGoodsSuccess());// 通知其他界面已更新
        ActivityStack.getInstance().finishActivityByClass(UpdateGoodsActivity.class);
    }

    @Override
    public void onGoodsDeleted() {
        EventBusHelper.getInstance().post(new EvenAddGoodsSuccess());// 通知其他界面已更新
        ActivityStack.getInstance().finishActivityByClass(UpdateGoodsActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too quickly after the last one are dropped before any branch runs.
        if(ReceiptBuilder.isRapidRepeat()){
            return;
        }
        switch (view.getId()){
            case R.id.tv_add_times:
                startActivity(TimesManagerActivity.getStartIntent(context));
                break;

            case R.id.tv_delete_goods:
                showDeleteDialog();
                break;

            case R.id.tv_update_goods:

                // Only non-null, chosen slots are sent, each as its id plus its spec price; with
                // three slots and only the second chosen, the list holds one entry.
                List<AddGoodsTimesData> addGoodsTimeses = new ArrayList<>();

                for (TimesEntity timesEntity : times) {
                    if (timesEntity == null) {
                        continue;
                    }
                    if (!timesEntity.isChose()) {
                        continue;
                    }
                    AddGoodsTimesData addGoodsTimesData = new AddGoodsTimesData();
                    addGoodsTimesData.setId(timesEntity.getId());
                    addGoodsTimesData.setSpecPrice(timesEntity.getSpecPrice());
                    addGoodsTimeses.add(addGoodsTimesData);
                }
                // With no slot chosen the user is asked to pick a supply slot and no request is
                // made.
                if(CollectionUtils.isEmpty(addGoodsTimeses)){
                    showMsg("请选择供应时段");
                    return;
                }

                String description = getTrimmedText(et_description);

                UpdateGoodsData data = new UpdateGoodsData();
                // state holds whatever the radio group last set, or the value applied from the
                // detail.
                data.setState(state);
                data.setTimes(addGoodsTimeses);
                data.setDescription(description);
                presenter.updateGoods(goodsId,data);
                break;
        }
    }

    private void showDeleteDialog() {
        // Deletion runs only for position 0; the dialog cannot be cancelled and its dismiss
        // listener does nothing.
        deleteDialog = new AlertView(R.drawable.icon_alert_prompt, "提示", "确认删除该商品？", "取消", new String[]{" 确认"}, null, context, AlertView.Style.Alert, new com.soldania.shop.ui.widget.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if(position == 0){
                    presenter.deleteGoods(goodsId);
                }
            }
        }).setCancelable(false).setOnDismissListener(new com.soldania.shop.ui.widget.alertview.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        deleteDialog.show();
    }

    @Override
    public String getTitleText() {
        return "修改商品";
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews created the presenter.
        if(presenter!=null)
            presenter.detachView();
        super.onDestroy();
    }


    @Override
    public void showDetailFail(String msg) {
        // Without a detail there is nothing to edit, so the screen closes after showing the
        // message.
        showMsg(msg);
        finish();
    }

    /**
     * Each slot change refetches the whole list on the main thread, since the result updates the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddTimes(EvenAddTimesSuccess event){
        presenter.fetchTimesSupply();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTimes(EvenUpdateTimesSuccess event){
        presenter.fetchTimesSupply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteTimes(EvenDeleteTimesSuccess event){
        presenter.fetchTimesSupply();
    }

    @Override
    public void showTimesSupply(List<TimesEntity> timesList) {
        // A null result leaves the current list and its selections unchanged.
        if(timesList != null){
            // The list takes the new entities, so selections made by tapping are dropped and only
            // the saved ones are restored below.
            times.clear();
            times.addAll(timesList);

            // For each slot saved on the goods, the matching slot by id is marked chosen and takes
            // the saved spec price; with saved slot A at price 5 and fetched [A, B], A ends up
            // chosen at 5 and B stays as fetched.
            List<AddGoodsTimesData> addGoodsTimesDatas = goodsDetail.getTimes();
            if(CollectionUtils.isNotEmpty(addGoodsTimesDatas)){
                for (AddGoodsTimesData addGoodsTimesData : addGoodsTimesDatas) {
                    if(addGoodsTimesData == null){
                        continue;
                    }
                    for (TimesEntity timesEntity : times) {
                        if(timesEntity == null){
                            continue;
                        }
                        String timesId = timesEntity.getId();
                        // A slot with a blank id never matches a saved one.
                        if(StringUtils.isNotBlank(timesId)){
                            if(timesId.equals(addGoodsTimesData.getId())){
                                timesEntity.setChose(true);
                                timesEntity.setSpecPrice(addGoodsTimesData.getSpecPrice());
                            }
                        }
                    }
                }
            }

            // A full refresh is needed because every row may have changed.
            timesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty result changes nothing: the shown slots and their selections stay as they were.
     */
    @Override
    public void showTimesEmpty() {

    }


    /**
     * Puts the goods id under "id", the key initViews reads back.
     */
    public static Intent newIntent(Context context, String id){
        Intent intent = new Intent(context,UpdateGoodsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 判断EditText是否可以滚动
     */
    private boolean canScroll(EditText editText) {
        //如果内容超过一页，就可以滚动了
        int scrollY = editText.getScrollY();
        // Visible text height is the view height minus the compound top and bottom padding; e.g.
        // height 300 with 20 and 20 gives 260.
        int viewHeight = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollRange = editText.getLayout().getHeight();
        // maxY is how far the text overflows the visible area: a 400-pixel layout gives 140, a
        // 200-pixel one gives -60.
        int maxY = scrollRange - viewHeight;
        if (maxY == 0) {
            return false;
        }
        // True when already scrolled down or not yet at the bottom; with maxY -60 and scrollY 0
        // both tests fail, so text that fits never claims the touch.
        return ((scrollY > 0) || (scrollY < maxY - 1));
    }
}
