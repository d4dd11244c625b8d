/*
 * Shows the details of the doctor held in myApplication, with a doctor-type follow toggle in the
 * title bar. startUrl requests that doctor's detail record by id, and handleMsgAfterInitView
 * branches on each reply's request type: a detail reply fills the views through renderView, and an
 * attention-list reply rebuilds the follow toggle. The views are looked up in initView, so
 * renderView depends on initView having run first.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.dept.DoctorVO;

public class DetailedDoctorInfoActivity extends BaseLoadingActivity {

	private TextView doc_info_text;
	private TextView dept_text;
	private TextView speciality_text;
	private TextView address_text;
	private ImageView head_image;
	private TextView intro_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("专家介绍");
		setRightBtnVisibility(true);
		setAttentionCheckBox(AttentionType.DOCTOR);
	}

	/**
	 * Uses the doctor id held in myApplication, so a doctor must already be set there before this
	 * request is made.
	 */
	protected void startUrl() {
		NetClient.getDocDetailInfo(myApplication.getDoctorVO().getId(), handler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from a finished login screen, the attention list is fetched only when none is
		// stored yet and an account is now present; the progress message and flag are set before
		// the request so they apply to it.
		if (myApplication.getPreFinishActivityName()
				.equals("LoginActivity")) {
			AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this,
					RequestType.GET_ATTENTION_LIST, AttentionVO.class);
			if (attentionVO == null && myApplication.getAccountVO() != null) {
				Connection.setProgressMessage("正在获取关注信息,请稍后...");
				Connection.setIsShowProgress(true);
				NetClient.getAttentionList(myApplication.getAccountVO().getId(),
						handler);
			}
		}
	}

	private void renderView(DoctorVO doctor) {
		dept_text.setText(doctor.getDeptName());
		doc_info_text.setText(doctor.getName() + "  " + doctor.getTitle());
		speciality_text.setText(doctor.getSpeciality());
		address_text.setText(doctor.getLocation());
		head_image.setTag(doctor.getPicName());
		intro_text.setText(doctor.getIntroduction());
		// The same default head icon is used as the loading stub, for an empty URI, and on a
		// failed load.
		options = builder.showStubImage(R.drawable.doc_head_icon)
				.showImageForEmptyUri(R.drawable.doc_head_icon)
				.showImageOnFail(R.drawable.doc_head_icon).build();
		NetClient.getDocImg(doctor.getId(), head_image, options, new PullListActivity.AnimateFirstDisplayListener(), DateUtil.changeStrToDate(doctor.getPicUpdateTime()).getTime());
	}

	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DOC_DETAIL_INFO:
			DoctorVO doctorVO = (DoctorVO) msg.obj;
			renderView(doctorVO);
			break;
		case GET_ATTENTION_LIST:
			// Old right-bar views are removed first so the rebuilt toggle does not sit beside the
			// previous one.
			rightBarLayout.removeAllViews();
			setAttentionCheckBox(AttentionType.DOCTOR);
			break;
		default:
			break;
		}
	}

	protected void initView() {
		setContentView(R.layout.detailed_doctor_info);
		doc_info_text = (TextView) findViewById(R.id.doc_info_text);
		dept_text = (TextView) findViewById(R.id.dept_text);
		speciality_text = (TextView) findViewById(R.id.speciality_text);
		address_text = (TextView) findViewById(R.id.address_text);
		head_image = (ImageView) findViewById(R.id.head_image);
		intro_text = (TextView) findViewById(R.id.intro_text);
	}

}
