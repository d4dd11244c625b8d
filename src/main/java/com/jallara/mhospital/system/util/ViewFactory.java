/*
 * Builds Android views in code for settings-style screens: vertical containers, horizontal rows
 * whose backgrounds depend on the row's position in a group, a label, a right arrow and one-pixel
 * divider lines. A caller usually takes a row from getTopLayout, getMidLayout, getBottomLayout or
 * getSingleLayout and adds getTextView and then getArrowImageView to it. The methods are static,
 * keep no state and return a new view for the given Context on each call. Each view carries
 * LinearLayout.LayoutParams, so it expects a LinearLayout parent.
 */
package com.jallara.mhospital.system.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;

public class ViewFactory {

	/**
	 * 普通布局 生成 LinearLayout
	 * 
	 * @param context
	 * @return
	 */
	public static LinearLayout getNormalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		// Full parent width, with height following the children.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	public static LinearLayout getRootLayout(Context context) {
		LinearLayout rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Unlike getNormalLayout, this container also draws the shared background shape.
		rootView.setBackgroundResource(R.drawable.common_shape_bg);
		return rootView;
	}

	public static LinearLayout getSingleLayout(Context context) {
		// The four row builders differ only in the background drawable that they pass to
		// getLayout.
		return getLayout(context, R.drawable.common_bg_single_selector);
	}

	public static LinearLayout getTopLayout(Context context) {
		return getLayout(context, R.drawable.common_bg_top_selector);
	}

	public static LinearLayout getBottomLayout(Context context) {
		return getLayout(context, R.drawable.common_bg_bottom_selector);
	}

	public static LinearLayout getMidLayout(Context context) {
		return getLayout(context, R.drawable.common_bg_mid_selector);
	}

	/**
	 * Builds a horizontal row with 15dp of padding above and below, converted to pixels by
	 * DensityUtil.dipToPx. The id sets the row's background.
	 */
	private static LinearLayout getLayout(Context context, int id) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This gravity only takes effect when a parent LinearLayout honours it.
		lp.gravity = Gravity.CENTER_VERTICAL;
		layout.setLayoutParams(lp);
		layout.setPadding(0, DensityUtil.dipToPx(15), 0,
				DensityUtil.dipToPx(15));
		// Focusable and clickable let the row take the focused and pressed states that a
		// state-based background can draw.
		layout.setFocusable(true);
		layout.setClickable(true);
		layout.setBackgroundResource(id);
		return layout;
	}

	/**
	 * 生成 textView
	 * 
	 * @param context
	 * @return
	 */
	public static TextView getTextView(Context context) {
		TextView textView = new TextView(context);
		// getDimension already returns a pixel value, so the unit is given as PX. A scaled unit
		// such as SP would scale the size a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.smallfont));
		// Opaque dark grey, RGB 51, 51, 51.
		textView.setTextColor(Color.argb(255, 51, 51, 51));
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvlp.leftMargin = DensityUtil.dipToPx(12);
		// With weight 1 the label takes all spare width in a horizontal row, which pushes a
		// following arrow view to the right edge.
		tvlp.weight = 1;

		textView.setLayoutParams(tvlp);
		return textView;
	}

	/**
	 * 生成 右侧箭头
	 * 
	 * @param context
	 * @return
	 */
	public static ImageView getArrowImageView(Context context) {
		ImageView view = new ImageView(context);
		// The arrow keeps its own width and fills the row's height, with a 12dp right margin.
		LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		imglp.rightMargin = DensityUtil.dipToPx(12);
		view.setLayoutParams(imglp);
		view.setImageResource(R.drawable.right_arrow_grey);
		return view;
	}

	public static View getVerticalLineView(Context context) {
		View line = new View(context);
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
				1, LinearLayout.LayoutParams.FILL_PARENT);
		line.setLayoutParams(lineLp);
		line.setBackgroundResource(R.color.shape_line_color);
		return line;
	}

	public static View getHorizontalLineView(Context context) {
		View line = new View(context);
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		line.setLayoutParams(lineLp);
		line.setBackgroundResource(R.color.shape_line_color);
		return line;
	}
}
