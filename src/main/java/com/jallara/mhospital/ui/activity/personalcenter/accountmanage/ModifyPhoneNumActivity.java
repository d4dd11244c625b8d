/*
 * Screen for changing the signed-in account's mobile number. It shows the current number in
 * orange, checks the new number, the verification code and the account password, and sends either
 * a code request or the reset request through NetClient, with replies routed back into handleMsg.
 * The code-resend countdown outlives the screen: finish stores its remaining seconds in the
 * application object, and initView resumes from that value. After a reset reply it opens
 * BindSuccessActivity, logs out and closes the other screens.
 */
package com.jallara.mhospital.ui.activity.personalcenter.accountmanage;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.VerifycodeType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.CodeCountDownView;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.vo.account.AccountVO;

public class ModifyPhoneNumActivity extends BaseActivity {
	private Button confirm_btn;
	private CodeCountDownView get_code_btn;
	private TextView what_code_text, tip_text;
	private CheckBox visible_check_box;
	private EditText account_pwd_edit, phone_edit, verfy_code_edit;
	private AccountVO accountVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone_num);
		setBarTitle("修改手机号");
		// Must run before initView, which reads the current mobile number for the tip text.
		accountVO = myApplication.getAccountVO();
		initView();
	}

	private void initView() {
		tip_text = (TextView) findViewById(R.id.tip_text);
		String content = "当前手机号为" + accountVO.getMobile() + "，更改手机号后，请使用新手机号登录";
		SpannableStringBuilder stylespan = new SpannableStringBuilder(content);
		if (!"".equals(content)) {
			ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_orange)); 
			// The span starts after the four characters of the marker and stops before the comma.
			// With mobile 13800000000 the start is 2+4=6 and the end is 17, so only the eleven
			// digits are colored.
			stylespan.setSpan(foregroundColorSpan, content.indexOf("手机号为") + 4, content.indexOf("，更改"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		tip_text.setText(stylespan);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(clickListener);
		what_code_text = (TextView) findViewById(R.id.what_code_text);
		what_code_text.setOnClickListener(clickListener);
		get_code_btn = (CodeCountDownView) findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(clickListener);
		account_pwd_edit = (EditText) findViewById(R.id.account_pwd_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		verfy_code_edit = (EditText) findViewById(R.id.verfy_code_edit);
		visible_check_box = (CheckBox) findViewById(R.id.visible_check_box);
		visible_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type resets the caret, so it is moved back to the end of the
				// typed password.
				Editable editable = account_pwd_edit.getText();
				Selection.setSelection(editable, editable.length());
			}
		});
		
		// Resumes a countdown saved by an earlier finish, so reopening the screen does not make
		// the resend button usable again early.
		int second = myApplication.getResetCodeSecond();
		if (second > 0) {
			get_code_btn.startWithSecond(second);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown when the screen is destroyed.
		get_code_btn.stop();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Saves the seconds left before closing. This pairs with the restore in initView.
		myApplication.setResetCodeSecond(get_code_btn.getSecond());
		super.finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == get_code_btn) {
				// On an invalid number it returns without making any request.
				if (!FilterContent.isMobilePattern(phone_edit)) {
					return;
				}
				String tel = phone_edit.getText().toString().trim();
				// The countdown is not started here. It starts in handleMsg once the
				// SEND_VERIFYCODE reply arrives.
				NetClient.sendVerifycode(tel, VerifycodeType.ACCOUNT_RESET.name(), handler);
			}
			if (v == confirm_btn) {
				// The checks run in order (number, then a non-empty code, then the password
				// pattern) and stop at the first failure.
				if (!FilterContent.isMobilePattern(phone_edit) || !FilterContent.isHaveContent(verfy_code_edit) || !FilterContent.isPwdPattern(account_pwd_edit)) {
					return;
				}
				String mobile = phone_edit.getText().toString().trim();
				String verifyCode = verfy_code_edit.getText().toString().trim();
				String password = account_pwd_edit.getText().toString().trim();
				NetClient.accountReset(accountVO.getId(), mobile, password, verifyCode, handler);
			}
			if (v == what_code_text) {
				// The support number comes from string resources, and it is dialled only if the
				// dialog is confirmed.
				final String tel = getString(R.string.service_num);
				ConfirmDialog.showDialog(ModifyPhoneNumActivity.this, "联系客服", "验证码收不到请联系客服 " + tel, new ConfirmDialog.ConfirmListener() {
					@Override
					public void confirm() {
						callPhone(tel);
					}
				});
			}
		}
	};
	
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case SEND_VERIFYCODE:
			get_code_btn.start();
			break;
		case ACCOUNT_RESET:
			// Opens the success screen first, then clears the session and closes the other
			// screens.
			startNextActivity(BindSuccessActivity.class);
			logout();
			finishAllWithoutMain();
			break;
		default:
			break;
		}
		// The base handler runs after the switch, for every request type.
		super.handleMsg(requestType, msg);
	}
}
