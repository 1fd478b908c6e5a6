/*
 * Product list sort orders coded 0 to 3, covering both price directions.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_PRODUCT_LIST_SORT_BY
{
	DEFAULT(0),
	POPULARITY(1),
	PRICE_DESC(2),
	PRICE_ASC(3),;

	private int value = 0;

	ENUM_PRODUCT_LIST_SORT_BY(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
