/*
 * User group codes 0 to 2: NORMAL, STAFF and SUPERVISOR.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_GROUP
{
	NORMAL(0),
	STAFF(1),
	SUPERVISOR(2),;

	private int value = 0;

	ENUM_GROUP(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
