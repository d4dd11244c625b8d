/*
 * Shows the registration notice in the base web view. startUrl requests the current hospital's
 * note of the GUAHAO type, and the reply is delivered to the inherited handler.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.enums.HospitalNoteType;
import com.jallara.mhospital.ui.activity.BaseWebActivity;

/**
 * 挂号须知
 *
 */
public class RegNoticeActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("挂号须知");
		
	}
    @Override
	protected void startUrl() {
		NetClient.getHospitalNote(myApplication.getHospitalVO().getId(),HospitalNoteType.GUAHAO.name(), handler);
	}

}
