/*
 * Binds a medical card to a hospital for the current patient. The hospital starts as the
 * application's current hospital and can be replaced with one picked in HospitalListActivity. An
 * optional card-type row, shown only when the hospital config asks for it, sets a type code that
 * is prefixed to the entered number. The add button sends the bind request through NetClient, and
 * the reply arrives in handleMsg, which returns the bound card to the caller with result code 1.
 */
package com.jallara.mhospital.ui.activity.personalcenter.cardmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.HospitalListActivity;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.config.CardType;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.List;

/**
 * 添加就诊卡
 * 
 */
public class AddCardActivity extends BaseActivity {
	private EditText num_edit;
	private Button add_btn;
	private TextView hos_name_text, card_type_text;
	private LinearLayout hos_name_layout, card_type_layout;
	private final int SelectHosAction = 1;
	/**
	 * Starts empty and holds the hospital the card is bound to; its id is sent with the request
	 * and its name is copied onto the returned card.
	 */
	private HospitalVO hospital = new HospitalVO();
	private HospitalConfigVO hospitalConfigVO;

	/**
	 * Type code prefixed to the card number; it stays null until a type is picked and is reset to
	 * null when the hospital changes.
	 */
	private String code;
	private int currentWhich;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_card);
		setBarTitle("添加就诊卡");
		hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(this, RequestType.GET_MODULE, HospitalConfigVO.class);
		initView();
	}

	private void initView() {
		hos_name_text = (TextView) findViewById(R.id.hos_name_text);
		num_edit = (EditText) findViewById(R.id.num_edit);
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(clickListener);
		hos_name_layout = (LinearLayout) findViewById(R.id.hos_name_layout);
		hos_name_layout.setOnClickListener(clickListener);
		card_type_layout = (LinearLayout) findViewById(R.id.card_type_layout);
		card_type_layout.setOnClickListener(clickListener);
		card_type_text = (TextView) findViewById(R.id.card_type_text);
		long hId = myApplication.getHospitalVO().getId();
		String hName = myApplication.getHospitalVO().getName();
		// An id of 0 and an empty name are not copied, so those fields keep the defaults of a new
		// HospitalVO.
		if (hId != 0) {
			hospital.setId(hId);
		}
		if (!"".equals(hName)) {
			hos_name_text.setText(hName);
			hospital.setName(hName);
		}
		isShowCardType();
	}

	/**
	 * 判断卡类型是否显示
	 */
	private void isShowCardType() {
		// The visibility is set on the layout's parent, so the whole row around it is shown or
		// hidden together.
		if (hospitalConfigVO.isCardTypeSelect()) {
			((View) card_type_layout.getParent()).setVisibility(View.VISIBLE);
		} else {
			((View) card_type_layout.getParent()).setVisibility(View.GONE);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == card_type_layout) {
				final List<CardType> cardTypeList = hospitalConfigVO.getCardTpyeList();
				// items keeps the list order, so the dialog's which index maps straight back to
				// cardTypeList.
				final String[] items = new String[cardTypeList.size()];
				int i = 0;
				for (CardType cardType : cardTypeList) {
					items[i] = cardType.getName();
					i++;
				}
				// Preselects the type whose name matches the text already shown; with no match,
				// such as an empty field, the first item is checked.
				int checkedItem = 0;
				String content = card_type_text.getText().toString();
				for (int j = 0; j < items.length; j++) {
					if (content.equals(items[j])) {
						checkedItem = j;
						break;
					}
				}
				ItemSelectDialog.showDialog(AddCardActivity.this, items, checkedItem, "选择卡类型",
						new ItemSelectDialog.OnDialogItemClick() {
							
							@Override
							public void DialogItemClick(DialogInterface dialog, int which) {
								card_type_text.setText(cardTypeList.get(which).getName());
								code = cardTypeList.get(which).getCode();
							}
						});
			}

			if (v == hos_name_layout) {
				Bundle bundle = new Bundle();
				bundle.putString("action", "select_hos");
				startNextActivityForResult(HospitalListActivity.class, SelectHosAction, bundle);
			}

			if (v == add_btn) {
				// Card type is required only when the config enables type selection; the hospital
				// name and the number must always have content.
				if (FilterContent.isHaveContent(hos_name_text)
						&& (!hospitalConfigVO.isCardTypeSelect() || FilterContent.isHaveContent(card_type_text))
						&& FilterContent.isHaveContent(num_edit)) {
					String medicalCardNo = num_edit.getText().toString().trim();
					// For example, code "01" and entered " 12345 " give "0112345", because the
					// number is trimmed before the code is added.
					if (code != null) {
						medicalCardNo = code + medicalCardNo;
					}
					// The reply comes back through handler and is handled in handleMsg under
					// BIND_CARD_BY_HOS.
					NetClient.bindCardByHos(myApplication.getPatientVO().getId(), hospital.getId(), medicalCardNo, handler);
				}
			}
		}
	};

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case BIND_CARD_BY_HOS:
			MedicalCardVO medicalCardVO = (MedicalCardVO) msg.obj;
			// The hospital name is taken from the local selection and set on the card before it is
			// returned.
			medicalCardVO.setHospitalName(hospital.getName());
			Intent intent = new Intent();
			intent.putExtra("medicalCardVO", medicalCardVO);
			// Result code 1 with the card under the key "medicalCardVO" is what the calling screen
			// receives.
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
		super.handleMsg(requestType, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled, and requestCode is not checked, so any child screen
		// returning 1 with "id" and "name" extras replaces the hospital.
		if (1 == resultCode) {
			Bundle bundle = data.getExtras();
			long id = bundle.getLong("id");
			String name = bundle.getString("name");
			hospital.setId(id);
			hospital.setName(name);
			hos_name_text.setText(hospital.getName());
			// Type, its code and number are cleared because they were entered for the previous hospital.
			card_type_text.setText("");
			code = null;
			num_edit.setText("");
			// 更新配置文件，是否需要卡类型字段变了
			hospitalConfigVO = myApplication.getHospitalConfigVO();
			isShowCardType();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
