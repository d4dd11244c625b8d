package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.customview.RoundView;

import java.util.HashMap;

/**
 * Likely diseases: the match ring ("matchDegree", percent), "name" and "content".
 */
public class PathogenyListAdapter extends MyBaseAdapter {

	public PathogenyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pathogeny_list_item, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		RoundView roundView = (RoundView) convertView.findViewById(R.id.roundView);
		roundView.setValue((Integer) map.get("matchDegree"));
		// RoundView centres its text only on layout and does not redraw by itself.
		roundView.requestLayout();
		roundView.invalidate();
		((TextView) convertView.findViewById(R.id.name_text)).setText(String.valueOf(map.get("name")));
		((TextView) convertView.findViewById(R.id.content_text)).setText(String.valueOf(map.get("content")));
		return convertView;
	}
}
