/*
 * Shows one notice's details in the shared web screen: startUrl reads the long newsBulletinId from
 * the launching intent's extras and passes it with the handler to NetClient.getDetailNoticeInfo.
 */
package com.jallara.mhospital.ui.activity.mainpage.infonotice;

import android.os.Bundle;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.ui.activity.BaseWebActivity;

/**
 * 公告详情
 * 
 */
public class DetailedNoticeActivity extends BaseWebActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("公告详情");
	}
	
	@Override
	protected void startUrl() {
		Bundle bundle = getIntent().getExtras();
		long newsBulletinId = bundle.getLong("newsBulletinId");
		NetClient.getDetailNoticeInfo(newsBulletinId, handler);
		
	}

}
