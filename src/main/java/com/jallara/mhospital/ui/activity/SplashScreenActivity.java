/*
 * Launch screen. onCreate stores the saved account on the application, then after waitTime it
 * reads the cached module config, location and hospital to choose the next screen, resets
 * update_flag and finishes. If the cached config has modules, it opens MainActivity when a
 * hospital is stored and HospitalListActivity when none is. Without such a config, it opens
 * RegionListActivity when no location is saved and HospitalListActivity otherwise. The back key is
 * swallowed so the wait can't be cut short.
 */
package com.jallara.mhospital.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

/**
 * 类描述：闪屏
 */
public class SplashScreenActivity extends Activity {
	
	/**
	 * Delay in milliseconds before the redirect runs.
	 */
	private long waitTime = 3000;
	private MyApplication myApplication;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		myApplication = (MyApplication) getApplicationContext();
		
		
		initAccount();
		
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences_name),Activity.MODE_PRIVATE); 
		    SharedPreferences.Editor editor = preferences.edit();
		    String location = preferences.getString("location", "");
		    HospitalConfigVO hospitalConfigVO = null ;
		    // With no saved location, an empty string is written under the GET_MODULE name in
		    // these preferences before the config is read.
		    if(location.equals("")){
		    	editor.putString(RequestType.GET_MODULE.name(), "");
		    	editor.commit();
		    }
			
			
		    hospitalConfigVO = (HospitalConfigVO)DataStorage.getData(SplashScreenActivity.this, RequestType.GET_MODULE,
			    		HospitalConfigVO.class);
		    Intent intent = null;
		    if(hospitalConfigVO != null && hospitalConfigVO.getModuleConfigs().size() > 0){
		    	HospitalVO hospitalVO = (HospitalVO) DataStorage.getData(
			   				SplashScreenActivity.this, HospitalVO.class.toString(), HospitalVO.class);
		    	// Set even when null; a null hospital then routes to HospitalListActivity.
		    	myApplication.setHospitalVO(hospitalVO);
		    	//判断是否选择了医院
		    	if(hospitalVO == null)
		    		 intent = new Intent(SplashScreenActivity.this,HospitalListActivity.class);
		    	else
		    		intent = new Intent(SplashScreenActivity.this,MainActivity.class);
		   }else{
		    	if(location.equals(""))
			    	 intent = new Intent(SplashScreenActivity.this,RegionListActivity.class);
			     else
			    	 intent = new Intent(SplashScreenActivity.this,HospitalListActivity.class);
	   }
		
		    // update_flag is reset to 0 on every launch, whichever screen follows.
		    editor.putLong("update_flag", 0);
			editor.commit();
			startActivity(intent);
			// Finishing removes the splash from the back stack, so back from the next screen
			// doesn't return here.
			finish();
		}
	}, waitTime);
		
}

/**
	 * 初始化用户对象
	 */
	private void initAccount() {
		AccountVO accountVO = (AccountVO) DataStorage.getData(this,
				RequestType.LOGIN, AccountVO.class);

		// Stored as returned, so the account is null when nothing was saved under LOGIN.
		myApplication.setAccountVO(accountVO);
	}
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return super.getSharedPreferences(name, mode);
	}
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press, so the activity stays until the delayed task
			// runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
