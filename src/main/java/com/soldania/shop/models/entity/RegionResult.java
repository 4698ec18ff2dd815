/*
 * Serializable region with an id and a name, listing its tables and its boxes separately. Both are
 * TableResultItem lists that the getters return by reference.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class RegionResult implements Serializable {

    private List<TableResultItem> boxes;
    private String id;
    private String name;
    private List<TableResultItem> tables;

    public List<TableResultItem> getBoxes() {
        return boxes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TableResultItem> getTables() {
        return tables;
    }
}
