package com.soldania.shop.models.event;

public class EventPrintRecordError
{

	private String orderNo;
	private String status;
	private String errMsg;

	public EventPrintRecordError(String orderNo, String status, String errMsg) {
		super();
		this.orderNo = orderNo;
		this.status = status;
		this.errMsg = errMsg;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
