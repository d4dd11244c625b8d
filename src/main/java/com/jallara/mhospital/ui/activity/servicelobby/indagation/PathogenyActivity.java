/*
 * Shows the stored disease matches as a list and, when one is tapped, asks the server for its
 * details, opening a detail screen once that reply comes back. onCreate loads the disease list,
 * initView binds an adapter to a list of row maps, and render fills those maps from the diseases.
 * Click requests go out through NetClient with handler, and their replies come back through
 * handleMsg.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.adapter.PathogenyListAdapter;
import com.jallara.mhospital.vo.cms.controller.DiseaseVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathogenyActivity extends BaseActivity {
	private List<HashMap<String, Object>> list;
	private PathogenyListAdapter adapter;
	private int currentPosition;
	private List<DiseaseVO> diseaseVOs;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		diseaseVOs = (List<DiseaseVO>) DataStorage.getData(this, RequestType.GET_DISEASE, DiseaseVO.class);
		// With no stored diseases the list layout is never set, so initView, the adapter and the
		// click listener are all skipped.
		if (diseaseVOs.size() == 0) {
			setNullView();
		} else {
			setContentView(R.layout.pathogeny);
			setBarTitle("自助诊查");
			initView();
		}
	}

	private void initView() {
		adapter = new PathogenyListAdapter(this);
		listView = (ListView) findViewById(R.id.simple_list);
		// The adapter keeps this same list object, so render changes it in place and then notifies
		// instead of replacing it.
		list = new ArrayList<HashMap<String, Object>>();
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		render(diseaseVOs);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			currentPosition = position;
			// Rows are built from diseaseVOs in the same order, so the clicked position indexes
			// straight into it.
			NetClient.getDetailDisease(diseaseVOs.get(position).getId(), handler);
		}
	};

	private void render(List<DiseaseVO> diseaseVOs) {
		if (list.size() > 0) {
			list.clear();
		}
		for (DiseaseVO diseaseVO : diseaseVOs) {
			// Each disease becomes one row map holding its match degree, its name, and its
			// represent text under the key content.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("matchDegree", diseaseVO.getMatchDegree());
			map.put("name", diseaseVO.getName());
			map.put("content", diseaseVO.getRepresent());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	/*
	 * 处理后台返回的消息
	 */
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DETAIL_DISEASE:
			// The detail screen opens only once the detail request has answered.
			startNextActivity(DetailPathogenyActivity.class);
			break;
		default:
			break;
		}
		// Base handling runs for every request type, after the detail screen has been started.
		super.handleMsg(requestType, msg);
	}

}
