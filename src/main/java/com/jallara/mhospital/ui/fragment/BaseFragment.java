/*
 * Base for fragments: it registers each created instance in the application's fragment map and
 * reports its resumed-to-paused span to MobclickAgent. Both use the same name, derived from
 * toString().
 */
package com.jallara.mhospital.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.jallara.mhospital.system.application.MyApplication;

public class BaseFragment extends Fragment {
	private MyApplication myApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getActivity()
				.getApplicationContext();
		myApplication.getFragmentMap().put(getRunningFragmentName(), this);

	}

	// 输出运行Fragment名
	private String getRunningFragmentName() {
		String contextString = this.toString();
		// Keeps the text before the first '{', so "HomeFragment{41a2f0 #0}" gives "HomeFragment".
		// A toString() without '{' makes indexOf return -1, and substring then throws.
		return contextString.substring(0, contextString.indexOf("{"));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getRunningFragmentName());
	}


	@Override
	public void onResume() {
		super.onResume();
		// This onPageStart pairs with the onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart(getRunningFragmentName());
	}
}
