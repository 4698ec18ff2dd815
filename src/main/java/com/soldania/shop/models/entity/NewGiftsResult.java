/*
 * Groups a gift activity's id, display texts, QR code link and follow-limit flag with the
 * NewGiftsBenefitsResult entries it grants, all stored and returned as given.
 */
package com.soldania.shop.models.entity;

import java.util.List;

/**
 * 后台新关注赠送
 * <br>类名称：NewGiftsResult
 */
public class NewGiftsResult {
	
    private String activityId;

    /**
     * 内容
     */
    private String content;
    
    /**
     * 补充内容
     */
    private String additional;
    
    /**
     * 二维码链接地址
     */
    private String qrCode;
    
    /**
     * 赠送礼品是否只对没有护照的用户
     */
    private boolean followLimit;
    
    /**
     * Null until setBenefits is called; the caller's list is kept by reference, so later changes
     * to that list show through here.
     */
    private List<NewGiftsBenefitsResult> benefits;
    
	public String getActivityId() {
		return activityId;
	}
	
	public String getAdditional() {
		return additional;
	}
	
	public List<NewGiftsBenefitsResult> getBenefits() {
		return benefits;
	}

	public String getContent() {
		return content;
	}
	
	public String getQrCode() {
		return qrCode;
	}
	
	/**
	 * Primitive, so it reads false until setFollowLimit is called.
	 */
	public boolean isFollowLimit() {
		return followLimit;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	
	public void setAdditional(String additional) {
		this.additional = additional;
	}
	
	public void setBenefits(List<NewGiftsBenefitsResult> benefits) {
		this.benefits = benefits;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFollowLimit(boolean followLimit) {
		this.followLimit = followLimit;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}
