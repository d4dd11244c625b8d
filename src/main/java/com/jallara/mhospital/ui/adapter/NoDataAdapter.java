package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;

import java.util.HashMap;

/**
 * The placeholder row of an empty list: optional text ("content") and image ("imgId").
 */
public class NoDataAdapter extends MyBaseAdapter {

	private int height;

	public NoDataAdapter(Context context) {
		super(context);
	}

	/**
	 * The row's height, normally the list's own. 0 (a list not laid out yet) means the list's
	 * height when the row is made, or the row's own height if that is 0 too.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.no_data_item, parent, false);
		}
		int h = height > 0 ? height : parent.getHeight();
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				h > 0 ? h : AbsListView.LayoutParams.WRAP_CONTENT));
		HashMap<String, Object> map = list.get(position);
		TextView no_data_text = (TextView) convertView.findViewById(R.id.no_data_text);
		ImageView no_data_img = (ImageView) convertView.findViewById(R.id.no_data_img);
		if (map.get("content") != null) {
			no_data_text.setText(map.get("content").toString());
			no_data_text.setVisibility(View.VISIBLE);
		} else {
			no_data_text.setVisibility(View.GONE);
		}
		if (map.get("imgId") != null) {
			no_data_img.setImageResource((Integer) map.get("imgId"));
			no_data_img.setVisibility(View.VISIBLE);
		} else {
			no_data_img.setVisibility(View.GONE);
		}
		return convertView;
	}
}
