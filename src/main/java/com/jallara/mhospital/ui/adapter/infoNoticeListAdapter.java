package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallara.mhospital.R;

import java.util.HashMap;

/**
 * Hospital notices: "title" and "date".
 */
public class infoNoticeListAdapter extends MyBaseAdapter {

	public infoNoticeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_notice_item, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.title_text)).setText(String.valueOf(map.get("title")));
		((TextView) convertView.findViewById(R.id.date_text)).setText(String.valueOf(map.get("date")));
		return convertView;
	}
}
