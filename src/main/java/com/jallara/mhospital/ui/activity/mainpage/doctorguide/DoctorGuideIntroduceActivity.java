/*
 * Web-based screen whose startUrl hook requests the current hospital's note of type HOSPITAL_INFO,
 * with the reply going to the inherited handler.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.os.Bundle;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.enums.HospitalNoteType;
import com.jallara.mhospital.ui.activity.BaseWebActivity;

/**
 * 就医指南 - 医院介绍
 */
public class DoctorGuideIntroduceActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("\u533b\u9662\u4ecb\u7ecd");
	}


	@Override
	protected void startUrl() {
			// The hospital id comes from the application-wide HospitalVO, which must be non-null
			// when this runs.
			NetClient.getHospitalNote(myApplication.getHospitalVO().getId(),
					HospitalNoteType.HOSPITAL_INFO.name(), handler);
			
	}

}
