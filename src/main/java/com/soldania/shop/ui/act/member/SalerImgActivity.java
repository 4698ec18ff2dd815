/*
 * Shows a referral code page built from a SalerResult passed in the launching Intent: a QR code
 * for its url, an optional cash amount, an optional deadline, the staff brand and the time the
 * page was built. initListeners checks whether a known printer is present and stores the answer in
 * isPrintMode, which the button label in initViews and the click handler both read. On click, the
 * SalerResult either goes to PrintController for printing, or the ScrollView is captured as a
 * bitmap and passed to ShareImageSaver, whose callback reports the outcome with a toast. newIntent
 * writes the extra under the same key that initViews reads back.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;
import com.zxing.encoding.EncodingUtils;

public class SalerImgActivity extends BaseOrderTipActivity {

    @BindView(R.id.sv_saler)
    ScrollView mSvSaler;
    @BindView(R.id.tv_brand_name)
    TextView tv_brand_name;
    @BindView(R.id.title_line)
    View mTitleLine;
    @BindView(R.id.tv_saler)
    TextView mTvSaler;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.bottom_line)
    View mBottomLine;
    @BindView(R.id.tv_printTime)
    TextView mTvPrintTime;
    @BindView(R.id.tv_company_contact)
    TextView mTvCompanyContact;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    private SalerResult salerResult;
    /**
     * Set from ReceiptBuilder.isAnyKnownPrinter in initListeners and false until then, so the
     * button label chosen in initViews depends on initListeners having already run.
     */
    private boolean isPrintMode;

    @Override
    protected void initViews() {
        if (isPrintMode) {
            mBtnMakePicture.setText("打印活动码");
        } else {
            mBtnMakePicture.setText("保存图片到相册");
        }
        // The key must match the one newIntent writes; a missing extra gives null, and the method
        // returns before filling any data view, leaving the layout's own defaults.
        salerResult = (SalerResult) getIntent().getSerializableExtra("salerResult");
        if (salerResult == null) {
            showMsg("salerResult is null");
            return;
        }
        String amount = salerResult.getAmount();
        String url = salerResult.getUrl();
        String times = salerResult.getTimes();
        // The same pixel size is used for width and height, so the generated code bitmap is
        // square.
        int qrWidth = CmppApp.dpToPx(150.0F);
        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(url, qrWidth, qrWidth);
        // Each optional line hides its view when its data is absent; an amount of "50" shows
        // "现金￥50", while one that StringUtils.isNotBlank rejects removes the line instead of
        // showing a bare "现金￥".
        if (StringUtils.isNotBlank(amount)) {
            mTvSaler.setVisibility(View.VISIBLE);
            mTvSaler.setText(String.format("现金￥%s", amount));
        } else {
            mTvSaler.setVisibility(View.GONE);
        }
        // A null bitmap from createQRCode hides the image view rather than leaving an empty box on
        // the page.
        if (qrCodeBitmap != null) {
            mIvQrCode.setVisibility(View.VISIBLE);
            mIvQrCode.setImageBitmap(qrCodeBitmap);
        } else {
            mIvQrCode.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(times)) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(String.format("※ %s前领取有效！！", times));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
        tv_brand_name.setText(StaffInfoStore.getInstance().getBrand());
        // The timestamp is taken when the page is built, not when the button is pressed, so a
        // later print or saved image carries this time.
        mTvPrintTime.setText(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
        mTvCompanyContact.setText(
                String.format("本技术由示例科技提供  %s", "联系电话：000-00000000"));
    }

    @Override
    protected void initListeners() {
        isPrintMode = ReceiptBuilder.isAnyKnownPrinter();
        KeyboardUtils.hideKeyboard(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBottomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_saler_img;
    }

    @Override
    public String getTitleText() {
        return "转介绍";
    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        // Print the code when a printer is available, otherwise save a screenshot of the page
        if (isPrintMode) {
            PrintController.getInstance().startSalerIntroPrint(salerResult);
        } else {
            // The image is captured from mSvSaler rather than the whole window, and the bitmap
            // goes straight to saveBitmap without being kept in a field.
            final Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvSaler);
            saveBitmap(bitmap);
        }
    }

    /**
     * Pairs with initViews: the SalerResult is stored as a Serializable extra under "salerResult",
     * the key initViews reads.
     */
    public static Intent newIntent(Context ctx, SalerResult salerResult) {
        Intent intent = new Intent(ctx, SalerImgActivity.class);
        intent.putExtra("salerResult", salerResult);
        return intent;
    }

    /**
     * Saving is handed to ShareImageSaver; the only feedback is the toast from whichever callback
     * it invokes, and the success text names the "sharejoy" folder as a fixed string.
     */
    private void saveBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String tip = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
