package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK (PayTask): no payment service here, so every payment answers
 * unpaid (6001, cancelled) in the "resultStatus={..};memo={..};result={..}" form that PayResult parses.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={没有支付服务，未支付};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
