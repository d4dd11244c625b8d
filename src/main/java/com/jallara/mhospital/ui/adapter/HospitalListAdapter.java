/*
 * Shows hospitals as fixed-height rows, each with a picture, a name and an info text, built from
 * key-value maps held by the base adapter. The constructor sets image options so the loading icon
 * shows while loading, for an empty address and on failure. getView reuses rows through a view
 * holder and loads the picture by hospital id only when the map carries a picture time.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;

public class HospitalListAdapter extends MyBaseAdapter {

	private class ViewHolder {
		ImageView hos_img;
		TextView hos_name_text, hos_info_text;

	}

	public HospitalListAdapter(Context context) {
		super(context);
		// Replaces the inherited options, so every picture request from this adapter uses the
		// default loading icon as its stub, empty and failure image.
		options = builder.showStubImage(R.drawable.default_loading_icon)
				.showImageForEmptyUri(R.drawable.default_loading_icon)
				.showImageOnFail(R.drawable.default_loading_icon).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hospital_list_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(80));
			convertView.setLayoutParams(layoutParams);
			viewHolder = new ViewHolder();
			viewHolder.hos_img = (ImageView) convertView
					.findViewById(R.id.hos_image);
			viewHolder.hos_name_text = (TextView) convertView
					.findViewById(R.id.hos_name_text);
			viewHolder.hos_info_text = (TextView) convertView
					.findViewById(R.id.hos_info_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);

		// A missing hos_id leaves the id at 0, which is then used as the image tag and passed to
		// getHosImg. A present value must be stored as a Long, or the cast fails.
		long hosId = 0;
		if (map.get("hos_id") != null) {
			hosId = (Long) map.get("hos_id");
		}
		viewHolder.hos_img.setTag(hosId);
		if (map.get("picTime") != null) {
			Date date = (java.util.Date) map.get("picTime");
			// The picture time is passed along as milliseconds since the epoch.
			NetClient.getHosImg(hosId, viewHolder.hos_img, options,
					animateFirstListener, date.getTime());
		} else {
			// Without it the default picture shows, and a load for the row's earlier hospital is
			// dropped.
			ImageLoader.getInstance().displayImage(null, viewHolder.hos_img, options);
		}

		// hos_name and hos_info must both be present in the map, since toString is called on each
		// directly.
		viewHolder.hos_name_text.setText(map.get("hos_name").toString());

		viewHolder.hos_info_text.setText(map.get("hos_info").toString());
		return convertView;

	}

}
