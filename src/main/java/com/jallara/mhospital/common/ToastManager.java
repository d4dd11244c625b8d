/*
 * Shows toasts from any thread by packing the text into a Message for a static Handler, which
 * displays it. One Toast is reused, so new text replaces the visible message instead of queuing
 * behind it. The static context must be set before the first toast and before showToast(int).
 */
package com.jallara.mhospital.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastManager {
	public static Context context;
	private static final String MSG_KEY_DATASTRING = "text";
	private static Toast mToast = null;

	public static Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				String toastStr = msg.getData().getString(MSG_KEY_DATASTRING);
				if (null == mToast) {
					mToast = Toast.makeText(context, toastStr,
							Toast.LENGTH_SHORT);
				}else{
					mToast.setText(toastStr);
				}
				mToast.show();
			}
				break;
			default:
				break;
			}
		}
	};

	public static void showToast(String tips) {
		Message msg = errorHandler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString(MSG_KEY_DATASTRING, tips);
		msg.setData(data);
		errorHandler.sendMessage(msg);
	}
	
	public static void showToast(int resId) {
		Message msg = errorHandler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString(MSG_KEY_DATASTRING, context.getString(resId));
		msg.setData(data);
		errorHandler.sendMessage(msg);
	}
}
