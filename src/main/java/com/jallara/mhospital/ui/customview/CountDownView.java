/*
 * Displays a remaining time as zero-padded hours, minutes and seconds wrapped in HeadStr and
 * TailStr, and counts it down. Setting a time fills the fields, redraws and registers the view
 * with TimerObserverSubject; each oneSecondPastNotif then borrows across the fields and posts
 * message 0, so updateTime runs on the Handler's thread. When hour falls to -1, updateTime shows
 * endStr, unregisters the view and notifies the CDtimeUpListener.
 */
package com.jallara.mhospital.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jallara.mhospital.common.TimerObserverSubject;

/**
 * TextView that shows a countdown as HH:mm:ss between HeadStr and TailStr. TimerObserverSubject
 * advances it through oneSecondPastNotif.
 */
public class CountDownView extends TextView implements TimerObserverSubject.Observer {
	private int hour;
	private int minute;
	private int second;
	/**
	 * Total seconds; it stops decreasing at 0 and is not updated by setTime(int, int, int).
	 */
	private long time;
	private CDtimeUpListener mCDtimeUpListener = null;
	private String endStr = "";

	private String HeadStr = "";
	private String TailStr = "";

	public interface CDtimeUpListener {
		public void timeUp(View v);
	}

	public CountDownView(Context context, long time) {
		super(context);
		initTime(time);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setCDtimeUpListener(CDtimeUpListener l) {
		mCDtimeUpListener = l;
	}

	public long getTime() {
		return time;
	}

	public void initTime(long time) {
		this.time = time;
		formatting();
		setTime(time);
	}

	/**
	 * 设置时间
	 */
	public void setTime(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		updateTime();
		TimerObserverSubject.addObserver(this);
	}

	public void setTime(long time) {
		this.time = time;
		formatting();
		updateTime();
		TimerObserverSubject.addObserver(this);
	}

	/**
	 * 获取剩余秒数
	 */
	public long GetRemainingTimesc() {
		long t = 0;
		// Hour is -1 once the countdown has ended, so an ended view reports 0 seconds left.
		if (hour < 0) {
			return 0;
		}

		t += hour * 3600;
		t += minute * 60;
		t += second;
		return t;
	}

	/**
	 * 手动设置红色当前小时为多少时
	 */
	public void setRedColorByHour(int h) {

		// Checked only at the call against the current hour; nothing here turns the color back.
		if (hour >= h)
			setTextColor(Color.RED);

	}
	
	/**
	 * 手动设置红色当前分钟为多少时
	 */
	public void setRedColorByMinute(int m) {

		if (minute >= m)
			setTextColor(Color.RED);

	}

	/**
	 * 设置倒计时完成时的字符串 默认为空
	 */
	public void setEndStr(String endStr) {
		this.endStr = endStr;
	}

	/**
	 * Splits time into fields, e.g. 3725 gives hour 1, minute 62 - 60 = 2 and second 3725 - 3720 =
	 * 5, shown as 01:02:05.
	 */
	private void formatting() {
		hour = (int) (time / 3600);
		minute = (int) (time / 60 - hour * 60);
		second = (int) (time - (time / 60 * 60));
	}

	private void updateTime() {
		if (hour == -1) {
			setText(endStr);
			RemoveFromTimerObServerSubject();
			if (mCDtimeUpListener != null)
				mCDtimeUpListener.timeUp(this);
		} else {
			String ht = "";
			String mt = "";
			String st = "";
			if (hour < 10) {
				ht = "0";
			}
			if (minute < 10) {
				mt = "0";
			}
			if (second < 10) {
				st = "0";
			}
			setText(HeadStr + ht + hour + ":" + mt + minute + ":" + st + second
					+ TailStr);
			postInvalidate();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateTime();
				break;
			}
			super.handleMessage(msg);
		};
	};

	private boolean mStopWhileNotShow = true;

	public void StopTimeCountDownWhileNotShow(boolean st) {
		mStopWhileNotShow = st;
	}

	private void RemoveFromTimerObServerSubject() {
		TimerObserverSubject.removeObserver(this);
	}

	@Override
	public void oneSecondPastNotif() {
		// Borrowing: from 01:00:00 a tick gives 00:59:59, and from 00:00:00 it gives hour -1,
		// which updateTime treats as the end.
		second--;
		if (second == -1) {
			second = 59;
			minute--;
			if (minute == -1) {
				minute = 59;
				hour--;
			}
		}
		if (time > 0) {
			time--;
		}
		handler.sendEmptyMessage(0);
	}


	public String getHeadStr() {
		return HeadStr;
	}


	public void setHeadStr(String headStr) {
		HeadStr = headStr;
	}


	public String getTailStr() {
		return TailStr;
	}


	public void setTailStr(String tailStr) {
		TailStr = tailStr;
	}

}
