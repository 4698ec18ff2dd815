/*
 * Event carrying one error message, fixed at construction.
 */
package com.soldania.shop.models.event;

public class EventPrintErrorMsg
{
	private String errMsg;

	public EventPrintErrorMsg(String errMsg) {
		super();
		this.errMsg = errMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
