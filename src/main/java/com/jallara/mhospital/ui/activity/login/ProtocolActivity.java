package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;

import com.jallara.mhospital.ui.activity.BaseWebActivity;

public class ProtocolActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBarTitle("用户注册协议");
		initView();
		
		webView.loadUrl("file:///android_asset/protocol.htm");
	}

	// The page comes from a bundled asset, loaded in onCreate
	@Override
	protected void startUrl() {
	}
	
}
