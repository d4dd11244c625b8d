/*
 * Shows a static help screen on how to look up reports, using only a layout and the title bar
 * text.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkout;

import android.os.Bundle;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class HowToCheckoutActivity extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.how_to_checkout);
		
		setBarTitle("如何查报告");
		
		
	}
	
}
