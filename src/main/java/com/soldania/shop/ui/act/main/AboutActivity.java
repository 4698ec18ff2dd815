package com.soldania.shop.ui.act.main;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.ui.widget.GlideRoundTransform;

public class AboutActivity extends BaseOrderTipActivity implements View.OnClickListener {

    private ImageView ivIcon;
    private TextView tvVersion, tvCopyright, tvSoap;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public String getTitleText() {
        // Besides returning the title, this paints the title bar background with color_ffffff each
        // time it is called.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        return "关于我们";
    }

    @Override
    protected void initViews() {
        ivIcon = (ImageView) findViewById(R.id.iv_about_icon);
        // The icon is made square at one third of CmppApp.screenWidth, so a 1080-pixel screen
        // gives 360 by 360. Without layout params the size is left as it is.
        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = CmppApp.screenWidth / 3;
            layoutParams.width = CmppApp.screenWidth / 3;
        }
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvCopyright = (TextView) findViewById(R.id.tv_property_copyright);
        tvSoap = (TextView) findViewById(R.id.tv_soap);
        // Loads the bundled icon as a bitmap with memory and disk caching both off. A thumbnail at
        // 10% size shows first, and the image is center-cropped with corners rounded by 3 dp
        // converted to pixels.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.icon_about)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .thumbnail(0.1f)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(DeviceUtils.dpToPx(this, 3))})
                .into(ivIcon);
    }

    @Override
    protected void initData() {
        // The version label is the version string resource followed by the versionName from
        // getPackageInfoSafe.
        String versionName = getResources().getString(R.string.version) + CmppApp.getInstance().getPackageInfoSafe().versionName;
        tvVersion.setText(versionName);
        String copyright = String.format(getString(R.string.property_copyright), DateUtils.getCurrentYear());
        tvCopyright.setText(copyright);
    }

    @Override
    protected void initListeners() {
        tvSoap.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that ReceiptBuilder.isFastClick judges too fast are ignored, so the agreement page
        // cannot open twice.
        if (ReceiptBuilder.isFastClick()) return;
        switch (view.getId()){
            case R.id.tv_soap:
                startActivity(SoapActivity.getStartIntent(context));
                break;
        }
    }
}
