/*
 * Shows a checkout screen for one table that turns a payment URL from the launching Intent into a
 * QR code and lists the order amounts, table number and current time beside it. The Intent extras
 * are copied into fields once in initViews, and printCheck later reuses those same fields, so the
 * printed check matches the screen. Amount rows are shown only for positive values. A presenter is
 * attached in initListeners and detached in onDestroy, where the QR bitmap is also released. An
 * event subscriber closes the screen when a matching event arrives for the table it was opened
 * with.
 */
package com.soldania.shop.ui.act.check;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.print.CheckUrlData;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.zxing.encoding.EncodingUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TableCheckQrcodeActivity extends BaseOrderTipScanActivity implements CheckView3 {

    @BindView(R.id.cl_root)
    ConstraintLayout cl_root;

    @BindView(R.id.iv_qrcode)
    ImageView mIvQrCode;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    @BindView(R.id.tv_member_reduce_amount_tip)
    TextView mTvMemberReduceAmountTip;
    @BindView(R.id.tv_member_reduce_amount)
    TextView mTvMemberReduceAmount;

    @BindView(R.id.tv_pay_amount_tip)
    TextView mTvPayAmountTip;
    @BindView(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    @BindView(R.id.tv_nonpart_amount_tip)
    TextView mTvNonpartAmountTip;
    @BindView(R.id.tv_nonpart_amount)
    TextView mTvNonpartAmount;

    @BindView(R.id.tv_tableno_tip)
    TextView mTvTablenoTip;
    @BindView(R.id.tv_tableno)
    TextView mTvTableno;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_print_check)
    TextView mTvPrintCheck;

    /**
     * Created and attached in initListeners; onDestroy null-checks it before detaching.
     */
    private CheckPresenterImpl2 presenter;

    /**
     * Built from url in initViews and recycled in onDestroy, so its pixel memory is freed when the
     * screen goes away.
     */
    private Bitmap qrCodeBitmap;

    /**
     * These fields are filled from Intent extras in initViews and passed unchanged to printCheck;
     * any extra that is absent stays null.
     */
    private String url;
    private String tableId;
    private String tableNo;
    private String originalTotal;
    private String amount;
    private String nonpartAmount;
    private String memberReduceAmount;
    /**
     * Taken from the clock when the screen is filled, not from the Intent, so the printed slip
     * shows the same time as the screen.
     */
    private String time;
    private List<MenusData> menus;

    @Override
    public int getLayoutResId() {
        return R.layout.act_table_check;
    }

    @Override
    public String getTitleText() {
        // Returns no title because initViews writes titleText directly, choosing the text from the
        // shop mode and the table number.
        return null;
    }

    @Override
    protected void initViews() {
        this.url = getIntent().getStringExtra("url");
        this.tableId = getIntent().getStringExtra("tableId");
        this.tableNo = getIntent().getStringExtra("tableNo");
        this.originalTotal = getIntent().getStringExtra("originalTotal");
        this.amount = getIntent().getStringExtra("amount");
        this.nonpartAmount = getIntent().getStringExtra("nonpartAmount");
        this.memberReduceAmount = getIntent().getStringExtra("memberReduceAmount");
        // Unchecked cast of the serializable extra; the list is null when the extra is missing and
        // is only forwarded to the printer.
        this.menus = (List<MenusData>) getIntent().getSerializableExtra("menus");


        // A shop where isNoonType is true always gets the waiting-payment title. Otherwise a table
        // number gives a table-specific title, so tableNo "8" yields "8号桌买单", and a blank number
        // gives the generic label.
        if (ShopInfoCache.isNoonType()) {
            titleText.setText(getResources().getString(R.string.waiting_payment));
        } else if (StringUtils.isNotBlank(tableNo)) {
            titleText.setText(String.format("%s号桌买单", tableNo));
        } else {
            titleText.setText("买单");
        }

        // The print button is offered only when ReceiptBuilder reports a known printer.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            mTvPrintCheck.setVisibility(View.VISIBLE);
        } else {
            mTvPrintCheck.setVisibility(View.GONE);
        }

        // With a blank url the screen stops here: the title and print button are set, but the QR,
        // amount, table and time views are not, and time stays null.
        if(StringUtils.isBlank(url)){
            showMsg("url is empty");
            return;
        }

        // The QR code is a 240dp square converted to pixels, so it keeps the same physical size
        // across screen densities.
        qrCodeBitmap = EncodingUtils.createQRCode(url, CmppApp.dpToPx(240f), CmppApp.dpToPx(240f));

        mIvQrCode.setImageBitmap(qrCodeBitmap);

        //订单总额
        if (StringUtils.isNotBlank(originalTotal) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))){
            // A positive originalTotal goes on the top row, and amount moves to its own pay row.
            // For example, "100.00" and "88.00" show ￥100.00 and ￥88.00. A blank, unparsable or
            // zero originalTotal parses to 0 and takes the else branch.
            mTvAmount.setText(String.format("￥%s", originalTotal));
            if(StringUtils.isNotBlank(amount)){
                mTvPayAmountTip.setVisibility(View.VISIBLE);
                mTvPayAmount.setVisibility(View.VISIBLE);
                mTvPayAmount.setText(String.format("￥%s", amount));
            } else {
                mTvPayAmountTip.setVisibility(View.GONE);
                mTvPayAmount.setVisibility(View.GONE);
            }
        } else {
            // Without a usable original total, amount fills the top row and the pay row is hidden;
            // if amount is blank too, the top row keeps its layout text.
            if(StringUtils.isNotBlank(amount)){
                mTvAmount.setText(String.format("￥%s", amount));
            }
            mTvPayAmountTip.setVisibility(View.GONE);
            mTvPayAmount.setVisibility(View.GONE);
        }

        //会员优惠
        if (StringUtils.isNotBlank(memberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduceAmount))){
            // Both the label and the value are shown only for a positive reduction, so "0" or
            // "0.00" hides the row.
            mTvMemberReduceAmountTip.setVisibility(View.VISIBLE);
            mTvMemberReduceAmount.setVisibility(View.VISIBLE);
            mTvMemberReduceAmount.setText(String.format("￥%s", memberReduceAmount));
        } else {
            mTvMemberReduceAmountTip.setVisibility(View.GONE);
            mTvMemberReduceAmount.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nonpartAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(nonpartAmount))){
            // Same rule as the member reduction: the non-participating amount row appears only
            // when its parsed value is above zero.
            mTvNonpartAmountTip.setVisibility(View.VISIBLE);
            mTvNonpartAmount.setVisibility(View.VISIBLE);
            mTvNonpartAmount.setText(String.format("￥%s", nonpartAmount));
        } else {
            mTvNonpartAmountTip.setVisibility(View.GONE);
            mTvNonpartAmount.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(tableNo)) {
            mTvTablenoTip.setVisibility(View.VISIBLE);
            mTvTableno.setVisibility(View.VISIBLE);
            mTvTableno.setText(String.format("%s桌", tableNo));
        } else {
            mTvTablenoTip.setVisibility(View.GONE);
            mTvTableno.setVisibility(View.GONE);
        }

        // Captured once, when the screen is filled; reopening the screen is the only way to
        // refresh it.
        time = DateUtils.formatNowDash();
        mTvTime.setText(time);
    }

    @Override
    protected void initListeners() {
        // The presenter receives this activity as its CheckView3.
        presenter = new CheckPresenterImpl2(context);
        presenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void onDestroy() {
        // Recycling frees the bitmap's pixels right away, and the null guards against the early
        // return in initViews.
        if(qrCodeBitmap != null){
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }

        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only the event type in the switch changes the screen: it
     * closes through ActivityStack when the event's dining table id equals the tableId this screen
     * was opened with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck eventCheck) {
        String diningTableId = eventCheck.getDiningTableId();
        String orderId = eventCheck.getOrderId();
        String userId = eventCheck.getUserId();
        String category = eventCheck.getCategory();

        Order order = new Order();
        order.setOrderId(orderId);
        order.setTableId(diningTableId);
        order.setUserId(userId);
        order.setCategory(category);

        // 匹配桌子号
        if (!TextUtils.isEmpty(diningTableId)) {
            TableResultItem tableItem = CmppApp.getInstance().getTableItemById(diningTableId);

            if (tableItem != null) {
                String no = tableItem.getNo();
                if (StringUtils.isNotBlank(no)) {
                    order.setTableNo(no);
                }
            }

        }

        String type = eventCheck.getType();
        switch (type) {
            case "500056":
                // A blank tableId never matches, so a screen opened without a table id is not
                // closed by this event.
                if (StringUtils.isNotBlank(tableId) && tableId.equals(diningTableId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
        }
    }


    @OnClick(R.id.tv_print_check)
    public void printCheck(View v) {

        // The print payload copies the fields shown on screen, plus the captured time and the menu
        // list.
        CheckUrlData data = new CheckUrlData();
        data.setUrl(url);
        // This screen always prints the check without the add-member option.
        data.setAddMember(false);
        data.setOriginalTotal(originalTotal);
        data.setAmount(amount);
        data.setNonpartAmount(nonpartAmount);
        data.setMemberReduceAmount(memberReduceAmount);
        data.setTableNo(tableNo);
        data.setTime(time);
        data.setMenus(menus);

        PrintController.getInstance().startCheckUrlPrint(data);
    }

}
