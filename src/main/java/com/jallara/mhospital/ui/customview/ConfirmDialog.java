/*
 * Static helpers that build and show an info-icon AlertDialog with a title, a message and two
 * buttons; the shorter overloads fill in default button labels and delegate to the full ones. The
 * positive button always calls confirm, while the negative button either only closes the dialog or
 * also calls cancel, depending on whether a CancelListener is passed.
 */
package com.jallara.mhospital.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog {

	public static void showDialog(Context context, String title,String content,final ConfirmListener confirmListener) {
		showDialog(context, title, content,"确定","取消", confirmListener);
	}
	

	public static void showDialog(Context context, String title,String content,String positiveStr,String negativeStr,final ConfirmListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(content);
		builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// confirmListener is called without a null check, so callers must pass one; the
				// dialog closes itself after the click.
				confirmListener.confirm();
			}
		});
		builder.setNegativeButton(negativeStr, null);
		builder.show();
	}
	

	public static void showDialog(Context context, String title,String content,final ConfirmListener confirmListener,final CancelListener cancelListener) {
		showDialog(context, title, content, "确定","取消",confirmListener,cancelListener);
	}
	

	public static void showDialog(Context context, String title,String content,String positiveStr,String negativeStr,final ConfirmListener confirmListener,final CancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(content);
		builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmListener.confirm();
			}
		});
		builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this button reaches cancelListener; closing the dialog with back or an
				// outside touch calls neither listener.
				cancelListener.cancel();
			}
		});
		builder.show();
	}
	
	public interface ConfirmListener {
		public void confirm();
	}
	
	public interface CancelListener {
		public void cancel();
	}
}
