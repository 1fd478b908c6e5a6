/*
 * Plan status with a single constant, DEFAULT, coded as 1.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_PLAN_STATUS
{
	DEFAULT(1),
	;

	private int value = 0;

	ENUM_PLAN_STATUS(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
