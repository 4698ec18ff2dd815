/*
 * Wraps a single preCode string with a getter and a setter, and nothing else.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PreCode implements Serializable{

	private String preCode;

	public String getPreCode() {
		return preCode;
	}

	public void setPreCode(String preCode) {
		this.preCode = preCode;
	}

}
