package com.soldania.shop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.h;
import com.bumptech.glide.j;
import com.bumptech.glide.o.q.g.c_2;
import com.bumptech.glide.r.e_2;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Each call builds a fresh request from the given context, with the ImageView as the
        // target.
        j<Bitmap> builder = com.bumptech.glide.c_2.e(context).a();
        builder.a(uri);
        builder.a(new e_2().a(resize, resize).a(placeholder).b());
        builder.a(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Built as a Bitmap request like loadThumbnail, so the GIF thumbnail is a single still
        // frame.
        j<Bitmap> builder = com.bumptech.glide.c_2.e(context).a();
        builder.a(uri);
        builder.a(new e_2().a(resize, resize).a(placeholder).b());
        builder.a(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Full previews use a Drawable request with h.HIGH and no placeholder, unlike the
        // thumbnails.
        j<Drawable> request = com.bumptech.glide.c_2.e(context).a(uri);
        request.a(new e_2().a(resizeX, resizeY).a(h.HIGH).d());
        request.a(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Typed with c_2 rather than Bitmap or Drawable, unlike the other loaders.
        j<c_2> request = com.bumptech.glide.c_2.e(context).c();
        request.a(uri);
        request.a(new e_2().a(resizeX, resizeY).a(h.HIGH).d());
        request.a(imageView);
    }

}
