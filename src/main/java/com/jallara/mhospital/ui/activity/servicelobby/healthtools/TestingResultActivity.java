/*
 * Shows the text handed over under the "result" extra, which SelfTestingActivity fills from the
 * self-test reply.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class TestingResultActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testing_result);
		
		setBarTitle("乙肝自测");
		TextView result_text = (TextView) findViewById(R.id.result_text);
		// Needs the starter to supply extras; without any, getExtras() returns null and this line
		// throws.
		result_text.setText(getIntent().getExtras().getString("result"));
	}
}
