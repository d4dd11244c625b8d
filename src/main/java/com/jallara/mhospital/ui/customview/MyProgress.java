package com.jallara.mhospital.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallara.mhospital.R;

/**
 * Inline loading indicator: a spinner with "正在加载…". It runs from creation until stop(), which
 * also hides it.
 */
public class MyProgress extends LinearLayout {

	private boolean running = true;

	public MyProgress(Context context) {
		this(context, null);
	}

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setTextColor(context.getResources().getColor(R.color.common_grey));
		text.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(text);
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		running = false;
		setVisibility(GONE);
	}
}
