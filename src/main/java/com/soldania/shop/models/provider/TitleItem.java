package com.soldania.shop.models.provider;

/**
 * A section heading row in a MultiType list; the binders read the title field directly.
 */
public class TitleItem {

    public final String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
