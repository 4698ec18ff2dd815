/*
 * Lets the user add one goods item, passed in through the intent, to supply. It shows the item's
 * picture, name, kind and price, lists supply time slots loaded by SupplyTimesPresenterImpl, and
 * collects a state and a description. Loaded slots land in mTimesList through showTimesList, and
 * tapping a slot toggles its chosen flag. The add button turns the chosen slots into
 * AddGoodsTimesData and hands an AddGoodsData to the presenter. On success an event is posted, the
 * success screen opens and this screen closes; add, update and delete slot events each reload the
 * list.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.AddGoodsData;
import com.soldania.shop.models.entity.AddGoodsTimesData;
import com.soldania.shop.models.entity.GoodsEntity;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.event.EvenAddGoodsSuccess;
import com.soldania.shop.models.event.EvenAddTimesSuccess;
import com.soldania.shop.models.event.EvenDeleteTimesSuccess;
import com.soldania.shop.models.event.EvenUpdateTimesSuccess;
import com.soldania.shop.ui.adapter.recyclerview.SelectTimesAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener, TimesView {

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

    @BindView(R.id.tv_add_goods)
    TextView tv_add_goods;

    private GoodsEntity mGoodsEntity;
    /**
     * Backing list shared with the adapter; showTimesList refills it in place, so the adapter
     * keeps the same reference.
     */
    private List<TimesEntity> mTimesList;
    private SelectTimesAdapter mAdapter;
    /**
     * Glide request options, built in initListeners with a placeholder, an error image, resource
     * disk caching, a center crop and no animation.
     */
    private RequestOptions options;

    private String mState = "1000";//新增状态，1000为上架，2000为下架


    /**
     * Created and attached in initViews; every slot load and the final submit go through it.
     */
    private SupplyTimesPresenterImpl mPresenterImpl;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_goods;
    }

    @Override
    public String getTitleText() {
        return "添加商品";
    }

    @Override
    protected void initViews() {
        // The presenter is attached here, before loadSupplyTimes is called at the end of this
        // method.
        mPresenterImpl = new SupplyTimesPresenterImpl(this);
        mPresenterImpl.attachView(this);

        Intent intent = getIntent();
        mGoodsEntity = (GoodsEntity) intent.getSerializableExtra("goodsEntity");

        // Without the goods item there is nothing to show or submit, so the screen shows a message
        // and closes; the return also skips creating mTimesList and mAdapter.
        if (mGoodsEntity == null) {
            showMsg("mGoodsEntity is null");
            finish();
            return;
        }
        // The adapter is given this same list object, so later changes to mTimesList followed by a
        // notify call are what the rows show.
        mTimesList = new ArrayList<>();
        mAdapter = new SelectTimesAdapter(context, mTimesList);

        Resources res = context.getResources();
        // Gap in pixels between slot rows, read from a dimension resource and passed to
        // SpaceItemDecoration.
        int space = res.getDimensionPixelSize(R.dimen.times_list_spaces);

        rv_times.setLayoutManager(new LinearLayoutManager(context));
        rv_times.addItemDecoration(new SpaceItemDecoration(space));
        rv_times.setAdapter(mAdapter);

        String picUrl = mGoodsEntity.getPicUrl();
        String name = mGoodsEntity.getName();
        String kindName = mGoodsEntity.getKindName();
        String price = mGoodsEntity.getPrice();

        // Loads the picture as a bitmap with the shared options; thumbnail(0.1f) first shows a
        // copy at a tenth of the full size while the full image loads.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(picUrl);
        builder.apply(options);
        builder.thumbnail(0.1f);
        builder.into(iv_goods_image);

        tv_goods_name.setText(name);
        tv_goods_kind_name.setText(kindName);
        tv_goods_price.setText(price);

        // Starts the slot load; the result comes back through showTimesList, showTimesEmpty or
        // showTimesError.
        mPresenterImpl.loadSupplyTimes();

    }

    @Override
    protected void initListeners() {

        rg_goods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps mState and the two button text colours in step with the checked button:
                // the checked one turns white and the other red.
                switch (checkedId) {
                    case R.id.rbtn_goods_up:
                        mState = "1000";
                        rbtn_goods_up.setTextColor(getResources().getColor(R.color.white));
                        rbtn_goods_down.setTextColor(getResources().getColor(R.color.red_text));
                        break;
                    case R.id.rbtn_goods_down:
                        mState = "2000 ";
                        rbtn_goods_up.setTextColor(getResources().getColor(R.color.red_text));
                        rbtn_goods_down.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        });

        options = new RequestOptions()
                .placeholder(R.mipmap.image_default_default)
                .error(R.mipmap.image_default_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();

        // Lets the description box scroll its own text. While it can scroll, the parent is told
        // not to intercept the touch, and on ACTION_UP the parent gets touches back. Returning
        // false keeps the EditText's normal touch handling.
        et_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int vid = v.getId();
                if (vid == R.id.et_description) {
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
    }

    // Whether the text inside the EditText can still scroll vertically
    private boolean canScroll(EditText editText) {
        // scrollRange is how much taller the laid-out text is than the visible text area, which is
        // the view height minus the compound top and bottom padding. Example: a 600px layout in a
        // 300px view with 20px padding at top and bottom gives 600 - 260 = 340. A range of 0 means
        // the text fits exactly.
        int scrollOffset = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() -
                editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        // With a range of 340, every offset passes: offset 0 passes the second test and any
        // positive offset passes the first. Only a range of 1 or less at offset 0 returns false.
        return scrollOffset > 0 || scrollOffset < scrollRange - 1;
    }

    @Override
    protected void onAfterCreate() {
        tv_add_times.setOnClickListener(this);
        tv_add_goods.setOnClickListener(this);

        // Tapping a slot flips its chosen flag and redraws just that row; the add button later
        // reads this flag.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A position past the end of the current list is logged and ignored.
                if (position >= mTimesList.size()) {
                    LogUtil.logMessage("越界了---position---" + position + "---size---" + mTimesList.size());
                    return;
                }
                LogUtil.logMessage("position---" + position);

                TimesEntity times = mTimesList.get(position);

                boolean chose = times.isChose();
                times.setChose(!chose);

                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Returns early on clicks that ReceiptBuilder.isRapidRepeat flags as a rapid repeat.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }

        int vId = v.getId();
        switch (vId) {
            case R.id.tv_add_times:
                // Opens slot management; this screen reloads its list on the add, update and
                // delete slot events handled below.
                startActivity(TimesManagerActivity.getStartIntent(context));
                break;
            case R.id.tv_add_goods:
                List<AddGoodsTimesData> timesList = new ArrayList<>();

                // Only chosen, non-null slots are sent, each reduced to its id and spec price.
                for (TimesEntity timesEntity : mTimesList) {
                    if (timesEntity != null && timesEntity.isChose()) {
                        AddGoodsTimesData data  = new AddGoodsTimesData();
                        data.setId(timesEntity.getId());
                        data.setSpecPrice(timesEntity.getSpecPrice());
                        timesList.add(data);
                    }
                }

                String description = getTrimmedText(et_description);

                // A submit with no chosen slot stops here with a prompt; the description is not
                // checked.
                if (CollectionUtils.isEmpty(timesList)){
                    showMsg("请选择供应时段");
                    return;
                }

                AddGoodsData data = new AddGoodsData();
                data.setDishId(mGoodsEntity.getId());
                data.setTimes(timesList);
                data.setState(mState);
                data.setDescription(description);

                // The presenter answers through onAddGoodsSuccess or showAddGoodsError.
                mPresenterImpl.addGoodsToSupply(data);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenterImpl != null) {
            mPresenterImpl.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showTimesList(List<TimesEntity> timesList) {
        // A null result leaves the current list as it is.
        if (timesList != null) {
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this list object.
            mTimesList.clear();
            mTimesList.addAll(timesList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddGoodsSuccess() {
        //保存成功
        EventBusHelper.getInstance().post(new EvenAddGoodsSuccess());
        // The success screen is started first, then ActivityStack finishes this screen by its
        // class.
        startActivity(AddGoodsSuccessActivity.createIntent(context));
        ActivityStack.getInstance().finishActivityByClass(AddGoodsActivity.class);
    }

    /**
     * An empty result changes nothing, so the rows keep whatever they showed before.
     */
    @Override
    public void showTimesEmpty() {

    }

    @Override
    public void showAddGoodsError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showTimesError(String msg) {
        showMsg(msg);
    }


    /**
     * A delete, update or add of a slot reloads the whole slot list on the main thread. The new
     * list replaces the old entries, so chosen flags set on the old entries do not carry over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteTimes(EvenDeleteTimesSuccess event) {
        mPresenterImpl.loadSupplyTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTimes(EvenUpdateTimesSuccess event) {
        mPresenterImpl.loadSupplyTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddTimes(EvenAddTimesSuccess event) {
        mPresenterImpl.loadSupplyTimes();
    }

    /**
     * Builds the intent that initViews reads; both use the "goodsEntity" key, so a change to the
     * key must be made in both places.
     */
    public static Intent createIntent(Context context, GoodsEntity goodsEntity) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        intent.putExtra("goodsEntity", goodsEntity);
        return intent;
    }
}
