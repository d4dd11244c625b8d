/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.jallara.mhospital.system.util;

import android.content.Context;

public class DevicesResolution {

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
