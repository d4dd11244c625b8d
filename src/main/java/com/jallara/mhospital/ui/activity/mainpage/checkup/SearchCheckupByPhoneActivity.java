/*
 * Phone search screen for check reports, whose bar has a right-side text button leading to the
 * question screen. Its find button opens the report screen directly, and that screen shows
 * whatever report the application object already holds.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class SearchCheckupByPhoneActivity extends BaseActivity{
	
	private Button find_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_checkup_phone);
		setBarTitle("检查报告查询");
		setRightBtnVisibility(true);
		addTextViewToRightLayout("常见问题");
		initView();
	}

	@Override
	protected void rightBarBtnClickEvent() {
		// The question screen is started first, then the base class handling of the click runs.
		startNextActivity(CheckQuestionActivity.class);
		super.rightBarBtnClickEvent();
	}

	private void initView() {
		find_button = (Button) findViewById(R.id.find_btn);
		find_button.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == find_button) {
				startNextActivity(CheckupReportActivity.class);
			}

		}

	};
}
