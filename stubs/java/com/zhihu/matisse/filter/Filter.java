/*
 * Stand-in for Matisse's com.zhihu.matisse.filter.Filter (not served by any registry): a rule the
 * picker applies to each chosen image before handing it back (the app's ImageSizeFilter extends it).
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    /** Returns null when the image may be chosen, else why it may not (shown to the user). */
    public abstract IncapableCause filter(Context context, Item item);
}
