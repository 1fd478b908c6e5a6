/*
 * Handling states: UNTREATED is 1 and DEALED is 2, via value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_DEAL_STATUS
{
	UNTREATED(1),
	DEALED(2),;

	private int value = 0;

	ENUM_DEAL_STATUS(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
