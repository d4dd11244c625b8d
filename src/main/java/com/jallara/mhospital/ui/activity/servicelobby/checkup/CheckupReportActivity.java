/*
 * Shows the signed-in account's checkup reports as a pull-to-refresh list and opens a report's
 * detail when a row is tapped. A top refresh resets to page 1 and first fetches every hospital,
 * and that reply triggers the report query; a bottom refresh asks for the next page straight away.
 * Each page of reports becomes row maps that name the hospital and are appended to the list.
 * Tapping a row fetches that report's detail by id, stores it on the application object and starts
 * the detail screen.
 */
package com.jallara.mhospital.ui.activity.servicelobby.checkup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.CheckReportListAdapter;
import com.jallara.mhospital.vo.hospital.HospitalVO;
import com.jallara.mhospital.vo.report.PacsReportVO;
import com.jallara.mhospital.vo.report.ReportItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckupReportActivity extends PullListActivity implements ListViewItemClickListener {
	private CheckReportListAdapter adapter;
	private List<ReportItemVO> reportItemVOs;
	/**
	 * Every report shown, in row order; it stays index-aligned with list so an adapter position
	 * picks the matching report in onClick.
	 */
	private List<ReportItemVO> totalReportItemVOs;
	/**
	 * Row last tapped, kept so onRestart can switch its icon to the read image.
	 */
	private View currentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_pull_listview);
		setBarTitle("检查报告");
		totalReportItemVOs = new ArrayList<ReportItemVO>();
		initView();
	}
	private void initView() {
		startRefresh();
	}
	
	private void renderView(List<ReportItemVO> reportItemVOs) {
		// When type is OnRefreshFromTop both lists are emptied first, so the new page replaces the
		// rows instead of being appended.
		if(type == OnRefreshFromTop){
			totalReportItemVOs.clear();
			list.clear();
		}
		// Read back from local storage; a report whose hospital id matches none of these gets an
		// empty hospital name in its message.
		List<HospitalVO> hospitals = (List<HospitalVO>) DataStorage.getData(this, RequestType.GET_ALL_HOSPITAL, HospitalVO.class);
		for (int i = 0; i < reportItemVOs.size(); i++) {
			ReportItemVO reportItemVO = reportItemVOs.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", reportItemVO.getItemName());
			map.put("date", reportItemVO.getReportDate());
			String hosName = "";
			for (HospitalVO hospital : hospitals) {
				if(reportItemVO.getHospitalId() == hospital.getId()){
					hosName = hospital.getName() ;
					break;
				}
			}
			map.put("content", reportItemVO.getPatientName() + "，您在 " + hosName+" 做过的 "+ reportItemVO.getItemName() +" 报告已经出来啦");
			// Only the read type "1" counts as read; any other value shows the row as unread.
			if(reportItemVO.getReadType().equals("1")){
				map.put("isRead", true);
			}else{
				map.put("isRead", false);
			}
			// Both lists grow together, one entry per report, which keeps their positions aligned.
			totalReportItemVOs.add(reportItemVO);
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onRestart() {
		// Mark the last opened report as read when returning from its detail page
		if (currentView != null) {
			((ImageView)currentView.findViewById(R.id.read_image)).setImageResource(R.drawable.read_icon);
		}
		super.onRestart();
	}
	@Override
	public void onClick(View currentView, int position) {
		this.currentView = currentView;
		Connection.setIsShowProgress(true);
		NetClient.detailCheckUpById(
				totalReportItemVOs.get(position).getId(), handler);
	}
	
		
	@Override
	protected void onRefreshFromTop() {
		pageNum = 1;
		// The rows name their hospitals from the saved GET_ALL_HOSPITAL list, which only the
		// country-wide hospital list writes, one page at a time: fetch it whole, then the reports.
		NetClient.getAllHospital(1, Integer.MAX_VALUE, handler);
	}

	@Override
	protected void onRefreshFromBottom() {
		// The next page relies on the hospital list saved by the last top refresh, so no hospital
		// fetch is made here.
		pageNum++;
		NetClient.queryCheckUpList(myApplication.getAccountVO().getId(),
				pageNum, pageSize, handler);
	}
	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_ALL_HOSPITAL:
			// Second step of a top refresh: pageNum is already 1 here, so the first page of
			// reports is requested.
			NetClient.queryCheckUpList(myApplication.getAccountVO().getId(),
					pageNum, pageSize, handler);
			break;
		case QUERY_CHECK_UP_LIST:
			// Holds only the newest page; renderView adds it to the running totals.
			reportItemVOs = (List<ReportItemVO>) msg.obj;
			renderView(reportItemVOs);
			break;
		case DETAIL_CHECK_UP_BYID:
			PacsReportVO pacsReportVO = (PacsReportVO) msg.obj;
			myApplication.setPacsReportVO(pacsReportVO);
			 // The detail is passed through the application object. The fully qualified name is
			 // needed because the target class has the same simple name as this one.
			 startNextActivity(com.jallara.mhospital.ui.activity.mainpage.checkup.CheckupReportActivity.class); 
		default:
			break;
		}
	}

	@Override
	protected void initWidgets() {
		// The adapter shares list itself, so renderView's changes show once notifyDataSetChanged
		// is called.
		adapter = new CheckReportListAdapter(this);
		adapter.setItemClickListener(CheckupReportActivity.this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		
	}


	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};
}
