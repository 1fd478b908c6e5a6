package com.braneza.gaibianjia.protocol;

/**
 * Value 8 is skipped: DONE has ordinal 8 but value 9, so use value() rather than ordinal().
 */
public enum ENUM_ORDER_STATUS
{
	UNKOWN(0),
	CREATED(1), // 已创建
	CANCELLED(2),    // 已取消
	FAILED(3),   // 已关闭
	CONTRACT_PENDING(4), // 待签合同
	DECORATE_PREPARING(5), // 待安排进度
	DECORATE_PENDING(6), // 施工中
	DECORATE_SHUTDOWN(7),  // 停工中
	DONE(9),     // 已完工
	IN_MAINTENANCE(10),     // 质保期间
	OUT_MAINTENANCE(11),;     // 质保结束
	
	private int value = 0;

	ENUM_ORDER_STATUS(int initValue)
	{
		this.value = initValue;
	}

	public int value()
	{
		return this.value;
	}
}
