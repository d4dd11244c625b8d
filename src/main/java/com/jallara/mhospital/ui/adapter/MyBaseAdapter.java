package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the list adapters: rows are maps in list. Subclasses build their own options by chaining
 * on builder; options otherwise keeps the default below.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	protected DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener = new PullListActivity.AnimateFirstDisplayListener();

	public MyBaseAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_loading_icon)
				.showImageForEmptyUri(R.drawable.default_loading_icon)
				.showImageOnFail(R.drawable.default_loading_icon).cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Keeps the caller's list itself, so the caller fills it and calls notifyDataSetChanged.
	 */
	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
