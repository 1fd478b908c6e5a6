/*
 * Platform codes: 0 UNKNOWN, 1 IOS, 2 ANDROID, returned by value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_PLATFORM
{
	UNKNOWN(0),
	IOS(1),
	ANDROID(2),;

	private int value = 0;

	ENUM_PLATFORM(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
