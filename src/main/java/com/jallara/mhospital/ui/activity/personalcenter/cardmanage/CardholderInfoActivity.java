/*
 * Shows the signed-in patient's identity details and a list of their medical cards, and keeps that
 * list in step with the screens it opens. onCreate reads the patient from the application object,
 * initView fills the header from it, startUrl asks NetClient for the patient's cards through the
 * inherited handler, and handleMsgAfterInitView copies the reply into medicalCardVOs and builds
 * one row per card. Each row carries its card as a view tag, so tapping it hands that card to the
 * application object before the detail screen opens. onActivityResult then patches the header or
 * the card list according to the result code the child screen returns.
 */
package com.jallara.mhospital.ui.activity.personalcenter.cardmanage;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.CardType;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 持卡人信息
 */
public class CardholderInfoActivity extends BaseLoadingActivity {

	private TextView paperNo_text;// 证件号
	private TextView patient_info_text;// 持卡人姓名和手机号
	private TextView total_text;
	private LinearLayout card_list_layout;// 放就诊卡信息
	private RelativeLayout add_card_layout;// 添加就诊卡
	private RelativeLayout user_info_layout;
	private ImageView head_image;// 头像
	private PatientVO patientVO;// 持卡人信息
	private List<HospitalVO> hospitals;// 医院数据
	/**
	 * Working list of the patient's cards; it stays null until the GET_PATIENT_CARDS reply
	 * arrives, so addCard and the add and delete branches of onActivityResult depend on that reply
	 * having come first.
	 */
	private List<MedicalCardVO> medicalCardVOs;// 就诊卡

	/**
	 * Codes passed when opening child screens; onActivityResult compares them with the returned
	 * result code, so each child screen has to finish with the matching value for its branch to
	 * run.
	 */
	private final int AddCardAction = 1;
	private final int DeleteCardAction = 2;
	private final int EditMemberAction = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBarTitle("持卡人信息");

		// initView dereferences patientVO without a null check, so the application object must
		// already hold a patient when this screen is created.
		patientVO = myApplication.getPatientVO();
		hospitals = (List<HospitalVO>) DataStorage.getData(this, RequestType.GET_ALL_HOSPITAL, HospitalVO.class);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.cardholder_info);
		paperNo_text = (TextView) findViewById(R.id.paperNo_text);
		paperNo_text.setText(patientVO.getPaperNo());
		patient_info_text = (TextView) findViewById(R.id.patient_info_text);
		String name = patientVO.getName();
		// Names longer than four characters are cut to four plus an ellipsis, e.g. a six-character
		// name shows its first four characters followed by "..."; shorter names pass through
		// unchanged.
		if (name.length() > 4) {
			name = name.substring(0, 4) + "...";
		}
		patient_info_text.setText(name + "  " + patientVO.getMobile());
		total_text = (TextView) findViewById(R.id.total_text);
		card_list_layout = (LinearLayout) findViewById(R.id.container_layout);
		add_card_layout = (RelativeLayout) findViewById(R.id.add_card_layout);
		add_card_layout.setOnClickListener(clickListener);
		user_info_layout = (RelativeLayout) findViewById(R.id.user_info_layout);
		user_info_layout.setOnClickListener(clickListener);
		head_image = (ImageView) findViewById(R.id.head_image);
		// Any sex value other than MALE, null included, falls through to the female head icon.
		if (patientVO.getSex() == SexType.MALE) {
			head_image.setImageResource(R.drawable.man_head_icon);
		} else {
			head_image.setImageResource(R.drawable.woman_head_icon);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 添加全部就诊卡并显示总数
	 * 
	 * @param medicalCardVOs
	 */
	private void addCards(List<MedicalCardVO> medicalCardVOs) {
		for (MedicalCardVO medicalCardVO : medicalCardVOs) {
			addCard(medicalCardVO);
		}
		// The count comes from the list size, so an empty list shows a zero count and adds no
		// rows.
		total_text.setText("找到您有" + medicalCardVOs.size() + "张就诊卡");
	}

	/**
	 * 添加动态就诊卡
	 * 
	 * @param medicalCardVO
	 */
	private void addCard(MedicalCardVO medicalCardVO) {
		// The count uses the whole list's size, so a caller must put the card into medicalCardVOs
		// before calling this, as the add branch of onActivityResult does; otherwise the shown
		// total lags by one.
		total_text.setText("找到您有" + medicalCardVOs.size() + "张就诊卡");
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(70));
		layout.setLayoutParams(layoutParams);
		// 标识
		TextView textView = new TextView(this);
		// The fixed id 10000 only needs to be unique inside this row's RelativeLayout, where the
		// RIGHT_OF rule on the info column refers to it; every row reuses it.
		textView.setId(10000);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(60), DensityUtil.dipToPx(40));
		textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textLayoutParams.leftMargin = DensityUtil.dipToPx(10);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		// The card type string is matched against the Chinese labels of CardType, and any value
		// that is neither YIBAO nor YUANNEI is shown as a platform card.
		if (medicalCardVO.getMedicalCardType().equals(CardType.YIBAO.getChineseStr())) {
			textView.setText("医保卡");
			textView.setBackgroundResource(R.color.medical_card_color);
		} else if (medicalCardVO.getMedicalCardType().equals(CardType.YUANNEI.getChineseStr())) {
			textView.setText("院内卡");
			textView.setBackgroundResource(R.color.unionpay_card_color);

		} else {// 平台卡
			textView.setText("平台卡");
			textView.setBackgroundResource(R.color.person_card_color);

		}
		layout.addView(textView, textLayoutParams);
		// 中间信息集合
		LinearLayout linearLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10000);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(DensityUtil.dipToPx(15), 0, 0, 0);
		// 医院名
		TextView hosNameTextView = new TextView(this);
		LinearLayout.LayoutParams hosNameTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		String hospitalName = medicalCardVO.getHospitalName();
		hosNameTextView.setText(hospitalName);
		ColorStateList colorStateList = getResources().getColorStateList(R.color.common_black);
		hosNameTextView.setTextColor(colorStateList);
		hosNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
		linearLayout.addView(hosNameTextView, hosNameTextLayoutParams);
		// 就诊卡号
		TextView idTextView = new TextView(this);
		LinearLayout.LayoutParams idTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		idTextView.setText(medicalCardVO.getMedicalCardNo());
		ColorStateList csl = getResources().getColorStateList(R.color.common_grey);
		idTextView.setTextColor(csl);
		idTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x_smallfont));
		linearLayout.addView(idTextView, idTextLayoutParams);
		layout.addView(linearLayout, linearLayoutParams);
		// 右侧小箭头
		ImageView arrowImage = new ImageView(this);
		RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowLayoutParams.rightMargin = DensityUtil.dipToPx(10);
		arrowImage.setImageResource(R.drawable.right_arrow_grey);
		layout.addView(arrowImage, arrowLayoutParams);

		// A one-pixel view pinned to the row's bottom acts as the divider between rows.
		View view = new View(this);
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setBackgroundResource(R.color.other_grey);
		layout.addView(view, viewLayoutParams);

		// The tag lets itemClickListener recover the tapped card from the view alone, without
		// keeping an index into medicalCardVOs.
		layout.setTag(medicalCardVO);
		layout.setOnClickListener(itemClickListener);
		layout.setBackgroundResource(R.drawable.common_selector_btn);
		card_list_layout.addView(layout);
	}

	/** 就诊卡条目点击，打开就诊卡详情 */
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MedicalCardVO medicalCardVO = (MedicalCardVO) v.getTag();
			// The card reaches the detail screen through the application object, not through
			// intent extras.
			myApplication.setMedicalCardVO(medicalCardVO);
			startNextActivityForResult(DetailedCardInfoActivity.class, DeleteCardAction);
		}
	};

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The two checks are independent ifs, but a click comes from a single view, so at most
			// one child screen opens.
			if (v == add_card_layout) {
				startNextActivityForResult(AddCardActivity.class, AddCardAction);
			}
			if (v == user_info_layout) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "编辑持卡人信息");
				startNextActivityForResult(EditPersonInfoActivity.class, EditMemberAction, bundle);
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit branch re-reads the patient from the application object, so it relies on the
		// edit screen having stored the updated patient there.
		if (EditMemberAction == resultCode) {// 编辑成员资料
			patientVO = myApplication.getPatientVO();
			paperNo_text.setText(patientVO.getPaperNo());
			patient_info_text.setText(patientVO.getName() + "  " + patientVO.getMobile());
			if (patientVO.getSex() == SexType.MALE) {
				head_image.setImageResource(R.drawable.man_head_icon);
			} else {
				head_image.setImageResource(R.drawable.woman_head_icon);
			}
		}
		if (AddCardAction == resultCode) {// 添加就诊卡
			// The add and delete branches both read the card from the result intent's extras under
			// the key "medicalCardVO".
			MedicalCardVO medicalCardVO = (MedicalCardVO) data.getExtras().get("medicalCardVO");
			medicalCardVOs.add(medicalCardVO);
			addCard(medicalCardVO);
		}
		if (DeleteCardAction == resultCode) {// 删除就诊卡
			MedicalCardVO cardVO = (MedicalCardVO) data.getExtras().get("medicalCardVO");
			// Deletion clears every row and rebuilds the list after removing the first card whose
			// id matches. For example, with cards whose ids are 5, 7 and 9 and a returned id of 7,
			// the loop removes index 1 and stops, and the list is redrawn with 5 and 9 and a count
			// of 2. If no id matches, the list is left unchanged but is still redrawn.
			card_list_layout.removeAllViews();
			for (int i = 0; i < medicalCardVOs.size(); i++) {
				MedicalCardVO medicalCardVO = medicalCardVOs.get(i);
				if (medicalCardVO.getId() == cardVO.getId()) {
					medicalCardVOs.remove(i);
					break;
				}
			}
			addCards(medicalCardVOs);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 根据患者ID查询就诊卡 */
	@Override
	protected void startUrl() {
		// The request uses the id of the patient currently held by the application object rather
		// than the patientVO field.
		NetClient.getPatientCards(myApplication.getPatientVO().getId(), handler);
	}

	private boolean filterCard(MedicalCardVO medicalCardVO) {
		boolean f = false;
		HospitalConfigVO hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(this, RequestType.GET_MODULE, HospitalConfigVO.class);
		String cardType = hospitalConfigVO.getCardType();
		if (cardType == null) {// 空的话就默认 只有院内卡
			cardType = "ONLY_YUANNEI";
		}
		switch (cardType) {
		case "ONLY_PINGTAI":// 只有平台卡
			if (medicalCardVO.getMedicalCardType().equals("平台卡")) {
				f = true;
			}
			break;
		case "ONLY_YUANNEI":// 只有院内卡
			if (!medicalCardVO.getMedicalCardType().equals("平台卡")){
				if(medicalCardVO.getHospitalId()==myApplication.getHospitalVO().getId()){
					f = true;
				}
			}
			break;
		case "PINTAI_OR_YUANNEI":// 平台卡和院内卡
			if (!medicalCardVO.getMedicalCardType().equals("平台卡")){
				if(medicalCardVO.getHospitalId()==myApplication.getHospitalVO().getId()){
					f = true;
				}
			}else if(medicalCardVO.getMedicalCardType().equals("平台卡")){
				f = true;
			}
			break;

		}

		return f;
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_PATIENT_CARDS:// 根据患者ID找就诊卡
			// The reply is copied into a new ArrayList, so later adds and removals change this
			// activity's own list and not the object carried by the message.
			List<MedicalCardVO> cardVOs = (List<MedicalCardVO>) msg.obj;
			medicalCardVOs = new ArrayList<MedicalCardVO>();
			for (MedicalCardVO medicalCardVO : cardVOs) {
				medicalCardVOs.add(medicalCardVO);
			}
			addCards(medicalCardVOs);
			break;
		default:
			break;
		}
	}

}
