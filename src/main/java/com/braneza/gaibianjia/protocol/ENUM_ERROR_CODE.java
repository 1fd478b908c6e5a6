/*
 * Error codes where 0 means OK and 2 means SESSION_EXPIRED.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_ERROR_CODE
{
	OK(0),
	UNKNOWN_ERROR(1),
	SESSION_EXPIRED(2),;

	private int value = 0;

	ENUM_ERROR_CODE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
