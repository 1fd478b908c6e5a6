/*
 * Banner kinds, TEXT as 1 and LINK as 2, exposed through value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_BANNER_TYPE
{
	TEXT(1),
	LINK(2),;

	private int value = 0;

	ENUM_BANNER_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
