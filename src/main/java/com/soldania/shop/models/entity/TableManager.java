/*
 * Wraps a map from string keys to boolean states in a serializable bean; the getter returns the
 * stored map itself, so changes made through it alter this object.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.HashMap;

public class TableManager implements Serializable {
    private static final long serialVersionUID = 7265881987144290388L;
    private HashMap<String, Boolean> tableStateMap;

    public HashMap<String, Boolean> getTableStateMap() {
        return tableStateMap;
    }

    public void setTableStateMap(HashMap<String, Boolean> tableStateMap) {
        this.tableStateMap = tableStateMap;
    }
}
