/*
 * Contract states where 0 is UNSIGNED and 1 is SIGNED.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_CONTRACT_STATUS
{
	UNSIGNED(0),
	SIGNED(1),;

	private int value = 0;

	ENUM_CONTRACT_STATUS(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
