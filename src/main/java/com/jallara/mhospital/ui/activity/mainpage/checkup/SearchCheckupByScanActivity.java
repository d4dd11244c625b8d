/*
 * Looks up a check report by barcode, typed or scanned. The scan button starts a capture activity
 * for a result, and onActivityResult writes the returned code into the edit field. The find button
 * sends that code with the current hospital id through NetClient. handleMsg stores the reply on
 * the application object and then opens the report screen that reads it.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.qrcode.codescan.MipcaActivityCapture;
import com.jallara.mhospital.vo.report.PacsReportVO;

public class SearchCheckupByScanActivity extends BaseActivity {

	/**
	 * Matched in onActivityResult to recognise replies from the capture activity.
	 */
	private final int SCANNING_REQUEST_CODE = 1;
	private Button find_button;
	private Button scan_btn;
	private EditText code_edit;
	private TextView what_code_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_checkup_scan);
		setBarTitle("检查报告");
		setRightBtnVisibility(true);
		addTextViewToRightLayout("常见问题");
		initView();
	}

	@Override
	protected void rightBarBtnClickEvent() {
		startNextActivity(CheckQuestionActivity.class);
		super.rightBarBtnClickEvent();
	}

	private void initView() {
		find_button = (Button) findViewById(R.id.find_btn);
		find_button.setOnClickListener(clickListener);
		scan_btn = (Button) findViewById(R.id.scan_btn);
		scan_btn.setOnClickListener(clickListener);
		code_edit = (EditText) findViewById(R.id.code_edit);
		what_code_text = (TextView) findViewById(R.id.what_code_text);
		what_code_text.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == find_button) {
				// Returns here when FilterContent rejects the field, so no request is sent.
				if(!FilterContent.isHaveContent(code_edit)){
					return ;
				}
				String barCode = code_edit.getText().toString().trim();
				// handleMsg treats a DETAIL_CHECK_UP message as the reply to this lookup.
				NetClient.detailCheckUp(barCode, myApplication.getHospitalVO().getId(), handler);
			}
			if (v == scan_btn) {
				startNextActivityForResult(MipcaActivityCapture.class, SCANNING_REQUEST_CODE);
			}
			if (v == what_code_text){
				startNextActivity(HowToCheckupActivity.class);
			}

		}

	};
	@Override
	protected void handleMsg(RequestType type, Message msg) {
		switch (type) {
		case DETAIL_CHECK_UP:
			PacsReportVO pacsReportVO = (PacsReportVO) msg.obj;
			// Stored before the start call because CheckupReportActivity reads it from the
			// application object in onCreate.
			myApplication.setPacsReportVO(pacsReportVO);
			startNextActivity(CheckupReportActivity.class);
			break;
		default:
			break;
		}
		// Base handling runs for every message type, after the report case.
		super.handleMsg(type, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// A cancelled or failed scan leaves the field unchanged; otherwise the code comes from
			// the "result" extra.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				code_edit.setText(bundle.getString("result"));
			}
			break;
		default:
			break;
		}
	}

}
