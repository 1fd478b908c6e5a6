/*
 * Sort orders for decoration plan lists, coded 0 to 4, with DEFAULT at 0 and DISTANCE at 4.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_DECORATION_PLAN_SORT_BY
{
	DEFAULT(0),
	POPULARITY(1),
	PRICE_DESC(2),
	PRICE_ASC(3),
	DISTANCE(4),;

	private int value = 0;

	ENUM_DECORATION_PLAN_SORT_BY(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
