/*
 * Holds the id, nickname and avatar URL of a staff member, in the form PreAmountResult keeps in
 * its staff field; all three are strings stored and returned unchanged.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PreBindStaff implements Serializable{

	private static final long serialVersionUID = 1519329196854823637L;
	private String avatarUrl;
	private String id;
	private String nickname;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
