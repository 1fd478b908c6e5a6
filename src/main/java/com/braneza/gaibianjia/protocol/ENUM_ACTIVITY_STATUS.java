/*
 * Activity states with wire codes 1 and 2, read back through value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_ACTIVITY_STATUS
{
	ACTIVE(1),
	FINISHED(2),;

	private int value = 0;

	ENUM_ACTIVITY_STATUS(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
