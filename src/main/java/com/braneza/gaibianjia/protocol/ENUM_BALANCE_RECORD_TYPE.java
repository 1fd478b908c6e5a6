/*
 * Balance record direction: INCOME is code 1, OUTGO is code 2.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_BALANCE_RECORD_TYPE
{
	INCOME(1),
	OUTGO(2),;

	private int value = 0;

	ENUM_BALANCE_RECORD_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
