/*
 * Shows a receipt for a redeemed card record and lets staff save it as an image. getStartIntent
 * puts the record into the intent, and initViews reads it back under the same key. It then either
 * fills the receipt or, when the record is missing, shows a message and removes the screen from
 * the activity stack. The receipt text comes from the record plus the shop name from
 * StaffInfoStore, and each optional line is hidden when blank. Tapping the button captures the
 * scroll content as a bitmap and hands it to ShareImageSaver, which reports back with a toast.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

public class UsedSalerCardPictureActivity extends BaseOrderTipActivity {

    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.title_line)
    View mTitleLine;
    @BindView(R.id.tv_userno)
    TextView mTvUserno;
    @BindView(R.id.tv_coupon_name)
    TextView mTvCouponName;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;


    /**
     * Null until initViews reads the intent. initTitleLayout dereferences it, which is why it is
     * called only when the record is present.
     */
    private UesdSalerRecordResult recordResult;
    @BindView(R.id.title_line2)
    View title_line2;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_saler_card_no)
    TextView tv_saler_card_no;
    @BindView(R.id.tv_staff_name)
    TextView tv_staff_name;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_used_saler_card;
    }

    @Override
    protected void initViews() {
        // The key string must match the one in getStartIntent; a mismatch yields null and takes
        // the empty-data path.
        Intent intent  = getIntent();
        if(intent != null) {
            recordResult = (UesdSalerRecordResult) intent.getSerializableExtra("uesdSalerRecordResult");
        }
        if(recordResult != null) {
            initTitleLayout();
        }else{
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    public String getTitleText() {
        return "探长探店卡核销小票";
    }

    @Override
    protected void onAfterCreate() {

    }


    /**
     * Each optional line is either made visible with its label or set to GONE when blank, so a
     * record with no staff name simply lacks that line. The address line is filled from getReason
     * and the card number from getCode. The shop name line is always written, with no blank check.
     */
    private void initTitleLayout() {
        String shopName = StaffInfoStore.getInstance().getShopName();
        String time = recordResult.getTime();
        String address = recordResult.getReason();
        String member = recordResult.getMemberNo();
        String couponName = recordResult.getName();
        String amount = recordResult.getAmount();
        String saler_cardNo  = recordResult.getCode();
        String staffName = recordResult .getStaffName();
        // With shop name X this gives "※※ X ※※"; String.format prints a null name as the word
        // null.
        tvShopName.setText(String.format("※※ %s ※※", shopName));
        if(StringUtils.isNotBlank(time)){
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(String.format("核销时间：%s", time));
        }else{
            mTvTime.setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(address)){
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(String.format("核销地点：%s", address));
        }else{
            mTvAddress.setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(couponName)){
            mTvCouponName.setVisibility(View.VISIBLE);
            mTvCouponName.setText(couponName);
        }else {
            mTvCouponName.setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(amount)){
            tv_amount.setVisibility(View.VISIBLE);
            // An amount of "12.50" becomes "12.50元"; the value is shown as received, with no
            // number formatting.
            tv_amount.setText(String.format("%s元", amount));
        }else {
            tv_amount.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(saler_cardNo)){
            tv_saler_card_no.setVisibility(View.VISIBLE);
            tv_saler_card_no.setText(String.format("探长探店卡号：%s",saler_cardNo ));
        }else{
            tv_saler_card_no.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(member)) {
            mTvUserno.setVisibility(View.VISIBLE);
            mTvUserno.setText(String.format("会员卡号：%s", member));
        }else{
            mTvUserno.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(staffName)){
            tv_staff_name.setVisibility(View.VISIBLE);
            tv_staff_name.setText(String.format("服务员：%s",staffName));
        }else{
            tv_staff_name.setVisibility(View.GONE);
        }


    }


    @Override
    protected void initListeners() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4以上，分割线使用软件图层绘制
            mTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            title_line2.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }


    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        // The capture comes from mSvCheckContent, the receipt container, and runs on the main
        // thread inside the click handler before the bitmap is passed to saveBitmap.
        Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvCheckContent);
        saveBitmap(bitmap);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callers start this screen with this intent so the record is stored, as a Serializable extra,
     * under the key initViews reads.
     */
    public static Intent getStartIntent(Context context, UesdSalerRecordResult recordResult) {
        Intent intent = new Intent(context, UsedSalerCardPictureActivity.class);
        intent.putExtra("uesdSalerRecordResult",recordResult);
        return intent;
    }


    private void saveBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                // The folder name in this toast is fixed text; it is not read back from
                // ShareImageSaver.
                String message = String.format("图片已保存至%s 文件夹", "receiptpics");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
