/*
 * Adapts a list of news groups to list rows, one row per group. getView fills the row's top block
 * (title, date, large picture) from the group's first item. It then appends one freshly inflated
 * sub item view for each further item, so a group of four gives the top block plus three sub rows.
 * Every clickable part is tagged with its group and item index. One shared click listener forwards
 * both indexes to the listener set through setGroupItemClickListener.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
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
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.vo.cms.NewsRemoteVO;

import java.util.List;

public class HealthNewsListAdapter extends MyBaseAdapter {

	/**
	 * Each inner list is one row: its first element fills the top block and the rest become sub
	 * items. It must be set before the list view asks for getCount, which calls size() on it
	 * directly.
	 */
	private List<List<NewsRemoteVO>> lists;
	private onGroupItemClickListener groupItemClickListener;

	public List<List<NewsRemoteVO>> getLists() {
		return lists;
	}

	public void setLists(List<List<NewsRemoteVO>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public HealthNewsListAdapter(Context context) {
		super(context);
	}

	public onGroupItemClickListener getGroupItemClickListener() {
		return groupItemClickListener;
	}

	public void setGroupItemClickListener(
			onGroupItemClickListener groupItemClickListener) {
		this.groupItemClickListener = groupItemClickListener;
	}

	/**
	 * Caches only the row's fixed views from the inflated layout; sub item views are not cached
	 * because they are inflated anew on every getView call.
	 */
	private class ViewHolder {
		TextView title_text, date_text;
		ImageView top_bac_image;
		LinearLayout top_layout, container_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		int[] indexes = null;
		List<NewsRemoteVO> newsRemoteVOs = lists.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.health_news_item, null);
			// The row is inflated without a parent, so it is given explicit list layout params
			// that fill the parent's width and height.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(layoutParams);
			viewHolder = new ViewHolder();
			viewHolder.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			viewHolder.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			viewHolder.top_bac_image = (ImageView) convertView
					.findViewById(R.id.top_bac_image);
			viewHolder.top_layout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			viewHolder.container_layout = (LinearLayout) convertView
					.findViewById(R.id.container_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int size = viewHolder.container_layout.getChildCount();
		if (newsRemoteVOs.size() > 0) {
			// keep the first child (top item) and drop sub items left from a recycled view
			if (viewHolder.container_layout.getChildCount() > 1) {
				// The count is taken once before removal because each removeViewAt(1) shifts the
				// later children down; with three children, two removals at index 1 leave only the
				// top item at index 0.
				for (int i = 1; i < size; i++) {
					viewHolder.container_layout.removeViewAt(1);
				}
			}
			for (int i = 0; i < newsRemoteVOs.size(); i++) {
				NewsRemoteVO newsRemoteVO = newsRemoteVOs.get(i);
				if (i == 0) {
					viewHolder.title_text.setText(newsRemoteVO.getTitle());
					viewHolder.date_text.setText(DateUtil
							.changeDateFormat(newsRemoteVO.getPublishTime()));
					viewHolder.top_bac_image.setTag(newsRemoteVO.getPicURL());
					NetClient.getNewsPic(newsRemoteVO.getPicURL(),
							viewHolder.top_bac_image, options,
							animateFirstListener);

					// A one-item group has no sub rows under it, so its top block gets the single
					// background; a larger group gets the other one.
					if ((newsRemoteVOs.size() == 1)) {
						viewHolder.top_layout
								.setBackgroundResource(R.drawable.common_bg_single_selector);
					} else {
						viewHolder.top_layout.setBackgroundResource(R.drawable.guide_selector_btn);
					}

					// The tag is {group position, index in group}, and the click listener reads
					// the two values back.
					indexes = new int[] { position, i };
					viewHolder.top_layout.setTag(indexes);
					viewHolder.top_layout.setOnClickListener(clickListener);

				}

				if (i >= 1) {
					View v = LayoutInflater.from(context).inflate(
							R.layout.health_news_sub_item, null);
					TextView title_text = (TextView) v
							.findViewById(R.id.sub_title_text);

					title_text.setText(newsRemoteVO.getTitle());

					ImageView imageView = (ImageView) v
							.findViewById(R.id.sub_image);
					// Sub pictures use the item's URL with an "s_" prefix, both as the image tag
					// and as the key passed to NetClient.getNewsPic, so the key differs from the
					// top picture's key for the same URL.
					imageView.setTag("s_" + newsRemoteVO.getPicURL());
					NetClient.getNewsPic("s_" + newsRemoteVO.getPicURL(),
							imageView, options, animateFirstListener);
					LinearLayout sub_layout = (LinearLayout) v
							.findViewById(R.id.sub_layout);
					indexes = new int[] { position, i };
					sub_layout.setTag(indexes);
					sub_layout.setOnClickListener(clickListener);
					// Only the group's last item gets the bottom background: in a group of three,
					// item 2 does, while item 1 keeps the layout's own background.
					if (i == newsRemoteVOs.size() - 1) {
						sub_layout
								.setBackgroundResource(R.drawable.common_bg_bottom_selector);
					}
					// Sub views are appended in item order after the top block, which stays at
					// child index 0.
					viewHolder.container_layout.addView(v);
				}
			}
		}
		return convertView;
	}

	/**
	 * Shared by all rows; the row and item come only from the view's int[] tag. A group listener
	 * must have been set before any tagged view is clicked, since it is called without a check.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int[] indexes = (int[]) v.getTag();

			getGroupItemClickListener().onItemClick(v, indexes[0], indexes[1]);
		}
	};

	/**
	 * groupIndex is the adapter position and itemIndex the index within that group, where 0 is the
	 * top block.
	 */
	public interface onGroupItemClickListener {
		public void onItemClick(View view, int groupIndex, int itemIndex);
	}
}
