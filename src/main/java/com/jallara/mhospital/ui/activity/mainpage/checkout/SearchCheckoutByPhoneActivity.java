/*
 * Shows the screen for searching lab reports by phone, with a right bar button labelled common
 * questions.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkout;

import android.os.Bundle;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkup.CheckQuestionActivity;

public class SearchCheckoutByPhoneActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_checkout_phone);
		setBarTitle("检验报告查询");
		
		setRightBtnVisibility(true);
		
		addTextViewToRightLayout("常见问题");
		
	}
	
	@Override
	protected void rightBarBtnClickEvent() {
		startNextActivity(CheckQuestionActivity.class);
		super.rightBarBtnClickEvent();
	}

	
}
