/*
 * List row model with an index, a title and a count. The constructors fix index and title, while
 * setCount can change count afterwards. The two-argument constructor leaves count at Java's
 * default of 0.
 */
package com.soldania.shop.models.provider;

public class RecordItem {

    private int index;
    private String title;
    private int count;

    public RecordItem(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public RecordItem(int index, String title, int count) {
        this.index = index;
        this.title = title;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
