package com.jallara.mhospital.system.util;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Fixes the height of a list or grid that sits inside a ScrollView to the height of all its
 * children, so that it shows every row instead of scrolling on its own.
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = widthSpec(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight());
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		setHeight(listView, totalHeight + listView.getPaddingTop() + listView.getPaddingBottom());
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout an auto_fit grid reports no column count; one column is assumed.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int widthSpec = widthSpec(gridView.getColumnWidth());
		int rows = 0;
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			int rowHeight = 0;
			for (int j = i; j < i + columns && j < adapter.getCount(); j++) {
				View item = adapter.getView(j, null, gridView);
				item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
			rows++;
		}
		if (rows > 1) {
			totalHeight += gridView.getVerticalSpacing() * (rows - 1);
		}
		setHeight(gridView, totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom());
	}

	/** EXACTLY the given width once the view has been laid out, UNSPECIFIED before. */
	private static int widthSpec(int width) {
		return width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
