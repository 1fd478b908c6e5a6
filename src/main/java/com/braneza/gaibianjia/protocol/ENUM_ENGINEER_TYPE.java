/*
 * Engineer roles coded 1 to 5, from DESIGNER to AFTER_SALES; no constant uses 0.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_ENGINEER_TYPE
{
	DESIGNER(1),
	COUNSELOR(2),
	LEADER(3),
	SUPERVISOR(4),
	AFTER_SALES(5),;

	private int value = 0;

	ENUM_ENGINEER_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
