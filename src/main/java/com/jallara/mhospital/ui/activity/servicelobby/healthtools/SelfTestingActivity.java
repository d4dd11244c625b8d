/*
 * Runs a five-marker hepatitis B self-test: each of five radio groups sets one int field to 1 or
 * 2, the button sends all five values through NetClient.hbSelfTest, and the HB_SELF_TEST reply
 * text is passed on to TestingResultActivity. The five fields are the only state shared between
 * the selection listener and the click listener, so each request carries whatever was last checked
 * in each group.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;

public class SelfTestingActivity extends BaseActivity{
	
	private Button check_btn;
	private RadioGroup radioGroup1,radioGroup2,radioGroup3,radioGroup4,radioGroup5;
	// each marker is 1 for the first option of its radio group, 2 for the second
	private int hBsAg = 1 ;
	private int antiHBs = 1 ;
	private int hBeAg = 1 ;
	private int antiHBe = 1 ;
	private int antiHBc = 1 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_testing);
		
		setBarTitle("乙肝自测");
		initView();
	}
	
	/**
	 * Must run after setContentView, since every findViewById here looks up views in the
	 * self_testing layout.
	 */
	private void initView(){
		check_btn = (Button) findViewById(R.id.check_btn);
		check_btn.setOnClickListener(clickListener);
		
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup4 = (RadioGroup) findViewById(R.id.radioGroup4);
		radioGroup5 = (RadioGroup) findViewById(R.id.radioGroup5);
		
		radioGroup1.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup2.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup3.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup4.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup5.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	 /**
	  * One listener serves all five groups and switches only on the checked button id, not on the
	  * group, so each id maps to one field and one value. For example, checking radioButton3_2
	  * sets hBeAg to 2 and leaves the other four fields untouched, and an unlisted id changes
	  * nothing.
	  */
	 private RadioGroup.OnCheckedChangeListener checkedChangeListener= new RadioGroup.OnCheckedChangeListener() {
		 
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {
                 switch (checkedId){
                         case R.id.radioButton1:
                                 hBsAg = 1 ;
                                 break;
                         case R.id.radioButton1_2:
                             	hBsAg = 2 ;
                             	break;
                         case R.id.radioButton2:
                             	antiHBs = 1 ;
                             	break;
                         case R.id.radioButton2_2:
                             	antiHBs = 2 ;
                             	break;
                         case R.id.radioButton3:
                             	hBeAg = 1 ;
                             	break;
                         case R.id.radioButton3_2:
                             	hBeAg = 2 ;
                             	break;
                         case R.id.radioButton4:
                             	antiHBe = 1 ;
                             	break;
                         case R.id.radioButton4_2:
                             	antiHBe = 2 ;
                             	break;
                         case R.id.radioButton5:
                             	antiHBc = 1 ;
                             	break;
                         case R.id.radioButton5_2:
                             	antiHBc = 2 ;
                             	break;
                 }

         }
	 };
	 
	 private View.OnClickListener clickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	                // Acts only for check_btn; each tap sends a fresh request with the five
	                // current values, and the reply is handled in handleMsg.
	                if(v == check_btn){
	                	NetClient.hbSelfTest(hBsAg, antiHBs, hBeAg, antiHBe, antiHBc, handler);
	                }
	        }
	};
	 
	 @Override
	protected void handleMsg(RequestType requestType, Message msg) {
	 	switch (requestType) {
			case HB_SELF_TEST:
				// The reply is taken as msg.obj's string form, so a null obj throws here; it
				// travels under the "result" key that TestingResultActivity reads back.
				String result = msg.obj.toString();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				startNextActivity(TestingResultActivity.class,bundle);
				break;

		default:
			break;
		}
		// Runs for every request type, including HB_SELF_TEST after the result screen has been
		// started, so base-class handling still happens.
		super.handleMsg(requestType, msg);
	}
}
