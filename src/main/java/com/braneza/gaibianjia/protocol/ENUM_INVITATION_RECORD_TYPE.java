/*
 * Invitation record states, DONE as 1 and PENDING as 2, via value().
 */
package com.braneza.gaibianjia.protocol;

public enum ENUM_INVITATION_RECORD_TYPE
{
	DONE(1),
	PENDING(2),;

	private int value = 0;

	ENUM_INVITATION_RECORD_TYPE(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
