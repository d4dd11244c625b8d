package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallara.mhospital.R;

/**
 * One line of text per row, from the key "content".
 */
public class SimpleListAdapter extends MyBaseAdapter {

	public SimpleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
		}
		TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
		content_text.setText(String.valueOf(list.get(position).get("content")));
		return convertView;
	}
}
