/*
 * Describes an available app version for a channel: name, content, download url and a lowest flag.
 * Six channel codes are defined for comparison with getChannel(). Nothing here enforces that
 * channel is one of them.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class VersionResult implements Serializable {

    /**
     * The codes skip "1004", so a lookup that assumes consecutive values would miss
     * CHANNLE_TYPE_LAKALA and CHANNLE_TYPE_HUIFU.
     */
    public static final String CHANNLE_TYPE_SHANGBIN = "1000";
    public static final String CHANNLE_TYPE_SUNMI = "1001";
    public static final String CHANNLE_TYPE_LIANDI = "1002";
    public static final String CHANNLE_TYPE_SHENGPAY = "1003";
    public static final String CHANNLE_TYPE_LAKALA = "1005";
    public static final String CHANNLE_TYPE_HUIFU = "1006";

    private String channel;
    private String name;
    private String content;
    private String url;

    /**
     * Primitive boolean, so it defaults to false when never set.
     */
    private boolean lowest;

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLowest() {
        return lowest;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLowest(boolean lowest) {
        this.lowest = lowest;
    }
}
