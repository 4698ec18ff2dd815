/*
 * Shows the shop's new-member gift offer as an on-screen ticket and lets staff either save it to
 * the gallery as an image or send it to a receipt printer. On startup, the activity checks whether
 * a known printer is present and chooses the print or save controls to match. It then asks
 * NewGiftsPresenter to load the gift data. The presenter answers through the NewGiftsView
 * callbacks: showNewGifts builds the ticket and keeps the result in giftsResult, which doPrint
 * later sends to PrintController. The empty and error callbacks hide the ticket and raise an
 * alert.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.NewGiftsBenefitsResult;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;
import com.zxing.encoding.EncodingUtils;

import java.util.List;

public class NewGiftsActivity extends BaseOrderTipActivity implements NewGiftsView {
    @BindView(R.id.sv_new_gifts_content)
    ScrollView mSvNewGiftsContent;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.title_line)
    View mTitleLine;
    @BindView(R.id.ll_new_gifts)
    LinearLayout mLlNewGifts;
    @BindView(R.id.ll_new_gifts_empty)
    LinearLayout mLlNewGiftsEmpty;
    @BindView(R.id.tv_new_gifts_content)
    TextView mTvNewGiftsContent;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_wx_scan)
    TextView mTvWxScan;
    @BindView(R.id.tv_wx_scan_en)
    TextView mTvWxScanEn;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_gain_time)
    TextView mTvGainTime;
    @BindView(R.id.bottom_line)
    View mBottomLine;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    @BindView(R.id.tv_company_contact)
    TextView mTvCompanyContact;
    @BindView(R.id.ll_make_picture)
    LinearLayout mLlMakePicture;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    @BindView(R.id.ll_print)
    LinearLayout mLlPrint;
    @BindView(R.id.et_count)
    ClearEditText mEtCount;
    @BindView(R.id.btn_print)
    Button mBtnPrint;

    /**
     * Decided once in initListeners from the printer check; initViews reads it to choose between
     * the print controls and the save button.
     */
    private boolean printMode;
    private int printCount;
    private NewGiftsPresenter presenter;
    /**
     * Null until showNewGifts receives a non-null result; doPrint passes this same object to each
     * print job.
     */
    private NewGiftsResult giftsResult;

    /**
     * Shows a modal alert that cannot be cancelled by tapping outside it, so it closes only
     * through its single button. A null or blank message falls back to a generic load-failure
     * text.
     */
    private void showAlert(String msg) {
        String message = msg;
        if (StringUtils.isBlank(msg)) {
            message = "新人礼获取失败";
        }
        AlertView alertView = new AlertView(R.drawable.icon_alert_fail, "提示", message, "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        alertView.show();
    }

    @Override
    protected void initListeners() {
        // initViews reads both printMode and presenter, so both are set here first.
        printMode = ReceiptBuilder.isAnyKnownPrinter();
        presenter = new NewGiftsPresenter(this);
        presenter.setView(this);
        // On API 19 and above, the two divider views are drawn with a software layer instead of
        // hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBottomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void initViews() {
        // Print mode hides the save button and shows the count field and print button; otherwise
        // the reverse. In each branch the button label is also set, even when the button is
        // hidden.
        if (printMode) {
            mBtnMakePicture.setVisibility(View.GONE);
            mLlPrint.setVisibility(View.VISIBLE);
            mBtnMakePicture.setText("打印新人礼");
        } else {
            mBtnMakePicture.setVisibility(View.VISIBLE);
            mLlPrint.setVisibility(View.GONE);
            mBtnMakePicture.setText("保存新人礼到相册");
        }
        // The layout result arrives later through showNewGifts, showEmptyGifts or showGiftsError.
        presenter.loadNewGifts();
    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        KeyboardUtils.hideSoftKeyboard(this);
        // The screenshot is taken of the scroll view's content, so the saved image is the ticket
        // area and not the buttons below it.
        Bitmap bitmap = ScreenshotUtils.takeScreenshot(context, mSvNewGiftsContent);
        saveBitmap(bitmap);
    }

    @OnClick(R.id.btn_print)
    public void doPrint(View view) {
        // Accepts only a count from 1 to 15; a blank field, zero or a negative number all get the
        // same prompt to enter a count.
        String counter = getTrimmedText(mEtCount);
        if (StringUtils.isBlank(counter)) {
            showMsg("请输入打印数量");
            return;
        }
        printCount = Integer.parseInt(counter);
        if (printCount <= 0) {
            showMsg("请输入打印数量");
            return;
        }
        if (printCount > 15) {
            showMsg("单次打印不可超过15张");
            return;
        }

        KeyboardUtils.hideSoftKeyboard(this);
        // Each copy is a separate print call with the same result, so entering 3 queues three
        // identical tickets.
        for (int i = 0; i < printCount; i++) {
            PrintController.getInstance().startNewGiftPrint(giftsResult);
        }
    }

    @Override
    public void showEmptyGifts() {
        mLlNewGifts.setVisibility(View.GONE);
        mLlNewGiftsEmpty.setVisibility(View.VISIBLE);
        mLlMakePicture.setVisibility(View.GONE);
        showAlert("还没上线新人礼活动哦");
    }

    @Override
    public void showNewGifts(NewGiftsResult newGiftsResult) {
        // A null result falls through to the same empty layout as showEmptyGifts, but without
        // raising the alert.
        if (newGiftsResult != null) {
            mLlNewGifts.setVisibility(View.VISIBLE);
            mLlNewGiftsEmpty.setVisibility(View.GONE);
            mLlMakePicture.setVisibility(View.VISIBLE);

            this.giftsResult = newGiftsResult;

            String qrcode = newGiftsResult.getQrCode();
            boolean followLimit = newGiftsResult.isFollowLimit();
            String additional = newGiftsResult.getAdditional();

            // sb builds the on-screen text with one newline per benefit, and sbContent builds the
            // same lines with a blank line between them. sbContent is stored on the result through
            // setContent, so the printed ticket uses the wider spacing.
            StringBuilder sb = new StringBuilder();
            StringBuilder sbContent = new StringBuilder();
            List<NewGiftsBenefitsResult> benefits = newGiftsResult.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)) {
                // A benefit whose category matches none of the four codes adds nothing but its
                // separator. For example, a 1014 benefit of amount 50 and a 1015 benefit of amount
                // 200 give sb = "50元储值卡\n200积分\n", and the trailing newline is then removed.
                for (NewGiftsBenefitsResult benefit : benefits) {
                    String type = benefit.getCategory();
                    // 1014 stored-value card, 1015 points, 1016 named items, 1017 tokens
                    switch (type) {
                        case "1014":
                            sb.append(String.format("%s元储值卡", benefit.getAmount()));
                            sbContent.append(String.format("%s元储值卡", benefit.getAmount()));
                            break;
                        case "1015":
                            sb.append(String.format("%s积分", benefit.getAmount()));
                            sbContent.append(String.format("%s积分", benefit.getAmount()));
                            break;
                        case "1016":
                            sb.append(String.format("%s%s张", benefit.getName(), benefit.getCount()));
                            sbContent.append(String.format("%s%s张", benefit.getName(), benefit.getCount()));
                            break;
                        case "1017":
                            sb.append(String.format("%s元代用币", benefit.getAmount()));
                            sbContent.append(String.format("%s元代用币", benefit.getAmount()));
                            break;
                    }
                    sb.append("\n");
                    sbContent.append("\n\n");
                }

                // Removes the separator left after the last benefit, so the text view has no empty
                // last line.
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.deleteCharAt(sb.lastIndexOf("\n"));
                }
                if (StringUtils.isNotBlank(sbContent.toString())) {
                    sbContent.deleteCharAt(sbContent.lastIndexOf("\n\n"));
                }
            }

            // When benefits is null or empty, both builders stay empty and the stored content is
            // an empty string.
            newGiftsResult.setContent(sbContent.toString());
            String newGiftContent = sb.toString();
            // The QR bitmap is a square of 150 dp converted to pixels. If encoding returns null,
            // the image view is hidden and no broken image is shown.
            int qrSize = CmppApp.dpToPx(150.0F);
            Bitmap qrBitmap = EncodingUtils.createQRCode(qrcode, qrSize, qrSize);

            if (StringUtils.isNotBlank(newGiftContent)) {
                mTvNewGiftsContent.setVisibility(View.VISIBLE);
                mTvNewGiftsContent.setText(newGiftContent);
            } else {
                mTvNewGiftsContent.setVisibility(View.GONE);
            }

            if (qrBitmap != null) {
                mIvQrCode.setVisibility(View.VISIBLE);
                mIvQrCode.setImageBitmap(qrBitmap);
            } else {
                mIvQrCode.setVisibility(View.GONE);
            }

            // The two scan-instruction lines, in two languages, are shown only when the result
            // sets its follow flag.
            if (followLimit) {
                mTvWxScan.setVisibility(View.VISIBLE);
                mTvWxScanEn.setVisibility(View.VISIBLE);
            } else {
                mTvWxScan.setVisibility(View.GONE);
                mTvWxScanEn.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(additional)) {
                mTvGainTime.setVisibility(View.VISIBLE);
                mTvGainTime.setText(additional);
            } else {
                mTvGainTime.setVisibility(View.GONE);
            }

            // The header reads "brand(shop name)", taken from the current staff session.
            tvShopName.setText(String.format("%s(%s)", StaffInfoStore.getInstance().getBrand(), StaffInfoStore.getInstance().getShopName()));
            // The timestamp is taken when the ticket is rendered, so a screenshot or printout made
            // later still shows the load time.
            mTvPrintTime.setText(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
            mTvCompanyContact.setText(String.format("本技术由示例公司提供  %s", "联系电话：000-00000000"));
        } else {
            mLlNewGifts.setVisibility(View.GONE);
            mLlNewGiftsEmpty.setVisibility(View.VISIBLE);
            mLlMakePicture.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping anywhere on the ticket dismisses the keyboard opened by the count field.
     */
    @OnClick(R.id.ll_new_gifts)
    public void onHideKeyBoard(View view) {
        KeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    public void showGiftsError(String msg) {
        // Uses the same layout switch as showEmptyGifts, but the alert shows the presenter's
        // message, or the fallback when that message is blank.
        mLlNewGifts.setVisibility(View.GONE);
        mLlNewGiftsEmpty.setVisibility(View.VISIBLE);
        mLlMakePicture.setVisibility(View.GONE);
        showAlert(msg);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // The message argument is not used; forcing the update is left to whichever component
        // subscribes to the posted event.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into views that are being torn down.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, NewGiftsActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_gifts;
    }

    @Override
    public String getTitleText() {
        return "新人礼";
    }

    /**
     * Both callbacks only show a toast; the success text names the folder the image was written
     * to.
     */
    private void saveBitmap(final Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String message = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
