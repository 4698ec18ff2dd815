/*
 * Holds one coupon's id, title and usable flag, plus two integer row ids, rid and lineRid.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterCoupon implements Serializable{

	private static final long serialVersionUID = -4411604907804604853L;
	private String id;
	/**
	 * Both ids are primitive ints, so they read 0 until set, and a stored 0 cannot be told apart
	 * from an unset value.
	 */
	private int lineRid;
	private int rid;
	private String title;
	/**
	 * Reads false until setUsable(true) is called.
	 */
	private boolean usable;
	
	public String getId() {
		return id;
	}
	public int getLineRid() {
		return lineRid;
	}
	public int getRid() {
		return rid;
	}
	public String getTitle() {
		return title;
	}
	public boolean isUsable() {
		return usable;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLineRid(int lineRid) {
		this.lineRid = lineRid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUsable(boolean usable) {
		this.usable = usable;
	}

}
