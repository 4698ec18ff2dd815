/*
 * Displays one image in a zoomable PhotoView. Its URL travels in the "imgUrl" intent extra, so
 * newIntent and initViews must use the same key. Glide loads the image with both its disk cache
 * and its memory cache bypassed, so each opening fetches it afresh.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;

public class PhotoViewActivity extends BaseOrderTipActivity {

    @BindView(R.id.iv_photo)
    PhotoView mIvPhoto;
    /**
     * Read from the intent in initViews; null if the activity was started without the extra.
     */
    private String imageUrl;

    @Override
    protected void onAfterCreate() {

    }

    /**
     * Callers should build the intent here so the extra key matches the one initViews reads.
     */
    public static Intent newIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("imgUrl", imageUrl);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public String getTitleText() {
        return "预览";
    }

    @Override
    protected void initViews() {
        // DiskCacheStrategy.NONE plus skipMemoryCache(true) means no cached copy is written or
        // reused.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        imageUrl = getIntent().getStringExtra("imgUrl");
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl);
        // The options must be applied before into() starts the load, or the default caching would
        // be used.
        requestBuilder.apply(requestOptions);
        requestBuilder.into(mIvPhoto);
    }

    @Override
    protected void initListeners() {

    }
}
