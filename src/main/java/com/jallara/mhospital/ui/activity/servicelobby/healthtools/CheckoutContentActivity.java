/*
 * Web page screen whose title and content come from the launching Intent's extras: onCreate sets
 * the bar title from "title", and startUrl requests the content for "itemCd" through NetClient.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.ui.activity.BaseWebActivity;

public class CheckoutContentActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle(getIntent().getExtras().getString("title"));
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void startUrl() {
		NetClient.getCheckoutItemContent(getIntent().getExtras().getString("itemCd"), handler);
	}
	
}
