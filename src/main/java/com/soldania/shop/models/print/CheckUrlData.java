/*
 * Serializable value holder for one check's printable details: a url, a time, four amounts, a
 * table number, a member flag and a MenusData list, each set and read through plain accessors with
 * nothing computed or checked between them.
 */
package com.soldania.shop.models.print;

import com.soldania.shop.models.entity.MenusData;

import java.io.Serializable;
import java.util.List;

public class CheckUrlData implements Serializable {

    private String  url;
    private String time;
    /**
     * Amounts are kept as Strings, so no parsing, rounding or sum check happens here;
     * originalTotal, amount, nonpartAmount and memberReduceAmount hold whatever text the caller
     * set.
     */
    private String amount;
    private String originalTotal;
    private String nonpartAmount;
    private String memberReduceAmount;
    private String tableNo;
    /**
     * Reads false until setAddMember(true) is called, while the String fields and the list start
     * as null.
     */
    private boolean addMember;
    /**
     * The caller's list is kept as is: setMenus stores the reference without a copy and getMenus
     * returns that same object, so edits on either side show through.
     */
    private List<MenusData> mMenus;

    public String getAmount() {
        return amount;
    }

    public String getMemberReduceAmount() {
        return memberReduceAmount;
    }

    public List<MenusData> getMenus() {
        return mMenus;
    }

    public String getNonpartAmount() {
        return nonpartAmount;
    }

    public String getOriginalTotal() {
        return originalTotal;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAddMember() {
        return addMember;
    }

    public void setAddMember(boolean addMember) {
        this.addMember = addMember;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMemberReduceAmount(String memberReduceAmount) {
        this.memberReduceAmount = memberReduceAmount;
    }

    public void setMenus(List<MenusData> menus) {
        mMenus = menus;
    }

    public void setNonpartAmount(String nonpartAmount) {
        this.nonpartAmount = nonpartAmount;
    }

    public void setOriginalTotal(String originalTotal) {
        this.originalTotal = originalTotal;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
