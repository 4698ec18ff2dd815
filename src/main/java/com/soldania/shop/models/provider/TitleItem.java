package com.soldania.shop.models.provider;

public class TitleItem {

    private String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
