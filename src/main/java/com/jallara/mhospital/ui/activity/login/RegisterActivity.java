/*
 * Runs the registration screen, where the user enters a phone number, a verification code and a
 * password, and must tick the agreement box before submitting. The get-code button sends a
 * verification code request for the phone number, and the countdown starts only when the
 * SEND_VERIFYCODE reply reaches handleMsg. The countdown's remaining seconds go to the application
 * in finish and are read back in initView, so leaving and reopening the screen keeps the wait
 * going. A REGISTER reply stores the returned account, saves the phone number, opens the success
 * screen, and closes both this screen and the login screen.
 */
package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.VerifycodeType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.CodeCountDownView;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.vo.account.AccountVO;

public class RegisterActivity extends BaseActivity {
	/**
	 * 同意,密码可见
	 */
	private CheckBox agree_check_box, visible_check_box;
	/**
	 * 注册
	 */
	private Button confirm_btn;
	/**
	 * 协议,什么是动态码
	 */
	private TextView protocol_text, what_code_text;
	/**
	 * 获取验证码
	 */
	private CodeCountDownView get_code_btn;
	/**
	 * 手机号码,验证码,账号密码
	 */
	private EditText phone_edit, code_edit, account_pwd_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setBarTitle("注  册");
		initView();
	}

	private void initView() {
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(clickListener);

		what_code_text = (TextView) findViewById(R.id.what_code_text);
		what_code_text.setOnClickListener(clickListener);
		protocol_text = (TextView) findViewById(R.id.protocol_text);
		protocol_text.setOnClickListener(clickListener);
		get_code_btn = (CodeCountDownView) findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(clickListener);

		phone_edit = (EditText) findViewById(R.id.phone_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		account_pwd_edit = (EditText) findViewById(R.id.account_pwd_edit);

		agree_check_box = (CheckBox) findViewById(R.id.agree_check_box);
		agree_check_box.setOnCheckedChangeListener(checkedChangeListener);
		visible_check_box = (CheckBox) findViewById(R.id.visible_check_box);
		visible_check_box.setOnCheckedChangeListener(checkedChangeListener);

		// Resumes the countdown saved by an earlier instance's finish; zero or less means no wait
		// is left, so the button is not started.
		int second = myApplication.getRegCodeSecond();
		if (second > 0) {
			get_code_btn.startWithSecond(second);
		}
	}

	@Override
	public void finish() {
		// Read before super.finish so the next instance can resume from this value in initView.
		myApplication.setRegCodeSecond(get_code_btn.getSecond());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		get_code_btn.stop();
		super.onDestroy();
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each toggle sets the confirm button to match the box, so registration can be sent
			// only while the agreement is ticked.
			if (buttonView == agree_check_box) {
				if (isChecked) {
					confirm_btn.setEnabled(true);
				} else {
					confirm_btn.setEnabled(false);
				}
			}
			if (buttonView == visible_check_box) {
				if (isChecked) {
					// Both branches keep TYPE_CLASS_TEXT and only swap the visible and hidden
					// password variation.
					account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Moves the cursor back after the last character, because changing the input type
				// can reset it.
				account_pwd_edit.setSelection(account_pwd_edit.getText().length());
			}

		}
	};

	/**
	 * 界面点击响应函数
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == confirm_btn) {
				// The checks short-circuit in order (phone, then code, then password), and any
				// failure returns without a request; the result comes back later through handleMsg
				// as REGISTER.
				if (!FilterContent.isMobilePattern(phone_edit) || !FilterContent.isHaveContent(code_edit)
						|| !FilterContent.isPwdPattern(account_pwd_edit, "密码不能为空")) {
					return;
				}
				// Arguments go in the order password, phone, code, each trimmed.
				NetClient.register(account_pwd_edit.getText().toString().trim(), phone_edit.getText().toString().trim(), code_edit.getText().toString().trim(), handler);
			}

			if (v == get_code_btn) {
				if (!FilterContent.isMobilePattern(phone_edit))
					return;
				// The countdown is not started here; handleMsg starts it when the SEND_VERIFYCODE
				// reply arrives.
				NetClient.sendVerifycode(phone_edit.getText().toString().trim(), VerifycodeType.ACCOUNT_REGISTER.name(), handler);

			}
			if (v == protocol_text) {
				startNextActivity(ProtocolActivity.class);
			}
			if (v == what_code_text) {
				// The service number comes from a string resource and is reused both in the dialog
				// text and for the call on confirm.
				final String tel = getString(R.string.service_num);
				ConfirmDialog.showDialog(RegisterActivity.this, "联系客服", "验证码收不到请联系客服 " + tel, new ConfirmDialog.ConfirmListener() {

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
		case REGISTER:
			// msg.obj holds the AccountVO for a REGISTER reply; it is stored in the application
			// and also saved under the LOGIN request type.
			AccountVO accountVO = (AccountVO) msg.obj;
			myApplication.setAccountVO(accountVO);
			editor.putString("user_phone", phone_edit.getText().toString().trim());
			editor.commit();
			DataStorage.saveData(this, RequestType.LOGIN, accountVO);
			startNextActivity(RegisterSuccessActivity.class);
			finish();
			// Looks up the login screen under the key "LoginActivity" and finishes it, so going
			// back from the success screen does not return to login.
			myApplication.getActivityMap().get("LoginActivity").finish();
			break;
		case SEND_VERIFYCODE:
			get_code_btn.start();
			break;
		default:
			break;
		}
		// Runs after the switch for every request type, including the ones handled above.
		super.handleMsg(requestType, msg);
	}
}
