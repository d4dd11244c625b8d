/*
 * Lets the user look up a checkout report by a barcode that is typed in or scanned. Pressing find
 * sends the trimmed code and the current hospital's id through NetClient, and a DETAIL_CHECK_OUT
 * reply later reaches handleMsg, which stores the report and opens the report screen. Scanning
 * opens a capture activity for a result whose "result" string only fills the code box.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkout;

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
import com.jallara.mhospital.ui.activity.mainpage.checkup.CheckQuestionActivity;
import com.jallara.mhospital.ui.qrcode.codescan.MipcaActivityCapture;
import com.jallara.mhospital.vo.report.AssayReportVO;

public class SearchCheckoutByScanActivity extends BaseActivity {
	private TextView what_code_text;
	private Button find_button, scan_btn;
	private EditText code_edit;
	
	private final int SCANNING_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_checkout_scan);
		setBarTitle("检验报告");
		setRightBtnVisibility(true);
		addTextViewToRightLayout("常见问题");
		initView();
	};

	@Override
	protected void rightBarBtnClickEvent() {
		startNextActivity(CheckQuestionActivity.class);
		super.rightBarBtnClickEvent();
	}

	private void initView() {
		find_button = (Button) findViewById(R.id.find_btn);
		find_button.setOnClickListener(clickListener);
		
		scan_btn = (Button)findViewById(R.id.scan_btn);
		scan_btn.setOnClickListener(clickListener);
		
		code_edit = (EditText) findViewById(R.id.code_edit);
		what_code_text = (TextView) findViewById(R.id.what_code_text);
		what_code_text.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The three checks are not chained with else, but v is one view, so at most one branch
			// runs per click.
			if(v == find_button){
				// When FilterContent finds no content in the box, the click ends here and no
				// request is sent.
				if(!FilterContent.isHaveContent(code_edit))
					return;
				String barCode = code_edit.getText().toString().trim();
				// The handler is passed in rather than a report being returned; handleMsg's
				// DETAIL_CHECK_OUT case is where the reply is used.
				NetClient.detailCheckOut(barCode, myApplication.getHospitalVO()
						.getId(), handler);
			}
			if(v == scan_btn){
				startNextActivityForResult(MipcaActivityCapture.class, SCANNING_REQUEST_CODE);
			}
			if(v == what_code_text){
				startNextActivity(HowToCheckoutActivity.class);
			}
		}
	};
	
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case DETAIL_CHECK_OUT:
			AssayReportVO assayReportVO = (AssayReportVO) msg.obj;
			// The report is stored before startNextActivity, so it is already set when the report
			// screen is started.
			myApplication.setAssayReportVO(assayReportVO);
			startNextActivity(CheckoutReportActivity.class);
			break;

		default:
			break;
		}
		// Every request type, matched or not, is still passed on to the base class.
		super.handleMsg(requestType, msg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// SCANNING_REQUEST_CODE works as a case label only because it is a final int set from a
		// literal, which makes it a compile-time constant.
		case SCANNING_REQUEST_CODE:
			// A cancelled scan leaves the box as it was; a successful one only fills it, so find
			// must still be pressed.
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				code_edit.setText(bundle.getString("result"));
			}
			break;

		default:
			break;
		}
	}
}
