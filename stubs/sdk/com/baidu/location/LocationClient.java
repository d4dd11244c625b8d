// Stand-in for the Baidu location SDK's LocationClient, because that SDK (and a device position)
// can't be had here. The position is a setting: the city is the system property
// "stub.location.city" (default 北京), answered to the listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void requestLocation() {
		if (!started || listener == null) {
			return;
		}
		final BDLocation location = new BDLocation(System.getProperty("stub.location.city", "北京"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
