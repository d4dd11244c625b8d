package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallara.mhospital.R;

import java.util.TreeSet;

/**
 * Rows of "content" with a check box. A tap on a row toggles its position in the selection.
 */
public class SimpleSelectAdapter extends MyBaseAdapter {

	private TreeSet<Integer> selectedItems = new TreeSet<Integer>();

	public SimpleSelectAdapter(Context context) {
		super(context);
	}

	public TreeSet<Integer> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(TreeSet<Integer> selectedItems) {
		this.selectedItems = selectedItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_select_item, parent, false);
			convertView.setOnClickListener(toggleListener);
		}
		convertView.setTag(position);
		TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
		content_text.setText(String.valueOf(list.get(position).get("content")));
		CheckBox check_box = (CheckBox) convertView.findViewById(R.id.check_box);
		check_box.setChecked(selectedItems.contains(position));
		return convertView;
	}

	private View.OnClickListener toggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			if (!selectedItems.remove(position)) {
				selectedItems.add(position);
			}
			((CheckBox) v.findViewById(R.id.check_box)).setChecked(selectedItems.contains(position));
		}
	};
}
