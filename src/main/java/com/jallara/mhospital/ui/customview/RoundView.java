/*
 * Draws a ring with a red arc sized by a percentage and the percentage text in its middle:
 * setValue derives the text, sweep angle and text width, onLayout places the text from the view's
 * bounds, and onDraw paints all three.
 */
package com.jallara.mhospital.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.util.DensityUtil;

/**
 * 圆形进度条
 * 
 */
public class RoundView extends View {
	// 字体大小
	private float textSize;
	// 控件宽度
	private int width;
	// 控件高度
	private int height;
	/**
	 * Degrees of the red arc, 0 to 360 for values 0 to 100.
	 */
	private int sweepAngle;
	private int textLen = 0;
	private int textTop = 0;
	private int textLeft = 0;
	private Paint.FontMetrics fm = null;
	private Paint paintText = null;
	private Paint paintCircle = null;
	private Paint paintOval = null;
	private String text = "";

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoundView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paintCircle = new Paint();
		paintCircle.setStyle(Paint.Style.STROKE);
		paintCircle.setAntiAlias(true);
		paintCircle.setColor(context.getResources().getColor(R.color.common_blue_color));
		paintCircle.setStrokeWidth(DensityUtil.dipToPx(4));

		paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setColor(context.getResources().getColor(R.color.common_blue_color));
		textSize = context.getResources().getDimension(R.dimen.smallfont);
		paintText.setTextSize(textSize);
		fm = paintText.getFontMetrics();

		paintOval = new Paint();
		paintOval.setStyle(Paint.Style.STROKE);
		paintOval.setAntiAlias(true);
		paintOval.setColor(Color.RED);
		paintOval.setStrokeWidth(DensityUtil.dipToPx(4));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.height = getHeight();
		this.width = getWidth();
		if (width > 0 && height > 0) {
			// Centers the text using the width measured by the last setValue, which centers it
			// again itself once the view has been laid out.
			textLeft = (width - textLen) / 2;
			// Baseline for vertical centering; for a square view the first terms cancel, e.g. 100
			// by 100 pixels with ascent -20 gives 0 + 50 + 10 = 60.
			textTop = (int) (this.height - this.width + this.height / 2 + Math
					.abs(fm.ascent) / 2);
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ring and arc use fixed dp positions, not the view size: a 23 dp radius around (25, 25)
		// dp and a 2 to 48 dp box, both inside 50 dp.
		canvas.drawCircle(DensityUtil.dipToPx(23+2), DensityUtil.dipToPx(23+2), DensityUtil.dipToPx(23), paintCircle);
		RectF oval2 = new RectF(DensityUtil.dipToPx( 2), DensityUtil.dipToPx( 2), DensityUtil.dipToPx(48), DensityUtil.dipToPx(48));// 设置个新的长方形
		// Starts at angle 0, the three o'clock position, and sweeps clockwise.
		canvas.drawArc(oval2, 0, sweepAngle, false, paintOval);
		canvas.drawText(text, textLeft, textTop, paintText);

	}

	public void setValue(int matchDegree) {
		if (matchDegree > 100)
			matchDegree = 100;
		this.text = matchDegree + "%";
		// E.g. 75 gives 0.75 * 360 = 270 degrees; values above 100 are capped first, so the arc
		// never passes a full circle. The new value appears at the next draw, which this method
		// does not request.
		sweepAngle = (int) (Double.valueOf(matchDegree) / 100 * 360);
		textLen = (int) paintText.measureText(text);
		textLeft = (width - textLen) / 2;
	}
}
