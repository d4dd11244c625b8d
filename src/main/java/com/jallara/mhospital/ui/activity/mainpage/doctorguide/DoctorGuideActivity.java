/*
 * Shows a menu of five tappable rows and opens a separate screen for the row that is tapped.
 * onCreate sets the layout and bar title, then initView looks up the five rows and registers this
 * activity as their one shared click listener. onClick compares the clicked view by reference
 * against the stored row fields to choose which activity class to start.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

/**
 * 就医指南
 */
public class DoctorGuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 医院介绍
	 */
	private LinearLayout guideIntroduce;

	/**
	 * 院内导航
	 */
	private LinearLayout guideNav;

	/**
	 * 医院位置
	 */
	private LinearLayout guideGis;

	/**
	 * Row whose click starts DoctorGuideTranActivity.
	 */
	private LinearLayout guideTran;

	/**
	 * 联系医院
	 */
	private LinearLayout guideTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches this layout;
		// otherwise the fields would be null and setOnClickListener would throw.
		setContentView(R.layout.doctor_guide);
		setBarTitle("\u5c31\u533b\u6307\u5357");
		initView();
	}

	private void initView() {
		guideIntroduce = (LinearLayout) findViewById(R.id.guide_introduce);
		guideNav = (LinearLayout) findViewById(R.id.guide_nav);
		guideGis = (LinearLayout) findViewById(R.id.guide_gis);
		guideTran = (LinearLayout) findViewById(R.id.guide_tran);
		guideTel = (LinearLayout) findViewById(R.id.guide_tel);
		guideIntroduce.setOnClickListener(this);
		guideNav.setOnClickListener(this);
		guideGis.setOnClickListener(this);
		guideTran.setOnClickListener(this);
		guideTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-if, but a view equals at most one field, so
		// each click starts one activity.
		if (v == guideIntroduce) {
			startNextActivity(DoctorGuideIntroduceActivity.class);
		}
		if (v == guideNav) {
			startNextActivity(DoctorGuideNavActivity.class);
		}
		if (v == guideGis) {
			startNextActivity(DoctorGuideLocationActivity.class);
		}
		if (v == guideTran) {
			startNextActivity(DoctorGuideTranActivity.class);
		}
		if (v == guideTel) {
			startNextActivity(DoctorGuideTelActivity.class);
		}
	}

}
