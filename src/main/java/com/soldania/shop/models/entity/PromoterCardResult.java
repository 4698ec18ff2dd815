package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromoterCardResult implements Serializable{

	private static final long serialVersionUID = -1021586228810001088L;
	private List<PromoterGradeBenefits> benefits;
	private List<PromoterGradeBirth> birth;
	private String gradeId;
	private List<PromoterGradeShopActivities> shopActivities;
	private String shortQrCode;
	private List<PromoterCardStrategies> strategies;
	private String wxQrCode;
	
	public List<PromoterGradeBenefits> getBenefits() {
		return benefits;
	}
	public List<PromoterGradeBirth> getBirth() {
		return birth;
	}
	public String getGradeId() {
		return gradeId;
	}
	/**
	 * When birth is non-empty, a new list is returned with a birthday entry first, followed by the
	 * stored activities. The stored list itself is not changed, so repeated calls give the same result.
	 */
	public List<PromoterGradeShopActivities> getShopActivities() {
		if(CollectionUtils.isNotEmpty(birth)){
			// Only the first birth entry is used. If it is null, the entry is still added, but
			// without contents.
			PromoterGradeBirth firstBirth=birth.get(0);
			if(CollectionUtils.isNotEmpty(shopActivities)){
				PromoterGradeShopActivities birthdayActivity=new PromoterGradeShopActivities();
				// Category and name are fixed literals set here, not taken from the birth entry.
				birthdayActivity.setCategory("6032");
				birthdayActivity.setName("生日特权");
				if(firstBirth!=null){
					birthdayActivity.setContents(firstBirth.getContent());
				}
				List<PromoterGradeShopActivities> result=new ArrayList<PromoterGradeShopActivities>(shopActivities);
				result.add(0,birthdayActivity);
				return result;
			}else{
				// A null or empty list gives a new list holding only the birthday entry, so the
				// result is never empty while birth is non-empty.
				List<PromoterGradeShopActivities> result=new  ArrayList<PromoterGradeShopActivities>();
				PromoterGradeShopActivities birthdayActivity=new PromoterGradeShopActivities();
				birthdayActivity.setCategory("6032");
				birthdayActivity.setName("生日特权");
				if(firstBirth!=null){
					birthdayActivity.setContents(firstBirth.getContent());
				}
				result.add(0,birthdayActivity);
				return result;
			}
		}
		// With a null or empty birth list, the stored value is returned unchanged and may be null.
		return shopActivities;
	}
	public String getShortQrCode() {
		return shortQrCode;
	}
	public List<PromoterCardStrategies> getStrategies() {
		return strategies;
	}
	public String getWxQrCode() {
		return wxQrCode;
	}
	public void setBenefits(List<PromoterGradeBenefits> benefits) {
		this.benefits = benefits;
	}
	public void setBirth(List<PromoterGradeBirth> birth) {
		this.birth = birth;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public void setShopActivities(List<PromoterGradeShopActivities> shopActivities) {
		this.shopActivities = shopActivities;
	}
	public void setShortQrCode(String shortQrCode) {
		this.shortQrCode = shortQrCode;
	}
	public void setStrategies(List<PromoterCardStrategies> strategies) {
		this.strategies = strategies;
	}
	public void setWxQrCode(String wxQrCode) {
		this.wxQrCode = wxQrCode;
	}

}
