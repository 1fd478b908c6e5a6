/*
 * Message kinds coded 0 to 2, where 0 is UNKNOWN.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_MESSAGE_TYPE
{
	UNKNOWN(0),
	TEXT(1),
	LINK(2),;

	private int value = 0;

	ENUM_MESSAGE_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
