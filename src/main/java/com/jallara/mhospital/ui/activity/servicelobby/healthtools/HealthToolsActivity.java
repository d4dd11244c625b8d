/*
 * Shows a menu of four health tools and opens the matching screen when one is tapped. onCreate
 * inflates the layout before it calls initView, because initView looks up the four layouts in that
 * layout and attaches one shared click listener to each of them.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;

//健康小工具
public class HealthToolsActivity extends BaseActivity {
	
	private RelativeLayout bmi_layout,self_test_layout,check_read_layout,blood_type_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_tools);
		setBarTitle("健康小工具");
		initView();
	}
	
	private void initView() {
		bmi_layout = (RelativeLayout) findViewById(R.id.bmi_layout);
		bmi_layout.setOnClickListener(clickListener);
		
		self_test_layout = (RelativeLayout) findViewById(R.id.self_test_layout);
		self_test_layout.setOnClickListener(clickListener);
		
		check_read_layout = (RelativeLayout) findViewById(R.id.check_read_layout);
		check_read_layout.setOnClickListener(clickListener);
		
		blood_type_layout = (RelativeLayout) findViewById(R.id.blood_type_layout);
		blood_type_layout.setOnClickListener(clickListener);
	}
	
	/**
	 * Tells the tools apart by comparing the clicked view by reference with each stored layout
	 * field. These fields must therefore be assigned in initView before any click arrives.
	 */
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//BMI caculator 
			if(v==bmi_layout){
				startNextActivity(BMICalculatorActivity.class);
			}
			//自我检测
			if(v==self_test_layout){
				startNextActivity(SelfTestingActivity.class);
			}
			//检验单解读
			if(v==check_read_layout){
				startNextActivity(CheckoutUnscrambleActivity.class);
			}
			//婴.幼儿血型
			if(v==blood_type_layout){
				startNextActivity(BabyBloodActivity.class);
			}
		}
	};

}
