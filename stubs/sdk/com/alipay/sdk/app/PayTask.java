// Stand-in for the Alipay SDK's PayTask, because that billing service can't be had here. It always
// answers unpaid (status 6001, cancelled by the user); only test code may assign answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
	public static String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return answer;
	}

	public String getVersion() {
		return "stub";
	}
}
