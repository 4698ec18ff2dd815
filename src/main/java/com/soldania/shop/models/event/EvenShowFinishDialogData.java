package com.soldania.shop.models.event;

/**
 * Shows the check-finish dialog with the member number and a remark.
 */
public class EvenShowFinishDialogData
{
	private String memberNum;
	private String remark;

	public EvenShowFinishDialogData(String memberNum, String remark) {
		super();
		this.memberNum = memberNum;
		this.remark = remark;
	}
}
