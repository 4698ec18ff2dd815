/*
 * Row model pairing a title with a show flag, both fixed by the constructor.
 */
package com.soldania.shop.models.provider;

public class TableTitleItem {

    private String title;
    private boolean show;

    public TableTitleItem(String title, boolean show) {
        this.title = title;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return show;
    }
}
