/*
 * Lists the lab reports of the account held by the application in a pull-to-refresh list and opens
 * a report's detail on tap. A top refresh fetches all hospitals first, and only when that reply
 * reaches handleMsgAfter does it query report page 1; a bottom pull queries the next page
 * directly. Each page fills the adapter's map rows and totalReportItemVOs in step, so a row
 * position also indexes its report. A tap keeps the row view and requests the detail, and
 * onRestart then marks that row read.
 */
package com.jallara.mhospital.ui.activity.servicelobby.checkout;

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
import com.jallara.mhospital.vo.report.AssayReportVO;
import com.jallara.mhospital.vo.report.ReportItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutReportActivity extends PullListActivity implements ListViewItemClickListener{
	private CheckReportListAdapter adapter;
	/**
	 * Row view last tapped; onRestart swaps its icon to the read image when the user comes back
	 * from the detail screen.
	 */
	private View currentView;
	/**
	 * Last page of reports received from the list query.
	 */
	private List<ReportItemVO> reportItemVOs;
	//全局变量（暂时用来实现点击先进行查询是哪篇报告，获取id，然后再跳转到报告详情）
	private List<ReportItemVO> totalReportItemVOs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_pull_listview);
		setBarTitle("检验报告");
		totalReportItemVOs=new ArrayList<ReportItemVO>();
		initView();
	}
	
	 
	private void initView(){
		startRefresh();
	}
	
	@Override
	protected void onRestart() {
		// Stays null until a row has been tapped, so the first start skips the icon change.
		if(currentView!=null){
			ImageView isRead=(ImageView) currentView.findViewById(R.id.read_image);
			isRead.setImageResource(R.drawable.read_icon);
		}
		super.onRestart();
	}
	
	
	private void renderView(List<ReportItemVO> reportItemVOs) {
		// When type is OnRefreshFromTop, both lists are cleared so this page replaces the rows; any
		// other value appends it after the rows already shown.
		if(type == OnRefreshFromTop){
			totalReportItemVOs.clear();
			list.clear();
		}
		List<HospitalVO> hospitals=(List<HospitalVO>) DataStorage.getData(this, RequestType.GET_ALL_HOSPITAL, HospitalVO.class);
		for(int i=0;i<reportItemVOs.size(); i++){
			ReportItemVO reportItemVO=reportItemVOs.get(i);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("title", reportItemVO.getItemName());
			map.put("date", reportItemVO.getReportDate());
			// Stays empty when no stored hospital id matches, so the sentence then shows a blank
			// hospital name.
			String hosName="";
			for(HospitalVO hospital:hospitals){
				if(reportItemVO.getHospitalId()==hospital.getId()){
					hosName=hospital.getName();
					break;
				}
			}
			map.put("content", reportItemVO.getPatientName()+"，您在 "+hosName+" 做过的 "+reportItemVO.getItemName()+" 报告已经出来啦");
			// Only the read type "1" counts as read; every other value shows the row as unread.
			if(reportItemVO.getReadType().equals("1")){
				map.put("isRead", true);
			}else{
				map.put("isRead", false);
			}
			// Added in the same order as the rows, so a row's position in list matches its index
			// here.
			totalReportItemVOs.add(reportItemVO);
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}
 
	@Override
	protected void initWidgets() {
		adapter=new CheckReportListAdapter(this);
		adapter.setItemClickListener(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
	}


	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
		}
	};


	@Override
	public void onClick(View v,int position) {
		currentView=v;
		Connection.setIsShowProgress(true);
		// The position indexes totalReportItemVOs, which lines up with the adapter rows as
		// renderView fills them.
		NetClient.detailCheckOutById(totalReportItemVOs.get(position).getId(), handler);
	}


	@Override
	protected void onRefreshFromTop() {
		pageNum=1;
		// The rows name their hospitals from the saved GET_ALL_HOSPITAL list, which only the
		// country-wide hospital list writes, one page at a time: fetch it whole, then the reports.
		NetClient.getAllHospital(1, Integer.MAX_VALUE, handler);
	}


	@Override
	protected void onRefreshFromBottom() {
		// Incremented before the request, so after page 1 is shown, the first pull asks for page
		// 2.
		pageNum++;
		NetClient.queryCheckOutList(myApplication.getAccountVO().getId(), pageNum, pageSize, handler);
	}


	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_ALL_HOSPITAL:
			// Uses the pageNum that onRefreshFromTop reset to 1, so the chained query always loads
			// the first page.
			NetClient.queryCheckOutList(myApplication.getAccountVO().getId(), pageNum, pageSize, handler);
			break;
		case QUERY_CHECK_OUT_LIST:
			reportItemVOs=(List<ReportItemVO>) msg.obj;
			renderView(reportItemVOs);
			break;
		case DETAIL_CHECK_OUT_BYID:
			AssayReportVO assayReportVO=(AssayReportVO) msg.obj;
			myApplication.setAssayReportVO(assayReportVO);
			// Opens the same-named report screen in the mainpage package, which reads the report
			// just stored on the application object.
			startNextActivity(com.jallara.mhospital.ui.activity.mainpage.checkout.CheckoutReportActivity.class);
			break;//普通检验报告
		default:
			break;
		}
		
	}
}
