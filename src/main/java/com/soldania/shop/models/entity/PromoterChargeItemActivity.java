/*
 * Describes one charge activity with its id, amount, rule tuple id, follow-limit flag and benefit
 * list. getBenefits and getGiveAmount split that list by category: the first drops the
 * CATEGORY_CHARGE entries, and the second reads the amount of the first such entry.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡列表item属性
 */
public class PromoterChargeItemActivity implements Serializable{

	private static final long serialVersionUID = 3414513488835415818L;
	private String activityId;
	private String amount;
	private List<PromoterChargeItemBenefit> benefits;
	private boolean followLimit;
	private String ruleTupleId;

	public String getActivityId() {
		return activityId;
	}

	public String getAmount() {
		return amount;
	}

	public List<PromoterChargeItemBenefit> getBenefits() {
		// A fresh list is built on each call, so editing it leaves the stored benefits unchanged,
		// and null entries are skipped. For example, categories [1015, 1014, 1016] give a list
		// holding the 1015 and 1016 entries.
		List<PromoterChargeItemBenefit> bens = new ArrayList<PromoterChargeItemBenefit>();
		if(CollectionUtils.isNotEmpty(benefits)){
			for(PromoterChargeItemBenefit aft:benefits){
				if(aft==null){
					continue;
				}
				String category=aft.getCategory();
				if(PromoterChargeItemBenefit.CATEGORY_CHARGE.equals(category)){
					//充值赠送不做显示
					continue;
				}
				bens.add(aft);
			}
		}
		return bens;
	}
	
	public String getGiveAmount(){
		// Returns "" when no non-null entry has category 1014, and returns null if the matching
		// entry's amount is null. With charge amounts 50 then 20, the loop breaks at 50.
		String item="";
		if(CollectionUtils.isNotEmpty(benefits)){
			for(PromoterChargeItemBenefit aft:benefits){
				if(aft==null){
					continue;
				}
				String category=aft.getCategory();
				if(PromoterChargeItemBenefit.CATEGORY_CHARGE.equals(category)){
					//充值赠送项目
					item=aft.getAmount();
					break;
				}
			}
		}
		return item;
	}

	public String getRuleTupleId() {
		return ruleTupleId;
	}

	public boolean isFollowLimit() {
		return followLimit;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBenefits(List<PromoterChargeItemBenefit> benefits) {
		this.benefits = benefits;
	}

	public void setFollowLimit(boolean followLimit) {
		this.followLimit = followLimit;
	}

	public void setRuleTupleId(String ruleTupleId) {
		this.ruleTupleId = ruleTupleId;
	}
	
}
