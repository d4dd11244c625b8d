/*
 * Shows the login screen, prefills the phone field from the preference "user_phone", and sends a
 * login request through NetClient.Login with the trimmed phone and password. Replies come back to
 * handleMsg. On LOGIN, the returned AccountVO is stored on the application and the phone is saved
 * back to preferences. On LOGIN or GET_ATTENTION_LIST, the screen finishes, opening MainActivity
 * first when the activity map holds one entry. Register and find-password taps open their own
 * screens.
 */
package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.vo.account.AccountVO;

public class LoginActivity extends BaseActivity {

	private EditText phone_edit;
	private EditText pwd_edit;
	private Button login_btn;
	private Button register_btn;
	private RelativeLayout find_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setBarTitle("登录");
		initView();
	}

	private void initView() {
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(clickListener);

		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(clickListener);

		find_layout = (RelativeLayout) findViewById(R.id.find_layout);
		find_layout.setOnClickListener(clickListener);

		phone_edit = (EditText) findViewById(R.id.phone_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		// Holds the phone from the last successful login; it is an empty string until one
		// succeeds.
		phone_edit.setText(preferences.getString("user_phone", ""));

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all three views, matched by reference against the stored fields.
			if (v == login_btn) {
				// A request is sent only if both checks pass; otherwise the tap does nothing here.
				if (FilterContent.isMobilePattern(phone_edit)
						&& FilterContent.isHaveContent(pwd_edit))
					NetClient.Login(phone_edit.getText().toString().trim(),
							pwd_edit.getText().toString().trim(), handler);
			}
			if (v == register_btn) {
				startNextActivity(RegisterActivity.class);
			}
			if (v == find_layout) {
				startNextActivity(FindPwdActivity.class);
			}
		}
	};

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case LOGIN:
			AccountVO accountVO = (AccountVO) msg.obj;
			myApplication.setAccountVO(accountVO);
			editor.putString("user_phone", phone_edit.getText().toString()
					.trim());
			editor.commit();
			// MainActivity is started before finishing only when the activity map holds exactly
			// one entry; otherwise this screen just finishes.
			if (myApplication.getActivityMap().size() == 1) {
				startNextActivity(MainActivity.class);
			}
			finish();
			break;
		case GET_ATTENTION_LIST:
			if (myApplication.getActivityMap().size() == 1) {
				startNextActivity(MainActivity.class);
			}
			finish();
			break;
		}
		// The base handler runs after each case, including request types not matched above.
		super.handleMsg(requestType, msg);
	}
}
