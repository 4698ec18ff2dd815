/*
 * Rejects a picked image that is smaller than the set pixel size or larger than the byte limit,
 * returning a cause with a message, or null when the item passes both rules.
 */
package com.soldania.shop.image;

import android.content.Context;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

/**
 * Picker rule for avatar and card images: at least minWidth x minHeight pixels and at most
 * maxSize bytes.
 */
public class ImageSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // A negative width or height skips the pixel check entirely.
        if (item.width >= 0 && item.height >= 0 && (item.width < minWidth || item.height < minHeight)) {
            return new IncapableCause(String.format("图片尺寸不能小于%dx%d", minWidth, minHeight));
        }
        if (item.size > maxSize) {
            // Integer division shows the limit in whole MiB, so maxSize 5242880 prints 5.
            return new IncapableCause(String.format("图片大小不能超过%dM", maxSize / (1024 * 1024)));
        }
        return null;
    }
}
