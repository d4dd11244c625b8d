/*
 * Shows a paged, pull-to-refresh list of hospitals matching a name search and, on a tap, fetches
 * that hospital's module config before closing the screen. setSearchedName starts a fresh search,
 * pulling down reloads page 1 and pulling up asks for the next page. Replies for both search types
 * go to renderView, which fills the row maps and totalHospitalVOs in step. A tap stores the row
 * position, and the GET_MODULE reply reads it back. When action is "select_hos", card-hospital
 * endpoints are used and the choice is returned to the caller; otherwise the hospital is made
 * current and saved.
 */
package com.jallara.mhospital.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.adapter.HospitalListAdapter;
import com.jallara.mhospital.ui.customview.MyProgress;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HospitalListView extends BasePullListView {

	private HospitalListAdapter adapter;
	/**
	 * Starts empty, so a refresh before any search sends an empty name.
	 */
	private String searchedName = "";
	private List<HospitalVO> hospitals;
	/**
	 * Kept index-aligned with list rows, so a tapped position indexes it directly; cleared only on
	 * a fresh search.
	 */
	private List<HospitalVO> totalHospitalVOs = new ArrayList<HospitalVO>();
	private String action;
	private MyProgress myProgress;
	/**
	 * Last tapped row, read when the GET_MODULE reply arrives, so the lists must not change in
	 * between.
	 */
	private int currentPosition;

	public HospitalListView(Context context) {
		super(context, R.layout.dialog_pull_listview);
		myProgress=(MyProgress)findViewById(R.id.myProgress);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setSearchedName(String searchedName) {
		this.searchedName = searchedName;
		pageNum = 1;
		// The list stays hidden behind the progress view until renderView or setNoDataView reveals
		// it.
		myProgress.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		// OnRefreshFromTop marks a fresh search: renderView replaces the list instead of appending
		type = OnRefreshFromTop;
		Connection.setIsShowProgress(false);
		// "select_hos" routes every request in this view to the card-hospital search instead of
		// the general hospital search.
		if(action != null && !"".equals(action) && action.equals("select_hos")){
			NetClient.searchCardHos(searchedName, pageNum, pageSize, handler);
		}else{
			NetClient.searchHosList(searchedName, pageNum, pageSize, handler);
		}
	}

	@Override
	protected void onRefreshFromTop() {
		pageNum = 1;
		if(action != null && !"".equals(action) && action.equals("select_hos")){
			NetClient.searchCardHos(searchedName, pageNum, pageSize, handler);
		}else{
			NetClient.searchHosList(searchedName, pageNum, pageSize, handler);
		}
	}

	@Override
	protected void onRefreshFromBottom() {
		// The page number advances before the request, e.g. from 1 to 2 after the first page has
		// loaded.
		pageNum++;
		if(action != null && !"".equals(action) && action.equals("select_hos")){
			NetClient.searchCardHos(searchedName, pageNum, pageSize, handler);
		}else{
			NetClient.searchHosList(searchedName, pageNum, pageSize, handler);
		}
	}

	/**
	 * Each hospital becomes a row map under the keys the adapter reads, and is appended to
	 * totalHospitalVOs in the same order. An empty result only reveals the list.
	 */
	private void renderView(List<HospitalVO> hospitalVOs) {

		if (type == OnRefreshFromTop) {
			totalHospitalVOs.clear();
			list.clear();
		}
		myProgress.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		for (int i = 0; i < hospitalVOs.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			HospitalVO hospitalVO = hospitalVOs.get(i);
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
		HospitalVO hospitalVO;
		switch (requestType) {
		case SEARCH_HOS_LIST:
			hospitals = (List<HospitalVO>) msg.obj;
			renderView(hospitals);
			break;
		case GET_MODULE:
			HospitalConfigVO hospitalConfigVO = (HospitalConfigVO) msg.obj;
			// In selection mode the caller gets result code 1 with name, id and isCardTypeSelect
			// extras instead of a screen change.
			if(action != null && !"".equals(action) && action.equals("select_hos")){
				myApplication.setHospitalConfigVO(hospitalConfigVO);
				hospitalVO = totalHospitalVOs.get(currentPosition);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name",hospitalVO.getName());
				bundle.putLong("id", hospitalVO.getId());
				bundle.putBoolean("isCardTypeSelect", hospitalConfigVO.isCardTypeSelect());
				intent.putExtras(bundle);
				activity.setResult(1, intent);
				activity.finish();
			}else{
				myApplication.setHospitalVO(totalHospitalVOs.get(currentPosition));
				// MainActivity is started only when the activity map holds exactly one entry.
				if (myApplication.getActivityMap().size() == 1) {
					activity.startNextActivity(MainActivity.class);
				}
				// The chosen hospital is persisted under its class's string form as the key.
				DataStorage.saveData(context,
						HospitalVO.class.toString(), totalHospitalVOs
								.get(currentPosition));
				activity.setResult(1);
				activity.finish();
			}
			break;
			
		case SEARCH_CARD_HOS:
			hospitals = (List<HospitalVO>) msg.obj;
			renderView(hospitals);
			break;
		}

	}	

	@Override
	protected void setNoDataView(String noDataStr, int noDataImgResId) {
		// Reveals the list before the base class shows its no-data content, so the user does not
		// stay on the progress view.
		myProgress.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		super.setNoDataView(noDataStr, noDataImgResId);
	}

	@Override
	protected void initWidgets() {
		adapter = new HospitalListAdapter(context);
		// The adapter is given the same list that renderView fills, so notifyDataSetChanged is
		// enough to show new rows.
		adapter.setList(list);
		listView.setAdapter(adapter);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pullToRefreshListView.setLayoutParams(layoutParams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				currentPosition=position;
				// Unlike the search requests, the module request shows the connection progress.
				Connection.setIsShowProgress(true);
				if(action != null && !"".equals(action) && action.equals("select_hos")){
					Connection.setSave(false);
				}
				NetClient.getModule(totalHospitalVOs.get(position).getId(),
						handler);
			}
		});
	}

}
