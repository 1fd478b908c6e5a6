/*
 * Gender codes: 0 SECRET, 1 MALE, 2 FEMALE, read through value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_GENDER
{
	SECRET(0),
	MALE(1),
	FEMALE(2),;

	private int value = 0;

	ENUM_GENDER(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
