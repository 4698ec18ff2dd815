/*
 * Describes one ordered item: name, kind, unit, count, price and member price, plus a list of
 * sub-item details. All scalar values are Strings stored as given. getDetail does not return a
 * stored value; it builds a summary text from the details list on every call.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MenusData implements Serializable{

	private static final long serialVersionUID = 701550509494459922L;

	/**
	 * 总价
	 */
	private String amount;		
	
	/**
	 * 数量
	 */
	private String count;	
	
	/**
	 * 详情组合文本
	 */
	private String detail;	
	
	/**
	 * 商品详情
	 */
	private List<MenusDetailData> details;
	
	/**
	 * 商品类型
	 */
	private String kind;
	
	/**
	 * 会员价
	 */
	private String memberAmount;
	
	/**
	 * 商品名称
	 */
	private String name;
	
	/**
	 * 规格
	 */
	private String unit;

	public String getAmount() {
		return amount;
	}

	public String getCount() {
		return count;
	}
	
	/**
	 * Example: details (Cheese, "2", "份") and (Ham, "1", null) give "+Cheese2份，+Ham1". Each kept
	 * entry appends "+name count unit，" with no spaces, and the last full-width comma is then cut.
	 */
	public String getDetail() {
		
		// Returns an empty string rather than null whenever CollectionUtils reports the list as
		// not non-empty.
		if(!CollectionUtils.isNotEmpty(details)){
			return "";
		}
		
		StringBuilder detailStr = new StringBuilder();
		for(MenusDetailData md : details){
			
			if(md == null){
				continue;
			}
			
			String name = md.getName();
			String count = md.getCount();
			String unit = md.getUnit();
			// Entries with a blank name are skipped entirely, whatever their count or unit.
			if(StringUtils.isNotBlank(name)){
				// String.format prints a null count as the text "null"; a null unit is left out.
				detailStr.append(String.format("+%s%s%s，", name,count,unit == null ? "" : unit));
			}
		}
		
		// Strip only when something was appended; on an empty builder, delete would get a start of
		// -1 and throw StringIndexOutOfBoundsException.
		if(StringUtils.isNotBlank(detailStr.toString())){
			
			// Drops the trailing full-width comma left by the last appended entry.
			detailStr.delete(detailStr.length()-1, detailStr.length());
		}
		
		return detailStr.toString();
	}

	public List<MenusDetailData> getDetails() {
		
		return details;
	}

	public String getKind() {
		return kind;
	}

	public String getMemberAmount() {
		return memberAmount;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDetails(List<MenusDetailData> details) {
		this.details = details;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setMemberAmount(String memberAmount) {
		this.memberAmount = memberAmount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
