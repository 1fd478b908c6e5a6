/*
 * Decoration service kinds coded 0 to 4; value() returns the code for each constant.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_DECORATION_SERVICE_TYPE
{
	BASIC(0),
	PRODUCT(1),
	ZHUCAI(2), // 主材
	JIADIAN(3), // 家电
	JIAJU(4), // 家具
	;

	private int value = 0;

	ENUM_DECORATION_SERVICE_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
