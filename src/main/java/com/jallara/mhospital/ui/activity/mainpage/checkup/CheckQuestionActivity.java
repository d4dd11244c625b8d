/*
 * Shows a fixed help screen. onCreate sets the layout and bar title, then initView fills the
 * answer view with a notice that ends in the service number read from string resources.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkup;

import android.os.Bundle;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class CheckQuestionActivity extends BaseActivity {
	private TextView answer_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_question);
		setBarTitle("常见问题");
		initView();
	}

	private void initView() {
		answer_text = (TextView) findViewById(R.id.answer_text);
		answer_text.setText("此类报告暂不支持手机端查看，如有疑问请致电客服" + getString(R.string.service_num));
	}
}
