/*
 * Loads images for the Matisse picker with Glide into ImageViews. Both thumbnail loaders request a
 * static Bitmap cropped to a square of resize pixels with the given placeholder; full-size loads
 * fit the image inside resizeX by resizeY at high priority, as a Drawable or, for GIFs, as a
 * GifDrawable.
 */
package com.soldania.shop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(uri);
        // override(resize, resize) asks for a square such as 300 by 300 pixels, and centerCrop
        // scales the image to cover it and cuts off the overflow of the longer side.
        builder.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop());
        builder.into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same request as loadThumbnail; asBitmap decodes a single frame, so the GIF thumbnail
        // does not animate.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(uri);
        builder.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop());
        builder.into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Full previews use a Drawable request with Priority.HIGH and no placeholder, unlike the
        // thumbnails.
        RequestBuilder<Drawable> request = Glide.with(context).load(uri);
        // fitCenter scales the image so all of it fits inside resizeX by resizeY, keeping its
        // aspect ratio and cropping nothing.
        request.apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter());
        request.into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Typed with GifDrawable rather than Bitmap or Drawable, unlike the other loaders.
        RequestBuilder<GifDrawable> request = Glide.with(context).asGif();
        request.load(uri);
        // Same sizing and priority as loadImage, so GIF and still previews fit the same box.
        request.apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter());
        request.into(imageView);
    }

}
