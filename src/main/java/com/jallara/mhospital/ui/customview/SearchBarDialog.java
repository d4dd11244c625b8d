/*
 * Abstract full-screen search dialog that subclasses fill through getContainer and feed through
 * the text-change callback. Each text change restarts a 300 ms Timer; when it fires on the timer
 * thread it posts the text to the Handler, which passes it to the onTextChangedListener. show
 * focuses the field and opens the keyboard, while dismiss first calls
 * OnSearchDialogListener.onCancel and then hides the keyboard.
 */
package com.jallara.mhospital.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SearchBarDialog extends Dialog {

	private Window window = null;
	protected BaseActivity activity;
	protected Context context;
	protected MyApplication myApplication;
	private ViewGroup viewGroup;
	protected EditText searchEdit;
	protected RelativeLayout container_layout;
	private Button cancel_btn;

	private OnSearchDialogListener onSearchDialogListener;
	private onTextChangedListener textChangedListener;
	private Timer timer;

	public SearchBarDialog(Context context) {
		super(context, R.style.my_dialog);
		this.context = context;
		// The context must be a BaseActivity and its application a MyApplication, or these casts
		// throw ClassCastException.
		activity = (BaseActivity) context;
		myApplication = (MyApplication) context.getApplicationContext();

		viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.search_bar_dialog, null);
		container_layout = (RelativeLayout) viewGroup
				.findViewById(R.id.container_layout);
		searchEdit = (EditText) viewGroup.findViewById(R.id.search_edit);
		cancel_btn = (Button) viewGroup.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(clickListener);
		this.setContentView(viewGroup);
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		this.setCanceledOnTouchOutside(true);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				// Debounce: a cancelled Timer cannot schedule again, so each change replaces it;
				// typing a then b 100 ms apart cancels the first task and delivers the text once,
				// 300 ms after b.
				if (timer == null) {
					timer = new Timer();
				} else {
					timer.cancel();
					timer = new Timer();
				}
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// A new Message keeps what at 0, the only case the Handler acts on.
						Message msg = new Message();
						msg.obj = s;
						handler.sendMessage(msg);

					}
				}, 300);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Posted so focus and the soft keyboard are requested as a later message, after show has
		// added the window.
		handler.post(new Runnable() {

			@Override
			public void run() {
				searchEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEdit, 0);

			}
		});
	}

	/**
	 * 设置默认提示语
	 */
	public void setHint(String hint) {
		if (hint != null)
			searchEdit.setHint(hint);
	}

	public RelativeLayout getContainer() {
		return container_layout;
	}

	public ViewGroup getViewGroup() {
		return viewGroup;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the cancel button uses this listener, so a click on it closes the dialog
			// through the overridden dismiss.
			if (v == cancel_btn) {
				SearchBarDialog.this.dismiss();
			}
		}
	};

	public OnSearchDialogListener getOnSearchDialogListener() {
		return onSearchDialogListener;
	}

	public void setOnSearchDialogListener(
			OnSearchDialogListener onSearchDialogListener) {
		this.onSearchDialogListener = onSearchDialogListener;
	}

	@Override
	public void dismiss() {
		// onCancel runs on every dismiss, including the cancel button, before focus is cleared and
		// the keyboard is hidden with the field's window token.
		if (getOnSearchDialogListener() != null)
			getOnSearchDialogListener().onCancel();
		searchEdit.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) searchEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		super.dismiss();

	}

	public interface OnSearchDialogListener {
		public void onCancel();
	}

	public onTextChangedListener getTextChangedListener() {
		return textChangedListener;
	}

	public void setTextChangedListener(onTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	public interface onTextChangedListener {
		public void onTextChanged(CharSequence s);
	}

	/**
	 * Bound to the thread that built the dialog, so listener callbacks run there rather than on
	 * the Timer thread; a textChangedListener must be set before the first delayed message
	 * arrives.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				getTextChangedListener().onTextChanged(
						(CharSequence) msg.obj);
			}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
