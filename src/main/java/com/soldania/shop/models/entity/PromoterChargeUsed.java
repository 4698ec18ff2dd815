/*
 * Holds the details of one charge activity record: category, ids, name, picture URL, shops,
 * periods, sharing and time as text, plus a list of limit strings and a list of per-grade
 * strategies. Each PromoterChargeUsedStrategy in that list pairs a member grade name with its
 * content lines. All fields are stored and returned as given, and the lists are kept by reference.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterChargeUsed implements Serializable{

	private static final long serialVersionUID = 4877866008361163267L;
	private String activityCategory;
	private String activityId;
	private String guestId;
	/**
	 * A null or empty list is returned as it is; no default is substituted.
	 */
	private List<String> limit;
	private String name;
	/**
	 * Periods, shops and shared are single strings, not lists, and no format is parsed here.
	 */
	private String periods;
	private String picUrl;
	private String shared;
	private String shops;
	private List<PromoterChargeUsedStrategy> strategies;
	private String time;

	public String getActivityCategory() {
		return activityCategory;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getGuestId() {
		return guestId;
	}

	public List<String> getLimit() {
		return limit;
	}

	public String getName() {
		return name;
	}

	public String getPeriods() {
		return periods;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getShared() {
		return shared;
	}

	public String getShops() {
		return shops;
	}

	public List<PromoterChargeUsedStrategy> getStrategies() {
		return strategies;
	}

	public String getTime() {
		return time;
	}

	public void setActivityCategory(String activityCategory) {
		this.activityCategory = activityCategory;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public void setLimit(List<String> limit) {
		this.limit = limit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public void setShared(String shared) {
		this.shared = shared;
	}

	public void setShops(String shops) {
		this.shops = shops;
	}

	public void setStrategies(List<PromoterChargeUsedStrategy> strategies) {
		this.strategies = strategies;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
