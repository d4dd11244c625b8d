/*
 * Renders registration records from key-value maps as rows with a read marker, a title, a date and
 * a content line. The title colour follows the status value, and the content gets orange spans for
 * a bracketed part and for the text after a fixed marker. The detail area is tagged with its
 * position, so the shared click listener can pass the position to the ListViewItemClickListener
 * set on the adapter.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.enums.BussinessStatus;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;

import java.util.HashMap;

public class RegRecordListAdapter extends MyBaseAdapter {
	private ListViewItemClickListener itemClickListener;

	private class ViewHolder {
		ImageView read_image;
		TextView title_text, date_text, content_text;
		LinearLayout detailed_layout;
	}

	public RegRecordListAdapter(Context context) {
		super(context);
	}

	public ListViewItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(
			ListViewItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reg_record_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			viewHolder = new ViewHolder();
			viewHolder.read_image = (ImageView) convertView
					.findViewById(R.id.read_image);
			viewHolder.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			viewHolder.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			viewHolder.content_text = (TextView) convertView
					.findViewById(R.id.content_text);
			viewHolder.detailed_layout = (LinearLayout) convertView
					.findViewById(R.id.detailed_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		viewHolder.title_text.setText(map.get("title").toString());

		// Status is compared by reference to the BussinessStatus constants, which works for enum
		// values. SUCCESS and any unmatched status get orange, FAIL gets red, and CANCEL or
		// VERIFY_FAIL get the hint colour. Every branch sets a colour, so a recycled row never
		// keeps its previous one.
		if (map.get("status") == BussinessStatus.SUCCESS) {
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.status_orange);
			viewHolder.title_text.setTextColor(csl);
		} else if (map.get("status") == BussinessStatus.FAIL) {
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.red);
			viewHolder.title_text.setTextColor(csl);
		} else if ((map.get("status") == BussinessStatus.CANCEL)
				|| (map.get("status") == BussinessStatus.VERIFY_FAIL)) {
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.hint_color);
			viewHolder.title_text.setTextColor(csl);
		} else {
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.status_orange);
			viewHolder.title_text.setTextColor(csl);
		}
		viewHolder.date_text.setText(map.get("date").toString());

		String content = map.get("content").toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		if (!"".equals(content)) {
			// The span runs from the first "(" through the first ")" inclusive: for "ab(12)c" it
			// covers indexes 2 to 5, that is "(12)".
			if (content.contains("(")) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
						.getResources().getColor(R.color.common_orange));
				builder.setSpan(colorSpan, content.indexOf("("),
						content.indexOf(")") + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (content.contains("编号为")) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
						.getResources().getColor(R.color.common_orange));
				// The +3 skips the marker's own three characters, and the span ends just before
				// the first occurrence of "，请", so only the text between them is coloured; with
				// the marker at index 4, colouring starts at 7.
				builder.setSpan(colorSpan, content.indexOf("编号为") + 3,
						content.indexOf("，请"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		viewHolder.content_text.setText(builder);
		// isRead must be stored as a Boolean; true shows the read icon and false the unread one.
		if ((Boolean) map.get("isRead")) {
			viewHolder.read_image.setImageResource(R.drawable.read_icon);
		} else {
			viewHolder.read_image.setImageResource(R.drawable.unread_icon);
		}

		// The position goes into the tag as an Integer, and the click listener turns it back into
		// a number via toString and Integer.valueOf.
		viewHolder.detailed_layout.setTag(position);
		viewHolder.detailed_layout.setOnClickListener(clickListener);

		return convertView;

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// An item listener must have been set through setItemClickListener before any detail
			// area is clicked, since it is called without a check.
			getItemClickListener().onClick(v,
					Integer.valueOf(v.getTag().toString()));
		}
	};
}
