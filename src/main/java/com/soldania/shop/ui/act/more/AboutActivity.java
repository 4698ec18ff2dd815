package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.ui.widget.GlideRoundTransform;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.ReceiptBuilder;

public class AboutActivity extends BaseOrderTipActivity implements View.OnClickListener {

    private TextView tvVersion, tvCopyright, tvPolicy;
    private ImageView ivLogo;

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        // tvVersion and tvCopyright are assigned in initListeners, so this method relies on that
        // having run first. The version text is the label followed directly by versionName, with
        // no separator added here.
        final PackageInfo packageInfo = CmppApp.getInstance().getPackageInfoSafe();
        String version = getResources().getString(R.string.label_version) + packageInfo.versionName;
        // 设置版本名称
        tvVersion.setText(version);

        String year = DateUtils.getCurrentYear();
        String copyright = String.format(getString(R.string.copyright), year);

        tvCopyright.setText(copyright);
    }

    @Override
    protected void initListeners() {
        ivLogo = findViewById(R.id.iv_logo);
        // The logo becomes a square a third of the screen width wide, e.g. 1080 px gives 360 by
        // 360. When the view has no layout params, its size is left as the layout set it.
        ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = CmppApp.screenWidth / 3;
            layoutParams.width = CmppApp.screenWidth / 3;
        }

        tvVersion = findViewById(R.id.tv_version);
        tvCopyright = findViewById(R.id.tv_copyright);
        tvPolicy = findViewById(R.id.tv_policy);
        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this).asBitmap();
        requestBuilder.load(Integer.valueOf(R.drawable.img_logo_about));
        // The logo skips both Glide caches, is center-cropped and gets corners rounded by 3 dp
        // converted to pixels. The thumbnail shows a tenth-size version while the full bitmap
        // loads.
        requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).centerCrop()
                .transform(new GlideRoundTransform(DeviceUtils.dpToPx(this, 3))));
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(ivLogo);

    }

    @Override
    protected void onAfterCreate() {
        tvPolicy.setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        // Besides returning the title, this makes the inherited title bar background transparent.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_bg));
        return "关于我们";
    }

    @Override
    public void onClick(View v) {
        // Taps that isRapidRepeat reports as too quick are dropped before any navigation.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_policy) {
            startActivity(SoapActivity.createIntent(context));

        }
    }
}
