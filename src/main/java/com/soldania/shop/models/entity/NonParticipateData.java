/*
 * Holds a single String value behind a plain getter and setter, and can be written with Java
 * serialization.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class NonParticipateData implements Serializable{

	/**
	 * 拼接成不参与活动类
	 */
	private String nonParticipations;
	
	public String getNonParticipations() {
		return nonParticipations;
	}

	public void setNonParticipations(String nonParticipations) {
		this.nonParticipations = nonParticipations;
	}

}
