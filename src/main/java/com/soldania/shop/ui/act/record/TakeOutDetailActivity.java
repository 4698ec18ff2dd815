/*
 * Shows one takeout order's detail, lets staff print it and starts a refund from it. createIntent
 * puts the order id in an extra, and initViews reads it, sets up the dish list and print link,
 * then asks OrderDetailPresenter to load the order. The presenter answers through the
 * OrderDetailView callbacks. showOrderDetail stores the TakeOutResult and fills every view through
 * initTitleLayout. Tapping the refund link asks the presenter for refund data, which opens
 * RefundActivity or shows an error dialog. A matching refund-success event on the event bus
 * reloads the order, so the refunded state is redrawn.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.TakeOutMenusResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.adapter.recyclerview.TakeOutMenusAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//外卖订单--detail
public class TakeOutDetailActivity extends BaseOrderTipActivity implements View.OnClickListener, OrderDetailView {

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_date_time)
    TextView tv_date_time;
    @BindView(R.id.rv_dish)
    RecyclerView rv_dish;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_order_amount)
    TextView tv_order_amount;
    @BindView(R.id.tv_packing_charge)
    TextView tv_packing_charge;
    @BindView(R.id.tv_deliver_amount_tip)
    TextView tv_deliver_amount_tip;
    @BindView(R.id.tv_deliver_amount)
    TextView tv_deliver_amount;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_deliver_name)
    TextView tv_deliver_name;
    @BindView(R.id.tv_deliver_phone)
    TextView tv_deliver_phone;
    @BindView(R.id.tv_deliver_time)
    TextView tv_deliver_time;
    @BindView(R.id.tv_deliver_address)
    TextView tv_deliver_address;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_print)
    TextView tv_print;
    @BindView(R.id.tv_refund_takeout)
    TextView tv_refund_takeout;

    /**
     * Order id read from the intent extra; reused for reloads and for matching refund-success
     * events.
     */
    private String takeOutResultId;
    /**
     * Backing list owned by menuAdapter; it is changed in place so the adapter keeps the same list
     * instance.
     */
    private List<TakeOutMenusResult> menuList;
    private TakeOutMenusAdapter menuAdapter;
    private OrderDetailPresenter presenter;
    /**
     * Last loaded order; null until the presenter first calls showOrderDetail.
     */
    private TakeOutResult takeOutResult;
    private boolean printEnabled;

    /**
     * 创建一个意图对象
     *
     * @param takeOutResultId 外卖订单id
     */
    public static Intent createIntent(Context context, String takeOutResultId) {
        Intent intent = new Intent(context, TakeOutDetailActivity.class);
        intent.putExtra("takeOutResultId", takeOutResultId);
        return intent;
    }

    /**
     * Copies the loaded order into the views. It runs on every successful load, including reloads
     * after a refund.
     */
    private void initTitleLayout() {
        String refundStaff = takeOutResult.getRefundStaff();
        String refundTime = takeOutResult.getRefundTime();
        String createTime = takeOutResult.getCreateTime();
        String type = takeOutResult.getDeliverType();
        String typeName = takeOutResult.getDeliverTypeStr();
        String state = takeOutResult.getState();
        String remark = takeOutResult.getAdditional();
        String orderMoney = takeOutResult.getOrderAmount();
        String packAmount = takeOutResult.getDeliverAmount();
        String packingAmount = takeOutResult.getPackingAmount();
        String amount = takeOutResult.getAmount();
        String deliverNickName = takeOutResult.getDeliverNickName();
        String deliverPhone = takeOutResult.getDeliverPhone();
        String deliverTime = takeOutResult.getDeliverTime();
        String deliverAddress = takeOutResult.getDeliverAddress();
        String orderNo = takeOutResult.getNo();

        List<TakeOutMenusResult> menus = takeOutResult.getMenus();
        // An empty or missing menu list leaves the previously shown dishes untouched rather than
        // clearing them.
        if (CollectionUtils.isNotEmpty(menus)) {
            menuList.clear();
            menuList.addAll(menus);
            menuAdapter.notifyDataSetChanged();
        }

        tv_type.setText(typeName);
        tv_date_time.setText(createTime);

        // State "1000" shows the refund block with operator and time, and hides the refund link.
        if ("1000".equals(state)) {

            // The stub is replaced by its layout on first inflate, so on a reload findViewById no
            // longer finds it and the null check skips a second inflate.
            ViewStub vsRefundLayout = findViewById(R.id.vs_refund_layout);
            if (vsRefundLayout != null) {
                vsRefundLayout.inflate();
            }

            // The inflated refund layout is looked up by its own id, which works both right after
            // inflating and on later reloads.
            View viewRefundLayout = findViewById(R.id.include_refund_layout);

            TextView tvOperation = viewRefundLayout.findViewById(R.id.tv_refund_operation);
            TextView tvRefundTime = viewRefundLayout.findViewById(R.id.tv_refund_time);

            tvOperation.setText(String.format("退款操作人：%s", refundStaff));
            tvRefundTime.setText(String.format("退款时间：%s", refundTime));

            tv_refund_takeout.setVisibility(View.GONE);
        } else {
            tv_refund_takeout.setVisibility(View.VISIBLE);
        }

        tv_remark.setText(remark);
        // Each amount is prefixed with a yen sign; String.format renders a null amount as "null",
        // for example "￥null".
        tv_order_amount.setText(String.format("￥%s", orderMoney));
        tv_packing_charge.setText(String.format("￥%s", packingAmount));
        tv_deliver_amount.setText(String.format("￥%s", packAmount));
        tv_amount.setText(String.format("￥%s", amount));

        // Both branches produce the same text; when the nickname is null, string concatenation
        // also writes "null" after the label.
        if (StringUtils.isNotBlank(deliverNickName)) {
            tv_deliver_name.setText(String.format("顾客昵称：%s", deliverNickName));
        } else {
            tv_deliver_name.setText("顾客昵称：" + deliverNickName);
        }
        if (StringUtils.isNotBlank(deliverPhone)) {
            tv_deliver_phone.setText(String.format("顾客手机号：%s", deliverPhone));
        } else {
            tv_deliver_phone.setText("顾客手机号：" + deliverPhone);
        }
        // The deliver type picks the labels and the visible rows. "1001" is delivery: it shows the
        // address and the delivery fee. "1000" is self-pickup: it labels the time as pickup time
        // and hides both.
        if (StringUtils.isNotBlank(type)) {
            switch (type) {
                case "1001":
                    tv_deliver_time.setText(String.format("配送时间：%s", deliverTime));
                    tv_deliver_address.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(deliverAddress)) {
                        tv_deliver_address.setText(String.format("收货地址：%s", deliverAddress));
                    } else {
                        tv_deliver_address.setText("收货地址：" + deliverAddress);
                    }
                    tv_deliver_amount_tip.setVisibility(View.VISIBLE);
                    tv_deliver_amount.setVisibility(View.VISIBLE);
                    break;
                case "1000":
                    tv_deliver_time.setText(String.format("自提时间：%s", deliverTime));
                    tv_deliver_address.setVisibility(View.GONE);
                    tv_deliver_amount_tip.setVisibility(View.GONE);
                    tv_deliver_amount.setVisibility(View.GONE);
                    break;
                // For any other type the raw code prefixes the label; for example, type "2000"
                // with time "12:00" shows "2000时间：12:00".
                default:
                    tv_deliver_time.setText(String.format("%s时间：%s", type, deliverTime));
                    tv_deliver_address.setVisibility(View.GONE);
                    tv_deliver_amount_tip.setVisibility(View.GONE);
                    tv_deliver_amount.setVisibility(View.GONE);
                    break;
            }
        } else {
            // With a blank type, only the time text is set, and the address and fee rows keep
            // whatever visibility they already had.
            tv_deliver_time.setText("时间：" + deliverTime);
        }

        if (StringUtils.isNotBlank(orderNo)) {
            tv_order_no.setText(String.format("订单编号：%s", orderNo));
        } else {
            tv_order_no.setText("订单编号：" + orderNo);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_take_out_detail;
    }

    @Override
    protected void initViews() {
        // The id may be null if the activity was started without createIntent; it is passed to the
        // presenter as-is.
        takeOutResultId = getIntent().getStringExtra("takeOutResultId");

        menuList = new ArrayList<>();
        menuAdapter = new TakeOutMenusAdapter(context, menuList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_dish.setLayoutManager(manager);
        rv_dish.setAdapter(menuAdapter);

        // The print link is shown only when ReceiptBuilder reports a known printer. Otherwise it
        // is hidden and gets no listener.
        printEnabled = ReceiptBuilder.isAnyKnownPrinter();
        if (printEnabled) {
            tv_print.setVisibility(View.VISIBLE);
            tv_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the receipt lines from the order currently held in takeOutResult and
                    // hands them to the shared PrintController.
                    List<LineCell> cells = ReceiptBuilder.buildTakeOutReceipt(false, takeOutResult, true);
                    PrintController.getInstance().startOnlineOrderPrint(cells, true);
                }
            });
        } else {
            tv_print.setVisibility(View.GONE);
        }

        // The presenter is created in initListeners, so this call depends on the base class
        // calling initListeners before initViews.
        presenter.loadOrderDetail(takeOutResultId);
    }

    @Override
    protected void initListeners() {
        // The presenter needs this view attached before any load, because its results come back
        // through the callbacks below.
        presenter = new OrderDetailPresenter(context);
        presenter.setView(this);

        // setFlags replaces all paint flags with underline only, so anti-aliasing is switched back
        // on in the next line.
        tv_refund_takeout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_refund_takeout.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onAfterCreate() {
        // The refund link uses the activity-level onClick; the print link has its own listener.
        tv_refund_takeout.setOnClickListener(this);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // A forced-update message is not shown here; an event is posted on the event bus for
        // whatever handles app updates.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showOrderDetailError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showOrderDetail(TakeOutResult takeOutResult) {
        // A null result keeps any previously loaded order and views unchanged.
        if (takeOutResult == null) {
            showMsg("takeOutResult is null");
            return;
        }

        this.takeOutResult = takeOutResult;
        initTitleLayout();
    }

    @Override
    public void showRefundData(RefundResult result) {
        // A non-null result opens the refund screen, with its category choosing the refund type.
        if (result == null) {
            showMsg("refundResult == null");
        } else {
            String type = result.getCategory();
            startActivity(RefundActivity.newIntent(context, type, result));
        }
    }

    @Override
    public void showRefundError(String msg) {
        // Falls back to a fixed "failed to get refund data" message when the presenter supplies
        // none.
        if (StringUtils.isBlank(msg)) {
            msg = "获取退款数据失败";
        }
        showTipDialog(msg);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so only one refund request goes out.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_refund_takeout:

                // Refund data is requested with the loaded order's id, not the intent id.
                final String id = takeOutResult.getId();
                presenter.loadRefundData(id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if initListeners never ran; detach stops results arriving after the
        // activity is gone.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public String getTitleText() {
        return "订单详情";
    }


    /**
     * Delivered on the main thread, so the reload and the view updates it triggers run where views
     * can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefundSuccess(EvenRefundSuccess event) {
        // Only a refund of this same order triggers a reload; a blank id never matches.
        if (StringUtils.isNotBlank(takeOutResultId) && takeOutResultId.equals(event.getOrderId())) {
            presenter.loadOrderDetail(takeOutResultId);
        }
    }
}
