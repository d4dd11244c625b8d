/*
 * Sends a tick about once per second to registered observers. A Timer thread sends a message every
 * ONESECOND ms to a static Handler, which calls oneSecondPastNotif on each observer. Adds and
 * removes are also posted to that Handler, so list changes and notifications run one after another
 * on its thread. The first add starts the timer, and removing the last observer stops it.
 */
package com.jallara.mhospital.common;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class TimerObserverSubject{
	public interface Observer {
		public void oneSecondPastNotif();
	}

	public static final int ONESECOND = 1000;
	
	private static final int TIMER_MSG_NOTIF = 1;
	private static Timer mTimer = null;
	private static boolean mRuning = false;
	private static LinkedList<Observer> mObserverList = new LinkedList<Observer>();;

	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_MSG_NOTIF: {
				LinkedList<Observer> oList = getmObserverList();
				// Removals are only posted, so one requested inside a callback runs after this
				// loop and cannot shift indexes mid-loop.
				int imax = oList.size();
				for (int i = 0; i < imax; ++i) {
					oList.get(i).oneSecondPastNotif();
				}
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static void addObserver(final Observer os) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// indexOf compares with equals, so an observer already present is not added twice.
				if (-1 == getmObserverList().indexOf(os)) {
					getmObserverList().add(os);
					if (!mRuning) {
						StartTimer();
					}
				}
			}
		});
	}

	public static void removeObserver(final Observer os) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<Observer> ll = getmObserverList();
				for (int i = 0, imax = ll.size(); i < imax; ++i) {
					// Removal matches by reference, unlike the equals check used when adding.
					if (ll.get(i) == os) {
						ll.remove(i);
						if (getmObserverList().size() == 0) {
							stopTimer();
						}
						break;
					}
				}
			}
		});
	}

	private static void StartTimer() {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(TIMER_MSG_NOTIF);
			}
		}, 0, ONESECOND);
		mRuning = true;
	}

	private static void stopTimer() {
		mTimer.cancel();
		mTimer.purge();
		mRuning = false;
	}

	public static LinkedList<Observer> getmObserverList() {
		return mObserverList;
	}

	public static void setmObserverList(LinkedList<Observer> mObserverList) {
		TimerObserverSubject.mObserverList = mObserverList;
	}
}
