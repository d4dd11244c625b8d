/*
 * A progress dialog that back presses and outside touches cannot close, so code must dismiss it.
 */
package com.jallara.mhospital.ui.customview;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog{

	public MyProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}
	
}
