package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallara.mhospital.R;

import java.util.HashMap;

/**
 * Followed departments: "dept_name" and its hospital "hos_name".
 */
public class DeptListAdapter extends MyBaseAdapter {

	public DeptListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dept_list_item, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.dept_name_text)).setText(String.valueOf(map.get("dept_name")));
		((TextView) convertView.findViewById(R.id.hos_name_text)).setText(String.valueOf(map.get("hos_name")));
		return convertView;
	}
}
