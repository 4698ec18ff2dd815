/*
 * Wraps one BindWechatResult so it can travel as a single object. The constructor and setter store
 * the reference they are given, including null.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.BindWechatResult;

public class EvenWechatBind
{
	private BindWechatResult bindWechatResult;

	public EvenWechatBind(BindWechatResult bindWechatResult) {
		super();
		this.bindWechatResult = bindWechatResult;
	}

	public BindWechatResult getBindWechatResult() {
		return bindWechatResult;
	}

	public void setBindWechatResult(BindWechatResult bindWechatResult) {
		this.bindWechatResult = bindWechatResult;
	}

}
