/*
 * Stand-in for Matisse's com.zhihu.matisse.SelectionCreator, with the calls of the crop fork the app
 * uses (isCrop, cropOutPutX/Y, cropStyle). It fills the SelectionSpec that MatisseActivity reads.
 * countable, showSingleMediaType, cropStyle, gridExpectedSize, thumbnailScale, imageEngine,
 * originalEnable and maxOriginalSize shape the real library's thumbnail grid and crop frame, which the
 * plain picker has not: they are taken and left unused.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CropImageView;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final SelectionSpec spec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Any value is stored here, unlike Matisse, which throws an IllegalArgumentException for a
     * value below one.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator isCrop(boolean isCrop) {
        spec.isCrop = isCrop;
        return this;
    }

    public SelectionCreator cropOutPutX(int cropOutPutX) {
        spec.cropOutPutX = cropOutPutX;
        return this;
    }

    public SelectionCreator cropOutPutY(int cropOutPutY) {
        spec.cropOutPutY = cropOutPutY;
        return this;
    }

    public SelectionCreator cropStyle(CropImageView.Style cropStyle) {
        return this;
    }

    /**
     * A null filter is added to the list here, unlike Matisse, which throws an
     * IllegalArgumentException for it.
     */
    public SelectionCreator addFilter(Filter filter) {
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    /**
     * Any scale is accepted here, unlike Matisse, which throws an IllegalArgumentException outside
     * the range above 0 up to 1.
     */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
