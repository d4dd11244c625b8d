/*
 * Confirms a password change with the back button hidden, so the relogin button is the way on; it
 * opens LoginActivity.
 */
package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class ModifyPwdSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_success);
		setBarTitle("修改成功");
		setLeftBtnVisibility(false);
		initView();
	}

	private void initView() {
		Button relogin_btn = (Button) findViewById(R.id.relogin_btn);
		relogin_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNextActivity(LoginActivity.class);
				// Finishing removes this confirmation screen, so it is not returned to after
				// login.
				finish();
			}
		});
	}
}
