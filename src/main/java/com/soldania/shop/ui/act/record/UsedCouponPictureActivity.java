/*
 * Shows a used-coupon receipt and can save it as an image. createIntent passes the coupon as a
 * serializable extra. initViews reads it and, if it is absent, shows a message and removes this
 * activity from ActivityStack; otherwise initTitleLayout fills the receipt rows. The make-picture
 * button draws the scroll view's content into a bitmap and hands it to ShareImageSaver, which
 * reports success or failure through a callback that shows a toast.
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
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

//券核销小票——展示核销信息，可保存为图片
public class UsedCouponPictureActivity extends BaseOrderTipActivity {

    @BindView(R.id.title_line)
    View mTitleLine;
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_userno)
    TextView mTvUserno;
    @BindView(R.id.tv_coupon_name)
    TextView mTvCouponName;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;

    /**
     * Coupon read from the intent; it stays null when the extra is missing, and in that case
     * initTitleLayout is never run.
     */
    private UesdCouponResult coupon;

    public static Intent createIntent(Context context, UesdCouponResult usedCouponResult) {
        Intent intent = new Intent(context, UsedCouponPictureActivity.class);
        intent.putExtra("uesdCouponResult", usedCouponResult);
        return intent;
    }

    private void initTitleLayout() {
        // The shop name comes from the cached staff info, not from the coupon.
        String shopName = StaffInfoStore.getInstance().getShopName();
        String time = coupon.getTime();
        String memberNo = coupon.getMemberNo();
        String couponName = coupon.getName();
        // The alias is appended only when the name itself is non-blank; for example, name "A" with
        // alias "B" becomes "A(B)".
        if (StringUtils.isNotBlank(couponName)) {
            String alias = coupon.getAlias();
            if (StringUtils.isNotBlank(alias)) {
                couponName = String.format("%s(%s)", couponName, alias);
            }
        }

        tvShopName.setText(String.format("※※ %s ※※", shopName));
        // The time, member number and coupon name rows are each hidden when their value is blank,
        // so the receipt shows only the fields it has.
        if (StringUtils.isNotBlank(time)) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(String.format("核销时间：%s", time));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
        // The redemption location is always the fixed text for in-store redemption.
        mTvAddress.setText(String.format("核销地点：%s", "到店核销"));

        if (StringUtils.isNotBlank(memberNo)) {
            mTvUserno.setVisibility(View.VISIBLE);
            mTvUserno.setText(String.format("会员卡号：%s", memberNo));
        } else {
            mTvUserno.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(couponName)) {
            mTvCouponName.setVisibility(View.VISIBLE);
            mTvCouponName.setText(String.format("券名：%s", couponName));
        } else {
            mTvCouponName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_used_coupon_picture;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            coupon = (UesdCouponResult) intent.getSerializableExtra("uesdCouponResult");
        }

        // Returning early skips initTitleLayout, which would otherwise dereference the null
        // coupon.
        if (coupon == null) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }

        initTitleLayout();
    }

    @Override
    protected void initListeners() {
        // The software layer type is applied to the title line only on KITKAT and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public String getTitleText() {
        return "券核销小票";
    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        // The bitmap covers the scroll view's content, so it can include parts that are currently
        // scrolled off screen.
        Bitmap bitmap = ScreenshotUtils.getScrollViewBitmap(context, mSvCheckContent);
        saveBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void saveBitmap(Bitmap bitmap) {
        // The toast is chosen by the outcome ShareImageSaver reports through the callback.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                // The success message always names the fixed folder "demoshop".
                String filePath = String.format("图片已保存至%s 文件夹", "demoshop");
                Toast.makeText(context, filePath, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
