/*
 * Stand-in for Matisse's com.zhihu.matisse.internal.entity.Item (not served by any registry): one
 * chosen image as a Filter sees it.
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String mimeType;
    /** Size in bytes. */
    public final long size;
    /** Pixel width and height, or -1 when the image could not be read. */
    public final int width;
    public final int height;

    public Item(Uri uri, String mimeType, long size, int width, int height) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
