/*
 * Static instructions screen on how to look up reports; onCreate only sets its layout and bar
 * title.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkup;

import android.os.Bundle;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class HowToCheckupActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_checkup);
		setBarTitle("如何查报告");
	}
	
}
