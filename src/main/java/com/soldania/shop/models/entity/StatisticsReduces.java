/*
 * Describes one reduction entry (type code, amount, content and a real-income marker) and orders
 * entries by a fixed rank tied to the type code. getIndex overwrites index with the rank for the
 * fourteen known codes; for any other code it returns whatever setIndex last stored. compareTo and
 * list sorting follow that rank.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StatisticsReduces implements Serializable, Comparable<StatisticsReduces> {
    private String amount;
    private String content;
    private int index;
    private int realIncome;
    private String type;

    public String getAmount() {
        return this.amount;
    }

    public String getContent() {
        return this.content;
    }

    // Sort position by type code; unknown types keep the current index.
    public int getIndex() {
        // type must be non-null: a null type throws NullPointerException, which also stops any
        // sort. Ranks: 6018 1, 6011 2, 6009 3, 6010 4, 6016 5, 6015 6, 6017 7, 6000 8, 6005 9,
        // 6012 10, 6006 11, 6013 12, 6014 13, 6040 14.
        switch (this.type.hashCode()) {
            case 1656378:
                if (this.type.equals("6000")) {
                    this.index = 8;
                    break;
                }
                break;
            case 1656383:
                if (this.type.equals("6005")) {
                    this.index = 9;
                    break;
                }
                break;
            case 1656384:
                if (this.type.equals("6006")) {
                    this.index = 11;
                    break;
                }
                break;
            case 1656387:
                if (this.type.equals("6009")) {
                    this.index = 3;
                    break;
                }
                break;
            case 1656409:
                if (this.type.equals("6010")) {
                    this.index = 4;
                    break;
                }
                break;
            case 1656410:
                if (this.type.equals("6011")) {
                    this.index = 2;
                    break;
                }
                break;
            case 1656411:
                if (this.type.equals("6012")) {
                    this.index = 10;
                    break;
                }
                break;
            case 1656412:
                if (this.type.equals("6013")) {
                    this.index = 12;
                    break;
                }
                break;
            case 1656413:
                if (this.type.equals("6014")) {
                    this.index = 13;
                    break;
                }
                break;
            case 1656414:
                if (this.type.equals("6015")) {
                    this.index = 6;
                    break;
                }
                break;
            case 1656415:
                if (this.type.equals("6016")) {
                    this.index = 5;
                    break;
                }
                break;
            case 1656416:
                if (this.type.equals("6017")) {
                    this.index = 7;
                    break;
                }
                break;
            case 1656417:
                if (this.type.equals("6018")) {
                    this.index = 1;
                    break;
                }
                break;
            case 1656502:
                if (this.type.equals("6040")) {
                    this.index = 14;
                    break;
                }
                break;
        }
        // For a known code, writing the rank into the field replaces any earlier setIndex value.
        // For example, setIndex(99) followed by type 6000 returns 8.
        return this.index;
    }

    public int getRealIncome() {
        return this.realIncome;
    }

    public String getType() {
        return this.type;
    }

    /**
     * True only when realIncome is exactly 1; 0, 2 or any other value gives false. getRealIncome
     * returns the raw int.
     */
    public boolean isRealIncome() {
        return 1 == this.realIncome;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only matters for types outside the fourteen known codes, because getIndex overwrites the
     * field for all the others.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setRealIncome(int realIncome) {
        this.realIncome = realIncome;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(StatisticsReduces another) {
        // Subtracts the two ranks. For example, 6018 (1) against 6000 (8) gives -7, so 6018 sorts
        // first.
        return getIndex() - another.getIndex();
    }
}
