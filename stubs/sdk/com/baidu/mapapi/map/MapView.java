// A stand-in for the Baidu map SDK's MapView (a renderer, which can't be had here): a plain view
// showing the centre it is given as text with a marker dot.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView, which can't be had here: a renderer stand-in, not a
 * map. It draws a plain background, a marker dot at its centre and the centre's coordinates as
 * text. Only the members the app calls.
 */
public class MapView extends View {

	private double latitude;
	private double longitude;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenter(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		canvas.drawCircle(cx, cy, 8 * density, paint);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.format("纬度 %.6f  经度 %.6f", latitude, longitude), cx,
				cy + 32 * density, paint);
	}
}
