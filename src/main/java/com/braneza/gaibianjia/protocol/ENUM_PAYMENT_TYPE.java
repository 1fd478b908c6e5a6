/*
 * Payment type codes starting at 0: WECHAT is 0, ALIPAY 1 and UNIONPAY 2.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_PAYMENT_TYPE
{
	WECHAT(0),
	ALIPAY(1),
	UNIONPAY(2),;

	private int value = 0;

	ENUM_PAYMENT_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
