/*
 * Counts a button down once per second: the Timer's background ticks post an empty message to the
 * Handler, which decrements second and shows it while keeping the button disabled; reaching -1, or
 * calling stop, restores the label captured at start.
 */
package com.jallara.mhospital.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Button that counts down once per second. It stays disabled while counting and gets its earlier
 * text back, enabled, when the count ends or is stopped.
 */
public class CodeCountDownView extends Button {

	private final int StartSecond = 120;
	
	private int second;
	private Timer timer;
	
	private String defaultContent;
	
	public CodeCountDownView(Context context) {
		super(context);
	}

	public CodeCountDownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CodeCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getSecond() {
		return second;
	}
	
	public void start() {
		startWithSecond(StartSecond);
	}
	

	public void startWithSecond(int s) {
		if(s<0) {
			return;
		}
		this.second = s;
		// Read before scheduling, so stop restores the label that was shown before any tick
		// replaced it.
		defaultContent = getText().toString();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);

			}
		}, 0, 1000);
	}
	
	public void stop() {
		if(timer!=null) {
			this.setText(defaultContent);
			this.setEnabled(true);
			timer.cancel();
			timer = null;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			second--;
			// Since the first tick fires at once, startWithSecond(120) shows 119 down to 0 and
			// ends on the next tick, while s = 0 ends on the first tick.
			if (second == -1) {
				CodeCountDownView.this.setEnabled(true);
				stop();
			} else {
				CodeCountDownView.this.setEnabled(false);
				CodeCountDownView.this.setText(second + "秒");
				super.handleMessage(msg);
			}
		}
	};
}
