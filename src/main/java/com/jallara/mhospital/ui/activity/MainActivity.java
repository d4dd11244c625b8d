/*
 * Hosts the app's main screen: a FragmentTabHost with home, service and personal-center fragments,
 * and a title bar whose text and buttons follow the selected tab. onCreate runs a one-time update
 * check, snapshots the current hospital into preHospitalVO and builds the tabs. onRestart writes
 * that snapshot back into the application, while onActivityResult replaces it when the hospital
 * list returns result code 1. Service-page clicks and network replies open the follow-up screens,
 * and the personal tab, like some service items, is gated by needLogin.
 */
package com.jallara.mhospital.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.net.UpdateManager;
import com.jallara.mhospital.service.DownloadService;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSelectActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSingleSelectActivity;
import com.jallara.mhospital.ui.activity.other.ContactUsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.checkout.CheckoutReportActivity;
import com.jallara.mhospital.ui.activity.servicelobby.checkup.CheckupReportActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.HealthToolsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.IndagationActivity;
import com.jallara.mhospital.ui.activity.servicelobby.news.HealthNewsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.RegRecordActivity;
import com.jallara.mhospital.ui.fragment.IndexPageFragment;
import com.jallara.mhospital.ui.fragment.PersonalCenterPageFragment;
import com.jallara.mhospital.ui.fragment.ServicePageFragment;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.dept.DeptInfoListVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

public class MainActivity extends BaseActivity implements
		ServicePageFragment.ServiceItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkUpdate();
		setContentView(R.layout.activity_main);
		setTheme(R.style.AppTheme);
		setRightBtnVisibility(true);
		// Starts on the home tag so that a refused switch to the personal tab has a tab to fall
		// back to.
		preTabId = mTextviewArray[0];
		setBarTitle(myApplication.getHospitalVO().getName());
		isFragmentView = true;
		// Snapshot of the hospital now shown; onRestart restores it and onActivityResult replaces
		// it.
		preHospitalVO = myApplication.getHospitalVO();
		initView();
	}

	private LayoutInflater layoutInflater;

	private FragmentTabHost mTabHost;

	// 定义数组来存放Fragment界面
	private Class fragmentArray[] = { IndexPageFragment.class,
			ServicePageFragment.class, PersonalCenterPageFragment.class };


	// Tab选项卡的文字
	private String mTextviewArray[] = { "主  页", "服务大厅", "个人中心" };


	/**
	 * Tag of the last tab entered without a login gate; only the home and service branches of
	 * onTabChanged assign it.
	 */
	private String preTabId;

	/**
	 * A stored counter of 0 means no previous run. For example, the first launch reads 0, starts
	 * the download service and update check, then stores 1; later launches read 1, 2 and so on and
	 * skip the check.
	 */
	private void checkUpdate() {
		long update_flag = preferences.getLong("update_flag", 0);
		if (update_flag == 0) {
			Intent intent = new Intent(MainActivity.this, DownloadService.class);
			startService(intent);
			Connection.setIsShowProgress(false);
			UpdateManager updateManager = new UpdateManager(MainActivity.this);
			updateManager.checkUpdateInfo(false);
		}
		// The counter is incremented on every creation, not only the first, so it keeps growing.
		editor.putLong("update_flag", ++update_flag);
		editor.commit();
	}

	private void initView() {
		leftBarImage.setImageResource(R.drawable.hospital_list_icon);
		setAttentionCheckBox(AttentionType.HOSPITAL);
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must precede addTab; fragments are placed into the realtabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 循环加载Fragment
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// Each tab's tag is its label string from mTextviewArray, and onTabChanged compares
			// tags against those same array entries.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.WHITE);
			mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		}
		// Fragment监听
		mTabHost.setOnTabChangedListener(onTabChangeListener);
	}

	@Override
	protected void onResume() {
		// Only after login or the hospital list finishes. If no attention list is cached and an
		// account exists, it is fetched, and the GET_ATTENTION_LIST reply in handleMsg rebuilds
		// the right-bar checkbox.
		if (myApplication.getPreFinishActivityName().equals("LoginActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"HospitalListActivity")) {
			AttentionVO attentionVO = (AttentionVO) DataStorage.getData(
					MainActivity.this,
					RequestType.GET_ATTENTION_LIST, AttentionVO.class);
			if (attentionVO == null && myApplication.getAccountVO() != null) {
				Connection.setProgressMessage("正在获取关注信息,请稍后...");
				NetClient.getAttentionList(myApplication.getAccountVO()
						.getId(), handler);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private HospitalVO preHospitalVO;

	@Override
	protected void onRestart() {
		if (myApplication.getPreFinishActivityName().equals("LoginActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"HospitalListActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"DeptSelectActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"DeptSingleSelectActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"FamousDoctorsActivity")
				|| myApplication.getPreFinishActivityName().equals(
						"FeatureDeptActivity")
		) {
			// Clearing first keeps the rebuilt attention checkbox from being added beside the old
			// one.
			rightBarLayout.removeAllViews();
			setAttentionCheckBox(AttentionType.HOSPITAL);
		} 
		// Each restart puts back the hospital saved in preHospitalVO, except after the hospital
		// list, whose choice onActivityResult (called after onRestart) records there.
		if (!myApplication.getPreFinishActivityName().equals("HospitalListActivity")) {
			myApplication.setHospitalVO(preHospitalVO);
		}
		super.onRestart();
	}

	/**
	 * Icon and label come from the same index, so fragmentArray, mTextviewArray and
	 * mImageViewArray must keep the same length and order.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.tab_textview);
		textView.setText(mTextviewArray[index]);
		return view;
	}

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// Home shows the hospital name and both bar buttons; the service tab hides both.
			if (tabId == mTextviewArray[0]) {
				setBarTitle(myApplication.getHospitalVO().getName());
				setRightBtnVisibility(true);
				setLeftBtnVisibility(true);
				preTabId = tabId;
			}
			if (tabId == mTextviewArray[1]) {
				setBarTitle(mTextviewArray[1]);
				setRightBtnVisibility(false);
				setLeftBtnVisibility(false);
				preTabId = tabId;
			}
			if (tabId == mTextviewArray[2]) {
				// When login is needed the tab host is sent back to preTabId, which re-enters this
				// listener with that tag and reapplies its bar state; preTabId is not updated for
				// the personal tab.
				if (needLogin()) {
					mTabHost.setCurrentTabByTag(preTabId);
				} else {
					setBarTitle(mTextviewArray[2]);
					setRightBtnVisibility(false);
					setLeftBtnVisibility(false);
				}
			
			}

		}
	};

	private int[] mImageViewArray = { R.drawable.tab_index_btn,
			R.drawable.tab_service_btn, R.drawable.tab_personal_center_btn };

	@Override
	public void onServiceItemClick(int position) {
		// Positions 0 to 6 each open one screen, and 4 to 6 open only when needLogin returns
		// false; any other position does nothing.
		switch (position) {
		case 0:
			startNextActivity(IndagationActivity.class);
			break;
		case 1:
			startNextActivity(HealthToolsActivity.class);
			break;

		case 2:
			startNextActivity(ContactUsActivity.class);
			break;
		case 3:
			startNextActivity(HealthNewsActivity.class);
			break;

		case 4:
			if (needLogin()) {

			} else {
				startNextActivity(CheckupReportActivity.class);
			}
			break;
		case 5:

			if (needLogin()) {

			} else {
				startNextActivity(CheckoutReportActivity.class);
			}
			break;
		case 6:

			if (needLogin()) {

			} else {
				startNextActivity(RegRecordActivity.class);
			}
			break;
		}
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DEPTINFO_LIST:
			DeptInfoListVO deptInfoListVO = (DeptInfoListVO) msg.obj;
			// A department tree deeper than one level gets the multi-level selector, otherwise the
			// single-list one.
			if (deptInfoListVO.getMaxLevel() > 1) {
				startNextActivity(DeptSelectActivity.class);
			} else {
				startNextActivity(DeptSingleSelectActivity.class);
			}
			break;
		case GET_ATTENTION_LIST:
			rightBarLayout.removeAllViews();
			setAttentionCheckBox(AttentionType.HOSPITAL);
			break;

		}
		// The base class still receives every message after these cases.
		super.handleMsg(requestType, msg);
	}

	@Override
	protected void leftBarBtnClickEvent() {
		// Request code 1; the chosen hospital comes back through onActivityResult.
		startNextActivityForResult(HospitalListActivity.class, 1);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests resultCode, not requestCode: 1 marks a hospital choice. Saving it into
		// preHospitalVO makes later restarts restore this hospital, then the title and the index
		// fragment, looked up by name in the fragment map, are refreshed.
		if (resultCode == 1) {
			preHospitalVO = myApplication.getHospitalVO();
			setBarTitle(myApplication.getHospitalVO().getName());
			IndexPageFragment indexPageFragment = (IndexPageFragment) myApplication
					.getFragmentMap().get("IndexPageFragment");
			indexPageFragment.init();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
