/*
 * Shows a QR code for a table's bill with member pricing, together with the amounts, table number
 * and current time, and lets staff print the same data. initViews reads every value from intent
 * extras, renders the QR bitmap and shows or hides each amount row depending on whether its value
 * is present and above zero. printCheck later reuses those same field values, so the printout
 * matches the screen. initListeners attaches a CheckPresenterImpl2 that onDestroy detaches;
 * onDestroy also recycles the QR bitmap. onEventCheck removes the page from ActivityStack when an
 * event of the handled type arrives for the same table.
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

public class TableAddMemberQrcodeActivity extends BaseOrderTipScanActivity implements CheckView3{

    @BindView(R.id.cl_root)
    ConstraintLayout cl_root;

    @BindView(R.id.iv_qr_code)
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
    @BindView(R.id.tv_print_add_member)
    TextView mTvPrintAddMember;

    /**
     * Filled once in initViews from the intent extras and kept as the raw strings passed in, so
     * the screen and printCheck show identical values; any of them is null when its extra was not
     * sent.
     */
    private String url;
    /**
     * Read only by onEventCheck, to decide whether an incoming event concerns the table shown
     * here.
     */
    private String tableId;
    private String tableNo;
    private String originalTotal;
    private String amount;
    private String nonpartAmount;
    private String memberReduceAmount;
    /**
     * Set from the clock at the end of initViews, so a later print carries the time the page
     * showed rather than the time of printing.
     */
    private String time;
    /**
     * Unchecked cast of the serializable extra; the list is never read on this page and is only
     * handed on to the print data.
     */
    private List<MenusData> menus;

    /**
     * Created and attached in initListeners and detached in onDestroy; it stays null until
     * initListeners has run.
     */
    private CheckPresenterImpl2 presenter;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_table_add_member_qrcode;
    }


    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("url");
        tableId = getIntent().getStringExtra("tableId");
        tableNo = getIntent().getStringExtra("tableNo");
        originalTotal = getIntent().getStringExtra("originalTotal");
        amount = getIntent().getStringExtra("amount");
        nonpartAmount = getIntent().getStringExtra("nonpartAmount");
        memberReduceAmount = getIntent().getStringExtra("memberReduceAmount");
        menus = (List<MenusData>) getIntent().getSerializableExtra("menus");

        // Noon-type shops get a fixed title from resources; other shops get a title built from the
        // table number, or a plain title when tableNo is blank.
        if (ShopInfoCache.isNoonType()) {
            titleText.setText(getResources().getString(R.string.check_activity_title));
        } else {
            if (StringUtils.isNotBlank(tableNo)) {
                titleText.setText(String.format("%s号桌买单", tableNo));
            } else {
                titleText.setText("买单");
            }
        }

        // The print button is shown only when ReceiptBuilder reports a known printer, so
        // printCheck can only be reached when a printer exists.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            mTvPrintAddMember.setVisibility(View.VISIBLE);
        } else {
            mTvPrintAddMember.setVisibility(View.GONE);
        }

        // With no url there is nothing to encode, so a message is shown and the method stops. The
        // QR image, amounts, table number and time then keep their layout state, and time stays
        // null.
        if (StringUtils.isBlank(url)) {
            showMsg("url is empty");
            return;
        }
        // The QR image is a 200 dp square converted to pixels. The bitmap is kept in a field so
        // onDestroy can recycle it.
        qrCodeBitmap = EncodingUtils.createQRCodeWhite(url, CmppApp.dpToPx(200f), CmppApp.dpToPx(200f));
        mIvQrCode.setImageBitmap(qrCodeBitmap);
        // Two display modes. When originalTotal parses above zero, the headline shows it and
        // amount appears as a separate pay row; for example, "88.00" and "80.00" give ￥88.00 with
        // a pay row of ￥80.00. Otherwise amount takes the headline and the pay row is hidden.
        if (StringUtils.isNotBlank(originalTotal) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
            mTvAmount.setText(String.format("￥%s", originalTotal));

            if (StringUtils.isNotBlank(amount)) {
                mTvPayAmountTip.setVisibility(View.VISIBLE);
                mTvPayAmount.setVisibility(View.VISIBLE);
                mTvPayAmount.setText(String.format("￥%s", amount));
            } else {
                mTvPayAmountTip.setVisibility(View.GONE);
                mTvPayAmount.setVisibility(View.GONE);
            }
        } else {
            // If amount is blank as well, mTvAmount keeps whatever text the layout gave it.
            if (StringUtils.isNotBlank(amount)) {
                mTvAmount.setText(String.format("￥%s", amount));
            }
            mTvPayAmountTip.setVisibility(View.GONE);
            mTvPayAmount.setVisibility(View.GONE);
        }

        // Each optional row shows its label and value together or hides both. A blank value, or
        // one that is not above zero such as "0.00", hides the row.
        if (StringUtils.isNotBlank(memberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduceAmount))) {
            mTvMemberReduceAmountTip.setVisibility(View.VISIBLE);
            mTvMemberReduceAmount.setVisibility(View.VISIBLE);
            mTvMemberReduceAmount.setText(String.format("￥%s", memberReduceAmount));
        } else {
            mTvMemberReduceAmountTip.setVisibility(View.GONE);
            mTvMemberReduceAmount.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nonpartAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero((nonpartAmount)))) {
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

        time = DateUtils.formatNowDash();
        mTvTime.setText(time);
    }

    @Override
    protected void initListeners() {
        presenter = new CheckPresenterImpl2(context);
        presenter.attachView(this);
    }

    private Bitmap qrCodeBitmap;
    @Override
    protected void onDestroy() {
        // Recycling frees the QR pixels right away, and nulling the field keeps the recycled
        // bitmap from being touched again. The field is already null when initViews returned early
        // on a blank url.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }

        // The null check covers the case where initListeners never attached a presenter.
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck eventCheck) {
        String diningTableId = eventCheck.getDiningTableId();
        String orderId = eventCheck.getOrderId();
        String userId = eventCheck.getUserId();
        String category = eventCheck.getCategory();
        Order orderData = new Order();
        orderData.setOrderId(orderId);
        orderData.setTableId(diningTableId);
        orderData.setUserId(userId);
        orderData.setCategory(category);
        if (!TextUtils.isEmpty(diningTableId)) {
            TableResultItem item = CmppApp.getInstance().getTableItemById(diningTableId);
            if (item != null) {
                String tableNo = item.getNo();
                if (StringUtils.isNotBlank(tableNo)) {
                    orderData.setTableNo(tableNo);
                }
            }
        }

        // Only the one listed type is handled; an event of any other type leaves the page open.
        switch (eventCheck.getType()) {
            case "500056":
                // close this page when the event belongs to the table shown here
                if (StringUtils.isNotBlank(tableId) && tableId.equals(diningTableId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
        }
    }

    @OnClick(R.id.tv_print_add_member)
    public void printCheck(View v) {
        // Packs the values shown on screen into a CheckUrlData flagged as the add-member variant
        // and hands it to the shared PrintController. Null fields are passed through unchanged.
        CheckUrlData checkUrlData = new CheckUrlData();
        checkUrlData.setUrl(url);
        checkUrlData.setAddMember(true);
        checkUrlData.setOriginalTotal(originalTotal);
        checkUrlData.setAmount(amount);
        checkUrlData.setNonpartAmount(nonpartAmount);
        checkUrlData.setMemberReduceAmount(memberReduceAmount);
        checkUrlData.setTableNo(tableNo);
        checkUrlData.setTime(time);
        checkUrlData.setMenus(menus);
        PrintController.getInstance().startCheckUrlPrint(checkUrlData);
    }


}
