/*
 * Search dialog that shows a HospitalListView only while the search box holds text, and passes
 * each non-empty query to it. Visibility changes go through handler messages: 0 hides the
 * container and 1 shows it.
 */
package com.jallara.mhospital.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.ui.customview.SearchBarDialog;
import com.jallara.mhospital.ui.views.HospitalListView;

public class HospitalListDialog extends SearchBarDialog {
	private HospitalListView hospitalListView;
	/**
	 * It is created without a Looper argument, so it is bound to the looper of the thread that
	 * builds the dialog. Visibility changes therefore run on a later turn of that loop, not inside
	 * the text callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				container_layout.setVisibility(View.GONE);
				break;
			case 1:
				container_layout.setVisibility(View.VISIBLE);
				break;
			default:
			}
			super.handleMessage(msg);
		};
	};
	private String action;

	public HospitalListDialog(Context context) {
		super(context);
		init();
	}

	public HospitalListDialog(Context context, String action) {
		super(context);
		// action must be set before init, which passes it to HospitalListView; the one-argument
		// constructor leaves it null.
		this.action = action;
		init();
	}

	private void init() {

		hospitalListView = new HospitalListView(context);
		hospitalListView.setAction(action);
		container_layout.addView(hospitalListView.getView());
		// The results stay hidden until the first non-empty query arrives.
		container_layout.setVisibility(View.GONE);

		setTextChangedListener(new onTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s) {
				if (s.toString().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
					// The query is passed on at once, while the show message is handled later.
					hospitalListView.setSearchedName(s.toString());
				}
			}
		});
	}
}
