package com.soldania.shop.models.event;

/**
 * A print job that failed: the order number, the status (or copies) text and the error message.
 */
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

	public String getErrMsg() {
		return errMsg;
	}
}
