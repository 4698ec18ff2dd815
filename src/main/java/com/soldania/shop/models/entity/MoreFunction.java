package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * All three values are fixed by the constructor, since the class has no setters; functionIndex and
 * functionIcon are plain ints and functionName a string.
 */
public class MoreFunction implements Serializable {

    private int functionIndex;
    private String functionName;
    private int functionIcon;

    public MoreFunction(int functionIndex, String functionName, int functionIcon) {
        this.functionIndex = functionIndex;
        this.functionName = functionName;
        this.functionIcon = functionIcon;
    }

    public int getFunctionIndex() {
        return functionIndex;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }
}
