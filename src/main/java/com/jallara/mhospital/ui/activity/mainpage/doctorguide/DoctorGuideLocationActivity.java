/*
 * Shows a map centred on the current hospital's latitude and longitude, taken from the stored
 * hospital config, and passes resume, pause and destroy on to the MapView as its lifecycle needs.
 * The config is read once in onCreate, so the centre does not follow later changes while the page
 * is open.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.vo.config.HospitalConfigVO;

/**
 * 就医指南 - 医院位置：地图以当前医院配置中的经纬度为中心。
 */
public class DoctorGuideLocationActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_guide_location);
		setBarTitle("医院位置");
		mapView = (MapView) findViewById(R.id.bmapView);
		// GET_MODULE holds the config of the current hospital, saved when it was chosen.
		HospitalConfigVO hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(this,
				RequestType.GET_MODULE, HospitalConfigVO.class);
		mapView.setCenter(hospitalConfigVO.getLatitude(), hospitalConfigVO.getLongitude());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map pauses before the Activity's own pause, and in onDestroy it is destroyed before
		// super.onDestroy, the reverse of onResume's order.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
