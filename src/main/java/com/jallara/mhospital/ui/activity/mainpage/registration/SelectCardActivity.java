/*
 * Lists the account's medical cards that the hospital's configured card mode allows, and lets the
 * user bind a new member with a card. onCreate loads the hospital config from DataStorage and
 * builds the ID-type choices; initView wires the form and hides rows according to that config;
 * startUrl asks for the account's cards. handleMsgAfterInitView passes each reply through
 * filterCard and draws the survivors with addCard. Tapping a row's check button stores that card
 * on the application object and opens RegInfoConfirmActivity. The add button validates the form,
 * derives birth date and sex from the ID number, and sends a bind request whose reply appends the
 * new member's cards.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.PaperType;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.ui.customview.ItemSelectDialog.OnDialogItemClick;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.config.CardType;
import com.jallara.mhospital.vo.config.HospitalConfigVO;

import java.util.ArrayList;
import java.util.List;

public class SelectCardActivity extends BaseLoadingActivity {
	private LinearLayout card_list_layout;
	private EditText name_edit, phone_edit, id_edit, num_edit;
	private TextView id_type_text, card_type_text;
	private LinearLayout id_type_layout;
	private Button add_btn;
	/**
	 * Last check button tapped; it is deselected when another row's button is tapped.
	 */
	private Button currentBtn;
	/**
	 * idTypes and paperTypes are parallel: dialog index i shows idTypes[i] and selects
	 * paperTypes.get(i).
	 */
	private String[] idTypes;
	private List<PaperType> paperTypes;
	/**
	 * ID type sent with the bind request; starts as IDENTITY_CARD and changes only through the
	 * ID-type dialog.
	 */
	private PaperType paperType;
	private LinearLayout card_type_layout;
	/**
	 * Code of the card type picked in the card-type dialog; null until a pick, and prepended to
	 * the typed card number when binding.
	 */
	private String code;
	/**
	 * Read by initView, filterCard and the click handlers, so it must be loaded before any of them
	 * run.
	 */
	private HospitalConfigVO hospitalConfigVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("选择就诊卡");
		hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(this,
				RequestType.GET_MODULE, HospitalConfigVO.class);
		paperTypes = new ArrayList<PaperType>();
		// The array is sized to the enum count and filled in declaration order, so both
		// collections line up index for index.
		idTypes = new String[PaperType.values().length];
		int i = 0;
		for (PaperType paperType : PaperType.values()) {
			paperTypes.add(paperType);
			idTypes[i] = paperType.getChineseStr();
			i++;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.select_card);
		card_list_layout = (LinearLayout) findViewById(R.id.card_list_layout);
		id_type_layout = (LinearLayout) findViewById(R.id.id_type_layout);
		id_type_layout.setOnClickListener(clickListener);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		id_edit = (EditText) findViewById(R.id.id_edit);
		num_edit = (EditText) findViewById(R.id.num_edit);
		id_type_text = (TextView) findViewById(R.id.id_type_text);
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(clickListener);
		card_type_layout = (LinearLayout) findViewById(R.id.card_type_layout);
		card_type_layout.setOnClickListener(clickListener);
		card_type_text = (TextView) findViewById(R.id.card_type_text);
		id_type_text.setText(PaperType.IDENTITY_CARD.getChineseStr());
		paperType = PaperType.IDENTITY_CARD;

		// A null card type is treated as ONLY_YUANNEI. The card-number row is shown only for
		// ONLY_YUANNEI and PINGTAI_OR_YUANNEI and hidden for every other value.
		String cardType = hospitalConfigVO.getCardType();
		if (cardType == null) {
			cardType = "ONLY_YUANNEI";
		}
		switch (cardType) {
		case "ONLY_YUANNEI":// 是否只录入院内卡
			((View) num_edit.getParent().getParent()).setVisibility(View.VISIBLE);
			break;
		case "PINGTAI_OR_YUANNEI":// 平台或院内卡
			((View) num_edit.getParent().getParent()).setVisibility(View.VISIBLE);
			break;
		default:
			((View) num_edit.getParent().getParent()).setVisibility(View.GONE);
			break;
		}
		isShowCardType();
	}

	// 卡类型

	private void isShowCardType() {

		// Shows or hides the whole parent row of the card-type picker; the add button checks the
		// same flag before requiring a card type.
		if (hospitalConfigVO.isCardTypeSelect()) {
			View parent = (View) card_type_layout.getParent();
			parent.setVisibility(View.VISIBLE);
		} else {
			View parent = (View) card_type_layout.getParent();
			parent.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends one 60dp row per card to card_list_layout without clearing it first, so later calls
	 * add below earlier rows. Each row holds a coloured type label, the card number over the
	 * holder's name and mobile, a check button tagged with the card, and a one-pixel divider.
	 */
	private void addCard(List<MedicalCardVO> medicalCardVOs) {
		List<PatientVO> patientVOs = myApplication.getAccountVO().getPatients();

		for (MedicalCardVO medicalCardVO : medicalCardVOs) {
			RelativeLayout layout = new RelativeLayout(this);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(60));
			layout.setLayoutParams(layoutParams);
			TextView textView = new TextView(this);
			// Fixed id that the RIGHT_OF rule below refers to; every row is its own
			// RelativeLayout, so reusing it in each row keeps the rule local to that row.
			textView.setId(10000);
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
					DensityUtil.dipToPx(60), DensityUtil.dipToPx(40));
			textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			textLayoutParams.leftMargin = DensityUtil.dipToPx(10);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			// The label is picked by comparing the card's type string with the enum's Chinese
			// strings; any string matching neither is shown as a platform card.
			if (medicalCardVO.getMedicalCardType().equals(
					com.jallara.mhospital.system.enums.CardType.YIBAO
							.getChineseStr())) {
				textView.setText("医保卡");
				textView.setBackgroundResource(R.color.medical_card_color);
			}

			else if (medicalCardVO.getMedicalCardType().equals(
					com.jallara.mhospital.system.enums.CardType.YUANNEI
							.getChineseStr())) {
				textView.setText("院内卡");
				textView.setBackgroundResource(R.color.unionpay_card_color);
			} else {

				textView.setText("平台卡");
				textView.setBackgroundResource(R.color.person_card_color);
			}
			layout.addView(textView, textLayoutParams);
			LinearLayout linearLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10000);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(DensityUtil.dipToPx(15), 0, 0, 0);
			TextView idTextView = new TextView(this);
			LinearLayout.LayoutParams idTextLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			idTextView.setText(medicalCardVO.getMedicalCardNo());
			ColorStateList colorStateList = getResources().getColorStateList(
					R.color.common_black);
			idTextView.setTextColor(colorStateList);
			idTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));
			linearLayout.addView(idTextView, idTextLayoutParams);
			String mobileNo = "";
			// Finds the mobile number of the account patient who owns this card; if no patient
			// matches, the row shows an empty mobile.
			for (PatientVO patientVO : patientVOs) {
				if (patientVO.getId() == medicalCardVO.getPatientId()) {
					mobileNo = patientVO.getMobile();
					break;
				}
			}
			TextView nameTextView = new TextView(this);
			LinearLayout.LayoutParams nameTextLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameTextView.setText(medicalCardVO.getName() + "    " + mobileNo);
			ColorStateList csl = getResources().getColorStateList(
					R.color.common_orange);
			nameTextView.setTextColor(csl);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.x_smallfont));
			linearLayout.addView(nameTextView, nameTextLayoutParams);
			layout.addView(linearLayout, linearLayoutParams);
			Button button = new Button(this);
			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
					DensityUtil.dipToPx(32), DensityUtil.dipToPx(32));
			buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonLayoutParams.rightMargin = DensityUtil.dipToPx(10);
			button.setBackgroundResource(R.drawable.common_check_btn);
			button.setTag(medicalCardVO);
			button.setOnClickListener(itemClickListener);
			layout.addView(button, buttonLayoutParams);
			View view = new View(this);
			android.widget.RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1);
			viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			view.setBackgroundResource(R.color.other_grey);
			layout.addView(view, viewLayoutParams);
			card_list_layout.addView(layout);
		}
	}

	@Override
	protected void startUrl() {
		NetClient.getAccountCards(myApplication.getAccountVO().getId(), handler);
	}

	/**
	 * Returns whether a card should be listed under the configured mode, treating a null mode as
	 * ONLY_YUANNEI as initView does. For example, in ONLY_YUANNEI a "院内卡" with hospitalId 5 is
	 * listed when the current hospital id is 5 and dropped when it is 7. A mode string matching no
	 * case leaves flag false, so every card is hidden.
	 */
	private boolean filterCard(MedicalCardVO medicalCardVO) {
		boolean flag = false;
		String cardType = hospitalConfigVO.getCardType();
		if (cardType == null) {
			cardType = "ONLY_YUANNEI";
		}
		switch (cardType) {
		case "PINGTAI_OR_YUANNEI":
			// && binds tighter than ||: a non-platform card of the current hospital passes, and so
			// does any platform card.
			if (!medicalCardVO.getMedicalCardType().equals("平台卡")
					&& medicalCardVO.getHospitalId() == myApplication
							.getHospitalVO().getId()
					|| medicalCardVO.getMedicalCardType().equals("平台卡")) {
				flag = true;
			}
			break;
		case "ONLY_PINGTAI":
			if (medicalCardVO.getMedicalCardType().equals("平台卡")) {
				flag = true;
			}
			break;
		case "ONLY_YUANNEI":
			if (!medicalCardVO.getMedicalCardType().equals("平台卡")
					&& medicalCardVO.getHospitalId() == myApplication
							.getHospitalVO().getId()) {
				flag = true;
			}
			break;
		}

		return flag;
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		// Both branches filter through filterCard before drawing. GET_ACCOUNT_CARDS renders the
		// full list. BIND_MEMBER appends only the new member's cards, so existing rows stay.
		switch (requestType) {
		case GET_ACCOUNT_CARDS:
			@SuppressWarnings("unchecked")
			List<MedicalCardVO> cardVOs = (List<MedicalCardVO>) msg.obj;
			List<MedicalCardVO> medicalCardVOs = new ArrayList<MedicalCardVO>();
			for (MedicalCardVO medicalCardVO : cardVOs) {
				if (filterCard(medicalCardVO)) {
					medicalCardVOs.add(medicalCardVO);
				}
			}
			addCard(medicalCardVOs);
			break;
		case BIND_MEMBER:
			PatientVO patientVO = (PatientVO) msg.obj;
			addPatientToAccount(patientVO);
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			List<MedicalCardVO> addMedicalCardVOs = new ArrayList<MedicalCardVO>();
			for (MedicalCardVO medicalCardVO : patientVO.getMedicalCards()) {
				if (filterCard(medicalCardVO)) {
					addMedicalCardVOs.add(medicalCardVO);
				}
			}
			addCard(addMedicalCardVOs);
			// Resetting the form clears id_type_text, but paperType keeps its last value.
			name_edit.setText("");
			phone_edit.setText("");
			id_type_text.setText("");
			id_edit.setText("");
			num_edit.setText("");
			card_type_text.setText("");
			break;
		}
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the previous button is deselected here; the tapped card is stored on the
			// application object for the next screen.
			if (currentBtn != null) {
				currentBtn.setSelected(false);
			}
			currentBtn = (Button) v;
			MedicalCardVO medicalCardVO = (MedicalCardVO) v.getTag();
			myApplication.setMedicalCardVO(medicalCardVO);
			startNextActivity(RegInfoConfirmActivity.class);
		}
	};

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == add_btn) {
				// Checks run in order and stop at the first failure. The card type is required
				// only when the config enables the picker. The card number is required only when
				// its row is visible; isShown is false if any ancestor is hidden.
				if (!FilterContent.isRightLength(2, 30, name_edit, "姓名")) {
					return;
				}
				if (!FilterContent.isMobilePattern(phone_edit)) {
					return;
				}
				if (!FilterContent.isHaveContent(id_type_text)) {
					return;
				}
				if (!FilterContent.isIdCardPattern(id_edit)) {
					return;
				}
				if (hospitalConfigVO.isCardTypeSelect()) {
					if (!FilterContent.isHaveContent(card_type_text)) {
						return;
					}
				}
				if (num_edit.isShown()) {
					if (!FilterContent.isHaveContent(num_edit)) {
						return;
					}
				}
				String name = name_edit.getText().toString().trim();
				String paperNo = id_edit.getText().toString().trim();
				String mobileNo = phone_edit.getText().toString().trim();
				String cardNo = num_edit.getText().toString().trim();
				String birth = "";
				String sex = "";

				// For 18 characters, positions 6–13 are read as yyyyMMdd and the parity of
				// position 16 gives the sex. For example, "110105199003071234" gives "1990-03-07",
				// and its digit 3 is odd, so MALE. For 15 characters, positions 6–11 are yyMMdd
				// with "19" prefixed, and position 14 gives the sex. For any other length, birth
				// and sex are sent as empty strings.
				if (paperNo.length() == 18) {
					birth = paperNo.substring(6, 14);
					birth = birth.substring(0, 4) + "-"
							+ birth.substring(4, 6) + "-"
							+ birth.substring(6, 8);
					if (Integer.parseInt(paperNo.substring(16, 17)) % 2 == 0) {
						sex = SexType.FEMALE.name();
					} else {
						sex = SexType.MALE.name();
					}
				} else if (paperNo.length() == 15) {
					birth = paperNo.substring(6, 12);
					birth = "19" + birth.substring(0, 2) + "-"
							+ birth.substring(2, 4) + "-"
							+ birth.substring(4, 6);
					if (Integer.parseInt(paperNo.substring(14, 15)) % 2 == 0) {
						sex = SexType.FEMALE.name();
					} else {
						sex = SexType.MALE.name();
					}
				}
				Connection.setIsShowProgress(true);
				// With a card type picked, its code prefixes the number; for example, code "X" and
				// number "123" send "X123".
				if (code != null) {
					cardNo = code + cardNo;
				}
				// The server's reply comes back through handler as BIND_MEMBER and is handled in
				// handleMsgAfterInitView.
				NetClient.bindMember(myApplication.getHospitalVO().getId(),
						myApplication.getAccountVO().getId(), mobileNo, name,
						paperType.name(), paperNo, cardNo, null, birth, sex,
						handler);
			}
			// Picking a new ID type clears the ID number, and the same index selects both the
			// shown text and paperType.
			if (v == id_type_layout) {
				ItemSelectDialog.showDialog(SelectCardActivity.this, idTypes,
						"证件类型", new OnDialogItemClick() {

							@Override
							public void DialogItemClick(DialogInterface dialog,
									int which) {
								id_edit.setText("");
								id_type_text.setText(idTypes[which]);
								paperType = paperTypes.get(which);
							}
						});
			}
			// Builds the dialog list from the configured card types and preselects the entry
			// matching the current text. If nothing matches, such as after the form is reset,
			// index 0 is preselected.
			if (v == card_type_layout) {
				final List<CardType> cardTypes = hospitalConfigVO
						.getCardTpyeList();
				String[] strings = new String[cardTypes.size()];
				int i = 0;
				for (CardType cardType : cardTypes) {
					strings[i] = cardType.getName();
					i++;
				}
				int index = 0;
				String content = card_type_text.getText().toString();
				for (int j = 0; j < strings.length; j++) {
					if (content.equals(strings[j])) {
						index = j;
						break;
					}
				}

				ItemSelectDialog.showDialog(SelectCardActivity.this, strings,
						index, "选择卡类型", new OnDialogItemClick() {

							@Override
							public void DialogItemClick(DialogInterface dialog,
									int position) {
								card_type_text.setText(cardTypes.get(position)
										.getName());
								// Stores the chosen type's code, which the add button then
								// prepends to the card number.
								code = cardTypes.get(position).getCode();
							}
						});
			}
		}
	};
}
