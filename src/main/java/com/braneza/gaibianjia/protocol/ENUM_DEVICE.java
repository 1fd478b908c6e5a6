/*
 * Device kinds coded 0 to 4, with UNKNOWN at 0.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_DEVICE
{
	UNKNOWN(0),
	IPHONE(1),
	IPAD(2),
	APHONE(3),
	APAD(4),;

	private int value = 0;

	ENUM_DEVICE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
