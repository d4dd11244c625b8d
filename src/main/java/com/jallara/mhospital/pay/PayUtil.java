/*
 * Starts an Alipay payment and reports the SDK's result through the caller's Handler. pay appends
 * the URL-encoded signature and the RSA sign type to the order info, runs PayTask.pay on a new
 * thread, and posts the raw result with what set to SDK_PAY_FLAG.
 */
package com.jallara.mhospital.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jallara.mhospital.vo.fund.OrderInfoVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtil {
	public static final int SDK_PAY_FLAG = 1000;
	public static final int SDK_CHECK_FLAG = 1001;
	public static void pay(final Activity activity,OrderInfoVO orderVo,final Handler mHandler) {
		String sign = "";	
		try {
			sign = URLEncoder.encode(orderVo.getThird_pary_sign(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For order info a="1" and signature s, the result is a="1"&sign="<encoded
		// s>"&sign_type="RSA".
		final String payInfo = orderVo.getOrder_info()+ "&" + "sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();

		// PayTask.pay blocks until the payment flow ends, so it runs off the calling thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				// msg.obj holds the raw result string.
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	public static void getSDKVersion(Activity activity) {
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		// The toast needs a thread with a Looper, normally the UI thread.
		Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}


	/**
	 * Builds a fixed order string of key="value" pairs joined by &, with URL values already
	 * percent-encoded.
	 */
	public static String getOrderInfo(){
		String orderInfo = "partner=\"YOUR_PARTNER_ID\"";
		orderInfo+="&seller_id=\"seller@mail.example\"";
		orderInfo+="&out_trade_no=\"Z20150313141028000141\"";
		orderInfo+="&subject=\"示例诊所充值\"";
		orderInfo+="&body=\"示例诊所充值\"";
		orderInfo+="&total_fee=\"0.01\"";
		orderInfo+="&notify_url=\"http%3A%2F%2F203.0.113.10%3A80%2Fpay-proxy%2Falipay%2Fnotify%2FquickAlipay"
				+ "\"";
		orderInfo+="&service=\"mobile.securitypay.pay\"";
		orderInfo+="&payment_type=\"1\"";
		orderInfo+="&_input_charset=\"utf-8\"";
		orderInfo+="&it_b_pay=\"1m\"";
		orderInfo+="&return_url=\"http%3A%2F%2Fm.alipay.com\"";
		return orderInfo;
	}
	
}
