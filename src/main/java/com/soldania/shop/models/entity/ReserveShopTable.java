/*
 * Describes one table for reservation: its id, name and number, a reserved flag and the
 * ReserveUserResult attached to it. ReserveTableResult lists these.
 */
package com.soldania.shop.models.entity;

public class ReserveShopTable {
    /**
     * reserveUser and reserved are separate fields that nothing here keeps in step, so a table can
     * report reserved with a null user, or the reverse.
     */
    private ReserveUserResult reserveUser;
    private boolean reserved;
    private String tableId;
    private String tableName;
    private String tableNo;

    public ReserveUserResult getReserveUser() {
        return reserveUser;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserveUser(ReserveUserResult reserveUser) {
        this.reserveUser = reserveUser;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
