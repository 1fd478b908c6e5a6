/*
 * Update kinds from NONE at 0 up to FORCE at 3, via value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_UPDATE_TYPE
{
	NONE(0),
	NEWEST(1),
	OPTIONAL(2),
	FORCE(3),;

	private int value = 0;

	ENUM_UPDATE_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
