/*
 * Shows a single-choice list dialog; the short overload preselects index 0.
 */
package com.jallara.mhospital.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ItemSelectDialog {
	public static void showDialog(Context context, String[] items,
			String title, final OnDialogItemClick dialogItemClick) {
		showDialog(context, items, 0, title, dialogItemClick);
	}

	public static void showDialog(Context context, String[] items,
			int checkedItem, String title, final OnDialogItemClick dialogItemClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener gets the tapped index before the dialog is dismissed, so
						// one tap both reports and closes; dialogItemClick must not be null, and
						// the negative button only closes and reports nothing.
						dialogItemClick.DialogItemClick(dialog, which);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消", null);
		builder.show();
	}

	public interface OnDialogItemClick {
		public void DialogItemClick(DialogInterface dialog, int which);
	}
}
