/*
 * Stateless marker with no payload; only the type tells receivers anything.
 */
package com.soldania.shop.models.event;

/**
 * 提交成功后，检测版本
 */
public class EvenCheckSubmitVersion
{
	public EvenCheckSubmitVersion()
	{
		super();
	}
}
