/*
 * Feeds an ExpandableListView with one group per building name and one child row per floor. A tap
 * on a floor row goes to an ExpandViewItemClickListener with its group and child positions.
 * Buildings and floor lists are matched by index only, so data must list floors in the order the
 * building set iterates.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.service.ExpandViewItemClickListener;
import com.jallara.mhospital.vo.guide.FloorInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 院内导航：楼宇为组，楼层为子项。Group i is the i-th building of the set, its floors are data.get(i).
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<List<FloorInfoVO>> data;
	private List<String> buildings;
	private ExpandViewItemClickListener listener;

	public ExpandAdapter(Context context, List<List<FloorInfoVO>> data, Set<String> buildings) {
		this.context = context;
		this.data = data;
		// The set is copied into a list in its iteration order, which fixes which name labels
		// group i; nothing checks that data has as many lists.
		this.buildings = new ArrayList<String>(buildings);
	}

	/**
	 * Must be set before a floor row is tapped; the row's click handler calls it without a null
	 * check.
	 */
	public void setExpandViewItemClickListener(ExpandViewItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return buildings.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException when data has fewer lists than there are buildings.
		return data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return buildings.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; hasStableIds() returns false, so the list does
		// not depend on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Rows are reused, so the name and arrow are set on every call whether or not the view was
		// just inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_nav, parent, false);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(buildings.get(groupPosition));
		((ImageView) convertView.findViewById(R.id.group_img)).setImageResource(isExpanded
				? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item_nav, parent, false);
		}
		FloorInfoVO floorInfoVO = data.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.item_name)).setText(floorInfoVO.getFloor());
		// A new listener is attached on every bind, so a recycled row reports its current
		// positions, not those it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v, groupPosition, childPosition);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
