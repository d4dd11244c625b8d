package com.jallara.mhospital.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.jallara.mhospital.R;

/**
 * Slide to call: the knob (attr slider) is dragged to the right over the mask text; the part slid
 * over shows attr moveLine. Let go past effectiveLength, or faster than effectiveVelocity (px/s),
 * and onDone is called; the knob then goes back to the start.
 */
public class SlideView extends View {

	public interface SlideListener {
		void onDone(SlideView v);
	}

	private SlideListener slideListener;
	private String maskText;
	private int maskTextMarginLeft, maskTextMarginTop;
	private Drawable slider, moveLine;
	private int sliderMarginLeft, sliderMarginTop;
	private int slidableLength, effectiveLength, effectiveVelocity;
	private int defaultKnobSize;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float downX;
	private int offset;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
		maskText = a.getString(R.styleable.SlideView_maskText);
		if (maskText == null) {
			maskText = "滑动拨打电话";
		}
		textPaint.setTextSize(a.getDimension(R.styleable.SlideView_maskTextSize, res.getDimension(R.dimen.mask_text_size)));
		textPaint.setColor(res.getColor(R.color.common_black));
		maskTextMarginLeft = a.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginLeft, res.getDimensionPixelSize(R.dimen.mask_text_margin_left));
		maskTextMarginTop = a.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginTop, res.getDimensionPixelSize(R.dimen.mask_text_margin_top));
		slider = a.getDrawable(R.styleable.SlideView_slider);
		moveLine = a.getDrawable(R.styleable.SlideView_moveLine);
		sliderMarginLeft = a.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, res.getDimensionPixelSize(R.dimen.slider_margin_left));
		sliderMarginTop = a.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, res.getDimensionPixelSize(R.dimen.slider_margin_top));
		slidableLength = a.getDimensionPixelSize(R.styleable.SlideView_slidableLength, res.getDimensionPixelSize(R.dimen.slidable_length));
		effectiveLength = a.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, res.getDimensionPixelSize(R.dimen.effective_length));
		effectiveVelocity = a.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity, res.getDimensionPixelSize(R.dimen.effective_velocity));
		a.recycle();
		defaultKnobSize = (int) (40 * res.getDisplayMetrics().density);
	}

	public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	private int knobWidth() {
		return slider != null && slider.getIntrinsicWidth() > 0 ? slider.getIntrinsicWidth() : defaultKnobSize;
	}

	private int knobHeight() {
		return slider != null && slider.getIntrinsicHeight() > 0 ? slider.getIntrinsicHeight() : defaultKnobSize;
	}

	/** How far the knob can go: slidableLength, or less where the view is narrower. */
	private int slidable() {
		return Math.max(0, Math.min(slidableLength, getWidth() - knobWidth() - 2 * sliderMarginLeft));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(2 * sliderMarginLeft + knobWidth() + slidableLength, widthMeasureSpec),
				resolveSize(2 * sliderMarginTop + knobHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		if (getBackground() == null) {
			paint.setColor(getResources().getColor(R.color.right_dept_line));
			rect.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
		canvas.drawText(maskText, maskTextMarginLeft, maskTextMarginTop - textPaint.ascent(), textPaint);
		int knobLeft = sliderMarginLeft + offset;
		int knobRight = knobLeft + knobWidth();
		if (offset > 0) {
			if (moveLine != null) {
				moveLine.setBounds(0, 0, knobRight + sliderMarginLeft, getHeight());
				moveLine.draw(canvas);
			} else {
				paint.setColor(getResources().getColor(R.color.progress_enable));
				paint.setAlpha(80);
				rect.set(0, 0, knobRight + sliderMarginLeft, getHeight());
				canvas.drawRoundRect(rect, radius, radius, paint);
				paint.setAlpha(255);
			}
		}
		if (slider != null) {
			slider.setBounds(knobLeft, sliderMarginTop, knobRight, sliderMarginTop + knobHeight());
			slider.draw(canvas);
		} else {
			paint.setColor(getResources().getColor(R.color.common_blue_color));
			canvas.drawCircle(knobLeft + knobWidth() / 2f, sliderMarginTop + knobHeight() / 2f, knobWidth() / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch on the knob (or left of it) starts a slide.
			if (event.getX() > sliderMarginLeft + knobWidth()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				velocityTracker.addMovement(event);
				offset = Math.max(0, Math.min(slidable(), (int) (event.getX() - downX)));
				invalidate();
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				offset = Math.max(0, Math.min(slidable(), (int) (event.getX() - downX)));
			}
			boolean done = event.getActionMasked() == MotionEvent.ACTION_UP && offset > 0
					&& (offset >= Math.min(effectiveLength, slidable()) || velocity >= effectiveVelocity);
			offset = 0;
			invalidate();
			if (done && slideListener != null) {
				slideListener.onDone(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
