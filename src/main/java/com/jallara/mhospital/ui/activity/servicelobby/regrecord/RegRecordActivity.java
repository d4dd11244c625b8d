/*
 * Shows the signed-in account's registration records as a paged pull-to-refresh list. Pulling from
 * the top requests page 1 and pulling from the bottom requests the next page. Each reply reaches
 * handleMsgAfter, and renderView turns its records into row maps in the shared list that the
 * adapter from initWidgets displays. totalGuahaoYuyueVOs grows in step with list, so a tapped
 * position finds its record, which is stored on the application before the detail screen opens.
 */
package com.jallara.mhospital.ui.activity.servicelobby.regrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.BussinessStatus;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.RegRecordListAdapter;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegRecordActivity extends PullListActivity implements
		ListViewItemClickListener {
	private RegRecordListAdapter adapter;
	private List<GuahaoYuyueVO> guahaoYuyueVOs;
	/**
	 * Holds every record shown, in row order, so an index into list is also an index here.
	 */
	private List<GuahaoYuyueVO> totalGuahaoYuyueVOs;
	// 当前View
	private View currentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_pull_listview);
		setBarTitle("挂号记录");
		totalGuahaoYuyueVOs = new ArrayList<GuahaoYuyueVO>();
		initView();

	}

	private void initView() {
		startRefresh();
	}

	private void renderView(List<GuahaoYuyueVO> guahaoYuyueVOs) {
		// When type is OnRefreshFromTop earlier rows are dropped, as for a first page; any other
		// type appends to the rows already shown.
		if (type == OnRefreshFromTop) {
			totalGuahaoYuyueVOs.clear();
			list.clear();
		}
		for (GuahaoYuyueVO guahaoYuyueVO : guahaoYuyueVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// CANCEL, PAY_TIMEOUT and VERIFY_FAIL share the closed title. VERIFY_SUCCESS shows the
			// status text without the prefix. SUCCESS still needing verification shows the
			// pending-review title.
			switch (guahaoYuyueVO.getStatus()) {
			case SUCCESS:
				if (guahaoYuyueVO.isNeedVerify()) {
					map.put("title", "挂号待审核");
				} else {
					map.put("title",
							"挂号" + guahaoYuyueVO.getStatus().getChineseStr());
				}
				break;
			case CANCEL:
			case PAY_TIMEOUT:
				map.put("title", "挂号关闭");
				break;
			case VERIFY_SUCCESS:
				map.put("title", guahaoYuyueVO.getStatus().getChineseStr());
				break;
			case VERIFY_FAIL:
				map.put("title", "挂号关闭");
				break;
			case CONFIRM_OFFLIME:
				map.put("title",
						"挂号" + guahaoYuyueVO.getStatus().getChineseStr());
				break;
			default:
				map.put("title",
						"挂号" + guahaoYuyueVO.getStatus().getChineseStr());

			}
			map.put("status", guahaoYuyueVO.getStatus());
			// Keeps the first 16 characters of the update time; a shorter string throws
			// StringIndexOutOfBoundsException.
			map.put("date", guahaoYuyueVO.getUpdateTime().substring(0, 16));
			map.put("content", guahaoYuyueVO.getTextMessage());
			// Only the exact value "YES" counts as read; null or any other value marks the row
			// unread.
			if (guahaoYuyueVO.getIsRead() != null
					&& guahaoYuyueVO.getIsRead().equals("YES")) {
				map.put("isRead", true);
			} else {
				map.put("isRead", false);
			}
			totalGuahaoYuyueVOs.add(guahaoYuyueVO);
			list.add(map);
		}
		// Uses the adapter set in initWidgets, so that must run before any reply is rendered.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		// Resets the read marker on the row last tapped, on return from the detail screen.
		if (currentView != null) {
			((ImageView) currentView.findViewById(R.id.read_image))
					.setImageResource(R.drawable.read_icon);
		}
		super.onRestart();
	}
	
	@Override
	public void onClick(View v, int position) {
		currentView = v;
		myApplication.setGuahaoYuyueVO(totalGuahaoYuyueVOs.get(position));
		startNextActivityForResult(DetailedRegInfoActivity.class, 1);

	}

	@Override
	protected void onRefreshFromTop() {
		// Resets paging so the first page replaces the rows shown.
		pageNum = 1;
		NetClient.getOnlineRegRecord(myApplication.getAccountVO().getId(),
				pageNum, pageSize, handler);
	}

	@Override
	protected void onRefreshFromBottom() {
		// Advances the page before the request, so pageNum names the page being fetched.
		pageNum++;
		NetClient.getOnlineRegRecord(myApplication.getAccountVO().getId(),
				pageNum, pageSize, handler);
	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_ONLINE_REG_RECORD:
			guahaoYuyueVOs = (List<GuahaoYuyueVO>) msg.obj;
			renderView(guahaoYuyueVOs);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests the result code, not the request code; 1 reloads the list from the top.
		if (1 == resultCode) {
			Connection.init(this);
			startRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initWidgets() {
		adapter = new RegRecordListAdapter(RegRecordActivity.this);
		adapter.setItemClickListener(RegRecordActivity.this);
		adapter.setList(list);
		listView.setAdapter(adapter);
	}

}
