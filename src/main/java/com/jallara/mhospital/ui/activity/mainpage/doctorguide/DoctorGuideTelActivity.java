/*
 * Loads the hospital's contact numbers and lists each department with its number; completing a
 * slide on a row places a phone call to that number. startUrl requests the list through the
 * inherited handler, initView sets the layout and finds the container, and handleMsgAfterInitView
 * stores the list and inflates one row per entry into that container. Each row's SlideView carries
 * its phone number as a tag, which the one shared slideListener reads when a slide finishes.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.customview.SlideView;
import com.jallara.mhospital.vo.guide.DoctorTelVO;

import java.util.List;

/**
 * 就医指南 - 联系医院
 */
public class DoctorGuideTelActivity extends BaseLoadingActivity {


	private LinearLayout container_layout;


	/**
	 * Request code sent with the call intent; onActivityResult does not check it and only passes
	 * the result to the superclass.
	 */
	private final int PhoneCallBack = 1;

	private List<DoctorTelVO> doctorTelVOs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("\u8054\u7cfb\u533b\u9662");

	}

	@Override
	protected void initView() {
		setContentView(R.layout.doctor_guide_tel);
		container_layout = (LinearLayout) findViewById(R.id.container_layout);
	}

	private SlideView currentSlideView;

	// Sliding an item calls the phone number stored in its tag
	private SlideView.SlideListener slideListener = new SlideView.SlideListener() {
		@Override
		public void onDone(SlideView slideView) {
			currentSlideView = slideView;
			Intent intent = new Intent();
			// ACTION_CALL starts the call straight away, without the user confirming in the
			// dialer, which on Android needs the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			// The tag was set to the number in renderView, so a tag of 12345 gives the URI
			// tel:12345.
			intent.setData(Uri.parse("tel:"
					+ slideView.getTag().toString()));
			startActivityForResult(intent, PhoneCallBack);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void startUrl() {
		NetClient.getHospitalTel(myApplication.getHospitalVO().getId(),
				handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		doctorTelVOs = (List<DoctorTelVO>) msg.obj;
		renderView(doctorTelVOs);
	}

	private void renderView(List<DoctorTelVO> dts) {
		// A null reply would throw here, and an empty list adds no rows.
		for (DoctorTelVO doctorTelVO : dts) {
			// Inflating with a null parent means the item root's layout_* attributes are not
			// applied until the view is added.
			View v = LayoutInflater.from(this).inflate(R.layout.guidetel_item,
					null);
			SlideView slideView = (SlideView) v.findViewById(R.id.slider);
			TextView hospitalNameText = (TextView) v.findViewById(R.id.hospitalName);
			hospitalNameText.setText(doctorTelVO.getHospitalDepartment());
			TextView hospitalTelText = (TextView) v.findViewById(R.id.hospitalTel);
			hospitalTelText.setText(doctorTelVO.getPhoneNumber());
			// Keeping the number in the tag lets one shared listener dial the right number without
			// a separate listener for each row.
			slideView.setTag(doctorTelVO.getPhoneNumber());
			slideView.setSlideListener(slideListener);
			// Rows are appended in list order, and the container is not cleared first, so each
			// call adds more rows.
			container_layout.addView(v);
		}
	}
}
