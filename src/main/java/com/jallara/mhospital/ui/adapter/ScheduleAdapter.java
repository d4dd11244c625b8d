/*
 * Lists schedule slots from key-value maps as fixed-height rows showing date, day, time range,
 * price and an order button. getView puts the two ends of the time range on two lines. It switches
 * the button between an available state, tagged with the row position and clickable, and a greyed
 * state with no click handler. Clicks go through one shared listener to the
 * ListViewItemClickListener set on the adapter.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.system.util.DensityUtil;

import java.util.HashMap;

public class ScheduleAdapter extends MyBaseAdapter {
	private ListViewItemClickListener itemClickListener;

	private class ViewHolder {
		TextView date_text, day_text, time_text, time1_text, time2_text,
				price_text;
		Button order_btn;
	}

	public ScheduleAdapter(Context context) {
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
					R.layout.schedule_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(60));
			convertView.setLayoutParams(layoutParams);
			viewHolder = new ViewHolder();
			viewHolder.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			viewHolder.day_text = (TextView) convertView
					.findViewById(R.id.day_text);
			viewHolder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			viewHolder.price_text = (TextView) convertView
					.findViewById(R.id.price_text);
			viewHolder.order_btn = (Button) convertView
					.findViewById(R.id.order_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		viewHolder.date_text.setText(map.get("date").toString());
		viewHolder.day_text.setText(map.get("day").toString());

		if (map.get("time") != null) {
			// A range such as "08:00-12:00" is shown as "08:00" over "12:00". Text without a
			// hyphen is shown whole, and any parts after the second are dropped.
			String[] strings = map.get("time").toString().split("-");
			String time;
			if (strings.length > 1) {
				time = strings[0] + "\n" + strings[1];
			} else {
				time = strings[0];
			}
			viewHolder.time_text.setText(time);
		} else {
			// Clearing the text when time is missing keeps a recycled row from showing an earlier
			// slot's time.
			viewHolder.time_text.setText("");
		}
		// The price follows a currency sign and must be present, since toString is called on it.
		viewHolder.price_text.setText("￥" + map.get("price").toString());
		// Both branches set text, colour, background and listener, so a recycled button never
		// keeps the other state; the full state removes the listener, so tapping the button does
		// nothing.
		if ((Boolean) map.get("isAvailable")) {
			viewHolder.order_btn.setText("挂号");
			// clickListener reads this tag back as the row position.
			viewHolder.order_btn.setTag(position);
			viewHolder.order_btn.setBackgroundResource(R.drawable.available_order_btn);
			viewHolder.order_btn.setTextColor(Color.WHITE);
			viewHolder.order_btn.setOnClickListener(clickListener);
		} else {
			ColorStateList colorStateList = context.getResources()
					.getColorStateList(R.color.common_grey);
			viewHolder.order_btn.setTextColor(colorStateList);
			viewHolder.order_btn.setText("已满");
			viewHolder.order_btn.setOnClickListener(null);
			viewHolder.order_btn.setBackgroundResource(R.drawable.unavailable_order_btn);
		}
		return convertView;

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// An item listener must have been set before an available button is tapped, since it
			// is called without a check.
			getItemClickListener().onClick(v,
					Integer.valueOf(v.getTag().toString()));
		}
	};
}
