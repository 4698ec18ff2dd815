/*
 * Pairs a member grade name with a list of content strings, forming one entry of
 * PromoterChargeUsed's strategies; both values are stored and returned unchanged.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterChargeUsedStrategy implements Serializable{

	private static final long serialVersionUID = -7321085758376071061L;
	private List<String> content;
	private String memberGradeName;
	
	public List<String> getContent() {
		return content;
	}
	public String getMemberGradeName() {
		return memberGradeName;
	}
	public void setContent(List<String> content) {
		this.content = content;
	}
	public void setMemberGradeName(String memberGradeName) {
		this.memberGradeName = memberGradeName;
	}

}
