/*
 * AlertDialog that tells an optional DismissListener when it is dismissed.
 */
package com.jallara.mhospital.ui.customview;

import android.app.AlertDialog;
import android.content.Context;

public class NoticeDialog extends AlertDialog {
	private DismissListener dismissListener;

	public DismissListener getDismissListener() {
		return dismissListener;
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public NoticeDialog(Context context) {
		super(context);
	}

	public void dismiss() {
		// The listener runs before super.dismiss, on every dismiss call, even when the dialog is
		// not showing.
		if (getDismissListener() != null)
			getDismissListener().onDismiss();
		super.dismiss();
		
	}
	
	public interface DismissListener {
		public void onDismiss();
	}
}
