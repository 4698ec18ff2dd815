/*
 * Serializable holder for one page of a listed result: the items on that page, with a count, page
 * number, page size and total beside them. The values are set and read through plain accessors,
 * and nothing checks them against each other.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PageData<T> implements Serializable {

    private int count;
    private List<T> items;
    private int page;
    private int pageSize;
    private int total;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
