/*
 * Shows the current hospital's transport information as views built in code. startUrl requests the
 * traffic list for the hospital id held by the application, and the reply reaches
 * handleMsgAfterInitView through the activity's handler. That method collects the distinct traffic
 * types in sorted order, then either builds one group per type or shows the no-data view.
 * addTrafficGroups adds every view to container_layout, so initView must have assigned that field
 * before a non-empty list is handled.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.guide.HospitalTrafficVO;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DoctorGuideTranActivity extends BaseLoadingActivity {

	/**
	 * Parent for every group and the trailing note; it stays null until initView looks it up.
	 */
	private LinearLayout container_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("医院交通");
	}

	@Override
	protected void startUrl() {

		// The request only starts the fetch; its result comes back as a message on handler.
		NetClient.getTrafficList(myApplication.getHospitalVO().getId(), handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {

		
		// Unchecked cast: the code assumes msg.obj is a list of HospitalTrafficVO.
		List<HospitalTrafficVO> childList = (List<HospitalTrafficVO>) msg.obj;
		// distinct traffic types, sorted, used as group headers
		Set<String> trafficTypes = new TreeSet<String>();
		
		// The TreeSet drops repeated types and sorts them by natural string order, so entries
		// typed B, A, B give two headers, A then B.
		for (HospitalTrafficVO ht : childList) {
			trafficTypes.add(ht.getTrafficType());
		}

		
		switch (requestType) {
		case GET_TRAFFICLIST:
			// With an empty list no groups and no note are added; only the no-data view is shown.
			if (childList.size()>0) {

				addTrafficGroups(trafficTypes, childList);
			
			} else {

				showNoDataView();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Each type scans the whole list, so work grows as types times entries, and entries keep their
	 * list order inside their group.
	 */
	private void addTrafficGroups(Set<String> trafficTypes,
			List<HospitalTrafficVO> childList) {

		for (String trafficType : trafficTypes) {

			
			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = DensityUtil.dipToPx(5);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			
			
			
			TextView titleTextView = new TextView(this);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.bottomMargin = DensityUtil.dipToPx(10);
			titleTextView.setLayoutParams(titleParams);
			
			Drawable drawable = getResources().getDrawable(
					R.drawable.left_rectangle_icon);
			// setCompoundDrawables draws with the bounds already on the drawable, so without this
			// call the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			titleTextView.setCompoundDrawables(drawable, null, null, null);
			titleTextView.setCompoundDrawablePadding(DensityUtil.dipToPx(10));

			ColorStateList colorStateList =  getResources().getColorStateList(
					R.color.common_black);
			titleTextView.setTextColor(colorStateList);

			// getDimension returns pixels, so the unit must be PX; a default unit would scale the
			// value a second time.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.smallfont));
			titleTextView.setText(trafficType);
			linearLayout.addView(titleTextView);
			
			for (HospitalTrafficVO childHtVO : childList) {

				// An entry is placed only under the header whose text equals its type, so each
				// entry appears once.
				if (trafficType.equals(childHtVO.getTrafficType())) {
		
					LinearLayout layout = new LinearLayout(this);
					LinearLayout.LayoutParams layoutTran = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutTran.bottomMargin = DensityUtil.dipToPx(10);
					layout.setLayoutParams(layoutTran);
					layout.setOrientation(LinearLayout.VERTICAL);

					// Each entry is its own card, with the station name above the route text.
					layout.setBackgroundResource(R.drawable.common_shape_bg);

					TextView stationNameText = new TextView(this);
					LinearLayout.LayoutParams stationNameParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					stationNameParams.leftMargin = DensityUtil.dipToPx(10);
					stationNameParams.topMargin = DensityUtil.dipToPx(10);
					stationNameText.setLayoutParams(stationNameParams);
					stationNameText.setTextColor(getResources()
							.getColorStateList(R.color.common_grey));
					stationNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimension(R.dimen.smallfont));
					stationNameText.setText(childHtVO.getStationName());
					layout.addView(stationNameText);

					TextView stationTrafficText = new TextView(this);
					LinearLayout.LayoutParams stationTrafficParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					stationTrafficParams.leftMargin = DensityUtil.dipToPx(10);
					stationTrafficParams.topMargin = DensityUtil.dipToPx(5);
					stationTrafficParams.bottomMargin = DensityUtil.dipToPx(5);
					stationTrafficText.setLayoutParams(stationTrafficParams);
					stationTrafficText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimension(R.dimen.smallfont));
					// The route text uses a fixed colour, not a resource.
					stationTrafficText.setTextColor(Color.parseColor("#118AC8"));
					stationTrafficText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimension(R.dimen.smallfont));
					stationTrafficText.setText(childHtVO.getStationTraffic());
					layout.addView(stationTrafficText);

					linearLayout.addView(layout);
				}
			}
			
			// The group is added only after all of its cards, so its header stays above them.
			container_layout.addView(linearLayout);
		}
		
		
		
		
	
		
		// The note is added once, after all groups, so it sits at the bottom, and only when the
		// list was not empty.
		TextView noteText = new TextView(this);
		LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		noteText.setLayoutParams(noteParams);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.smallfont));
		noteText.setTextColor(getResources()
				.getColorStateList(R.color.common_grey));
		noteText.setText("请注意线路是否有变动，如有变动，以公交站牌显示路线为准");
		container_layout.addView(noteText);

	}

	@Override
	protected void initView() {

		// The layout must be set before findViewById, or the container lookup would return null.
		setContentView(R.layout.doctor_guide_tran);

		container_layout = (LinearLayout) findViewById(R.id.station);

	}

}
