/*
 * Event carrying image bytes; the constructor stores the same array the getter returns, not a
 * copy.
 */
package com.soldania.shop.models.event;

public class EventWxQrcodeSuccess
{
	private byte[] imgBuf;

	public EventWxQrcodeSuccess(byte[] imgBuf) {
		super();
		this.imgBuf = imgBuf;
	}

	public byte[] getImgBuf() {
		return imgBuf;
	}
}
