/*
 * Code types numbered from 0 for SIGNIN, SIGNUP and BIND.
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_CODE_TYPE
{
	SIGNIN(0),
	SIGNUP(1),
	BIND(2),;

	private int value = 0;

	ENUM_CODE_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
