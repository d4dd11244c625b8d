/*
 * Shows the registration success screen, whose one button opens the main screen and then calls
 * finishAllActivity.
 */
package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.MainActivity;

public class RegisterSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success);
		setBarTitle("注册成功");
		initView();
	}

	private void initView() {
		Button next_btn=(Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The main screen is started before finishAllActivity runs.
				startNextActivity(MainActivity.class);
				finishAllActivity();
			}
		});
	}

}
