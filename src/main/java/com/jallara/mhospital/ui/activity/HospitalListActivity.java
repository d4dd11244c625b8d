/*
 * Shows a paged list of hospitals for the application's current town and lets the user choose one.
 * Pull refreshes call NetClient with the shared handler, and each reply reaches handleMsgAfter,
 * where renderView rebuilds or extends list while totalHospitalVOs is kept in step with it. A row
 * click stores currentPosition and asks for that hospital's module config. When that reply
 * arrives, the chosen hospital is either returned to the caller (select_hos action) or stored as
 * the app's hospital, and the screen finishes.
 */
package com.jallara.mhospital.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.adapter.HospitalListAdapter;
import com.jallara.mhospital.ui.customview.MySearchView;
import com.jallara.mhospital.ui.dialog.HospitalListDialog;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;
import com.jallara.mhospital.vo.location.TownVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HospitalListActivity extends PullListActivity {
	private List<HospitalVO> hospitals;
	private HospitalListAdapter adapter;
	private TextView total_hospital_text;
	private MySearchView mySearchView;
	private HospitalListDialog hospitalListDialog;
	private String action;
	/**
	 * Holds the same hospitals as list, in the same order, so an adapter position indexes both.
	 */
	private List<HospitalVO> totalHospitalVOs;
	/**
	 * Set by onItemClick and read only when the GET_MODULE reply arrives, so it must still point
	 * at the clicked row then.
	 */
	private int currentPosition;
	private boolean isHaveAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list);
		setBarTitle("医院列表");
		pageSize = 10;
		totalHospitalVOs = new ArrayList<HospitalVO>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");
		}
		// A non-empty action means another screen opened this one to pick a hospital, so the left
		// button goes back instead of showing the saved location.
		if (action != null && !"".equals(action)) {
			isHaveAction = true;
			setLeftBtnVisibility(true);
		} else {
			isHaveAction = false;
			String location = preferences.getString("location", "");
			if (!location.equals("")) {
				TextView textView = addTextViewToLeftLayout(location);
				Drawable locationIcon = getResources().getDrawable(R.drawable.location_icon);
				locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
				textView.setCompoundDrawables(locationIcon, null, null, null);
				textView.setCompoundDrawablePadding(DensityUtil.dipToPx(2));
			}
		}
		initView();
	}

	@Override
	protected void leftBarBtnClickEvent() {
		if (isHaveAction) {
			super.leftBarBtnClickEvent();
		} else {
			// Uses request code 1, but onActivityResult checks only resultCode 1 from the region
			// picker.
			startNextActivityForResult(RegionListActivity.class, 1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}

	@Override
	protected void initWidgets() {
		adapter = new HospitalListAdapter(this);
		// The adapter shares list, so rows that renderView adds appear after notifyDataSetChanged.
		adapter.setList(list);
		listView.setAdapter(adapter);
	}

	private void initView() {
		total_hospital_text = (TextView) findViewById(R.id.total_hospital_text);
		mySearchView = (MySearchView) findViewById(R.id.search_bar);
		mySearchView.setOnSearchClickListener(new MySearchView.OnSearchClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each search click and kept in a field so that finish
				// can dismiss it.
				hospitalListDialog = new HospitalListDialog(HospitalListActivity.this, action);
				mySearchView.setSearchBarDialog(hospitalListDialog);

			}
		});
		// The first load starts only after total_hospital_text is found, because replies write the
		// count into it.
		startRefresh();
	}

	private void renderView(List<HospitalVO> hospitals) {
		// With type OnRefreshFromTop the old rows are dropped before this page is added; any other
		// type appends the page to what is already shown.
		if (type == OnRefreshFromTop) {
			totalHospitalVOs.clear();
			list.clear();
		}
		for (int index = 0; index < hospitals.size(); index++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			HospitalVO hospitalVO = hospitals.get(index);
			map.put("hos_name", hospitalVO.getName());
			map.put("hos_info", hospitalVO.getAddressDetail());
			map.put("hos_id", hospitalVO.getId());
			map.put("picName", hospitalVO.getPicName());
			map.put("picTime", hospitalVO.getPicTime());
			totalHospitalVOs.add(hospitalVO);
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_HOSPITAL_BY_PARAM:
			hospitals = (List<HospitalVO>) msg.obj;
			// The count comes from msg.arg2, not from the size of this page, so it shows the total
			// while rows arrive ten at a time.
			total_hospital_text.setText("共" + msg.arg2 + "家医院");
			renderView(hospitals);
			break;
		case GET_MODULE:
			HospitalConfigVO hospitalConfigVO = (HospitalConfigVO) msg.obj;
			// Returns the hospital's name, id and card-type flag with result code 1, and also
			// stores the config on the application.
			if (action != null && !"".equals(action) && action.equals("select_hos")) {
				myApplication.setHospitalConfigVO(hospitalConfigVO);
				HospitalVO hospitalVO = totalHospitalVOs.get(currentPosition);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", hospitalVO.getName());
				bundle.putLong("id", hospitalVO.getId());
				bundle.putBoolean("isCardTypeSelect", hospitalConfigVO.isCardTypeSelect());
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			} else {
				myApplication.setHospitalVO(totalHospitalVOs.get(currentPosition));
				// If this is the only tracked activity, MainActivity is started so that something
				// remains after finish.
				if(myApplication.getActivityMap().size() == 1){
					startNextActivity(MainActivity.class);
				}
				// The chosen hospital is saved under the class's toString as its key.
				DataStorage.saveData(this, HospitalVO.class.toString(), totalHospitalVOs.get(currentPosition));
				setResult(1);
				finish();
			}
			break;
		case SEARCH_CARD_HOS:
			hospitals = (List<HospitalVO>) msg.obj;
			total_hospital_text.setText("共" + msg.arg2 + "家医院");
			renderView(hospitals);
			break;
		case GET_ALL_HOSPITAL:
			hospitals = (List<HospitalVO>) msg.obj;
			total_hospital_text.setText("共" + msg.arg2 + "家医院");
			renderView(hospitals);
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide-left animation runs only when this is the single tracked activity.
		if(myApplication.getActivityMap().size() == 1){
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		if (hospitalListDialog != null) {
			hospitalListDialog.dismiss();
		}
	}

	@Override
	protected void onRefreshFromTop() {
		Connection.setIsShowProgress(false);
		// Each pull from the top restarts at page 1, and each pull from the bottom increments it.
		// For example, with pageSize 10, two pulls up request page 3, which holds rows 21 to 30.
		pageNum = 1;
		TownVo townVo = myApplication.getTownVo();
		boolean isProvince = townVo.isProvince();
		int locationId = townVo.getId();
		if (action != null && !"".equals(action) && action.equals("select_hos")) {
			// In select_hos mode the town is ignored, and card hospitals are listed with empty
			// search text.
			NetClient.searchCardHos("", pageNum, pageSize, handler);
		} else {
			// Town id 1 lists all hospitals. A non-province id goes in the third parameter and a
			// province id in the second, with -1 filling the unused slot.
			if (locationId == 1) {
				NetClient.getAllHospital(pageNum, pageSize, handler);
			} else if (!isProvince) {
				NetClient.getHostipalByParam(-1, -1, locationId, pageNum, pageSize, handler);
			} else {
				NetClient.getHostipalByParam(-1, locationId, -1, pageNum, pageSize, handler);
			}
		}
	}

	@Override
	protected void onRefreshFromBottom() {
		Connection.setIsShowProgress(false);
		// pageNum is raised before the request, and nothing here lowers it again if the request
		// fails.
		pageNum++;
		TownVo townVo = myApplication.getTownVo();
		boolean isProvince = townVo.isProvince();
		int locationId = townVo.getId();
		if (action != null && !"".equals(action) && action.equals("select_hos")) {
			NetClient.searchCardHos("", pageNum, pageSize, handler);
		} else {
			if (locationId == 1) {
				NetClient.getAllHospital(pageNum, pageSize, handler);
			} else if (!isProvince) {
				NetClient.getHostipalByParam(-1, -1, locationId, pageNum, pageSize, handler);
			} else {
				NetClient.getHostipalByParam(-1, locationId, -1, pageNum, pageSize, handler);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPosition = position;
		Connection.setIsShowProgress(true);
		if (action != null && !"".equals(action) && action.equals("select_hos")) {
			// Only the select_hos path turns off Connection's save flag before the module request.
			Connection.setSave(false);
		}
		// The position indexes totalHospitalVOs, which holds the same rows as the adapter.
		NetClient.getModule(totalHospitalVOs.get(position).getId(), handler);
	}

	public void update() {
		// Old rows and the count are cleared first so that results for the previous town aren't
		// shown while the new town loads.
		totalHospitalVOs.clear();
		total_hospital_text.setText("");
		list.clear();
		adapter.notifyDataSetChanged();
		Connection.setIsShowProgress(false);
		startRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the region picker means the location changed, so the label is rebuilt
		// from preferences and the list reloads.
		if (resultCode == 1) {
			String location = preferences.getString("location", "");
			TextView textView = addTextViewToLeftLayout(location);
			Drawable locationIcon = getResources().getDrawable(R.drawable.location_icon);
			locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
			textView.setCompoundDrawables(locationIcon, null, null, null);
			textView.setCompoundDrawablePadding(DensityUtil.dipToPx(2));
			update();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
