/*
 * Vendor codes 0 to 4, with UNKNOWN at 0, returned by value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_VENDOR
{
	UNKNOWN(0),
	WEIXIN(1),
	WEIBO(2),
	QQ(3),
	TAOBAO(4),;

	private int value = 0;

	ENUM_VENDOR(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
